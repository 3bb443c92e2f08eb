/*
 * Runs the deletion step chosen by the FROM_ENUM extra and closes itself when it completes.
 * setupScreen maps that extra to a ScreenType and branches on its ordinal. The first branch
 * uninstalls every app in AppListActivity.emptyAppList, one system uninstall dialog at a time,
 * with deleteLauncher and deleteNextApp calling each other through currentIndex. Another branch
 * uninstalls a single package, and the rest call cleaning methods on ResultViewModel. Progress and
 * completion arrive through the view model's LiveData, and onDeleteComplete closes the screen
 * after a short delay.
 */
package com.sybero.phone.cleaner.ui.activity

import ads.NativeAdHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import common.AppDialog
import databinding.ActivityResultBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ScreenType
import viewmodel.ResultViewModel

class ResultActivity : BaseActivity<ActivityResultBinding>() {

    private var progressAnimator: ValueAnimator? = null
    private var secondaryAnimator: ValueAnimator? = null

    /**
     * Requesting the same class from this activity's ViewModelProvider returns the same instance,
     * so primaryViewModel and deleteViewModel refer to one ResultViewModel.
     */
    private val primaryViewModel: ResultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(ResultViewModel::class.java)
    }

    /**
     * Index of the next app to uninstall. It is advanced only in the deleteLauncher callback.
     */
    private var currentIndex = 0 // Track current delete index
    private var startTime: Long = 0
    private val deleteViewModel: ResultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(ResultViewModel::class.java)
    }

    override val bindingInflater: (LayoutInflater) -> ActivityResultBinding = ActivityResultBinding::inflate


    /**
     * Used when FROM_ENUM is missing or matches no entry name.
     */
    private var screenType = ScreenType.APP_MANAGER_LISTING

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }

    private val adHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NativeAdHolder() }

    override fun handleBackPress() {
        // While a deletion runs, leaving asks for confirmation first. The first action leaves
        // exactly as the non-deleting path does, and the second does nothing.
        if (deleteViewModel.isDeleting) {
            AppDialog(
                this,
                getString(2132017715),
                getString(2132017786),
                getString(2132017240),
                getString(2132017736),
                {
                    if (isTaskRoot) {
                        // Open MainActivity
                        val intent = Intent(this, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        // Normal back navigation if not task root
                        setResult(RESULT_OK)
                        finish()
                    }
                },
                { },
                true
            ).show()
        } else {
            if (isTaskRoot) {
                // Open MainActivity
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                // Normal back navigation if not task root
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun setupScreen() {
        intent.getBooleanExtra("fileManagerFileType", false).let {
            intent.getBooleanExtra("fileManagerFileType", false)
        }

        // The extra must equal an entry name exactly, including case.
        intent.getStringExtra("FROM_ENUM")?.let { name ->
            screenType = ScreenType.entries.find { it.name == name } ?: ScreenType.APP_MANAGER_LISTING
        }
        // Branches on declaration position, so reordering ScreenType entries changes which branch
        // runs.
        when (screenType.ordinal) {
            0 -> {
                deleteNextApp()
            }

            // Uninstalls AppDetailsActivity.defaultAppData. EXTRA_RETURN_RESULT asks the installer
            // to report back. Because the launcher callback is shared, the flow then continues
            // through deleteNextApp.
            1 -> {
                binding.progressBar.max = 1

                val intent = Intent(Intent.ACTION_DELETE).apply {
                    data = "package:${AppDetailsActivity.defaultAppData.packageName}".toUri()
                    putExtra(Intent.EXTRA_RETURN_RESULT, true)
                }
                deleteLauncher.launch(intent) // Use the ActivityResultLauncher to start the uninstall
            }

            2 -> {
                // The callback receives the deleted size, stores it, and fills the bar to 10_000.
                deleteViewModel.cleanGarbageFiles {
                    deleteViewModel.deletedSize = it
                    binding.progressBar.progress = 10_000
                }
            }

            3 -> {
                deleteViewModel.deleteDuplicateImages {
                    deleteViewModel.deletedSize = it
                    binding.progressBar.progress = 10_000
                }
            }

            4 -> {
                deleteViewModel.deleteDuplicateVideos {
                    deleteViewModel.deletedSize = it
                    binding.progressBar.progress = 10_000
                }
            }

            5 -> {
                binding.tvInfo.visibility = View.VISIBLE
                deleteViewModel.deleteDuplicateMusic {
                    deleteViewModel.deletedSize = it
                    binding.progressBar.progress = 10_000
                }
            }
        }


        val viewModel = deleteViewModel
        // Progress is applied only while the view model reports isDeleting.
        viewModel.deleteProgress.observe(this) { progress ->
            if (viewModel.isDeleting) binding.progressBar.setProgress(progress, true)
        }

        viewModel.deleteCompleted.observe(this) { completed ->
            if (completed) onDeleteComplete()
        }
        binding.btnDone.setOnClickListener { handleBackPress() }

        // The same rule as in QuickScanActivity: skip the ad if a reward ad was watched today or
        // this is the first open. The loaded ad is stored but not placed in any view.
        if (!prefs().getBoolean("IS UPGRADED PRO VERSION")) {
            val lastWatched = prefs().getString("LAST_REWARD_AD_WATCHED_DATE")
            val is24HoursNotPassed = try {
                val lastWatchedDate = LocalDate.parse(lastWatched, DateTimeFormatter.ISO_DATE)
                !LocalDate.now().isAfter(lastWatchedDate)
            } catch (e: DateTimeParseException) {
                false
            }

            if (is24HoursNotPassed || prefs().getBoolean("FIRST_APP_OPEN")) {
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loadNativeAd(R.string.NativeAd_ID) { native ->
                            adHolder.nativeAd?.destroy()
                            adHolder.nativeAd = native
                        }
                    }
                }
            }
        }
        // Cleared after the ad check, so the first-open skip applies only until this screen has
        // been shown once.
        prefs().putBoolean("FIRST_APP_OPEN", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.removeAllUpdateListeners() // Properly remove listeners
        secondaryAnimator?.removeAllUpdateListeners()
        // Reading the holder creates it if it was not used yet
        adHolder.javaClass
    }

    fun onDeleteComplete() {
        // With a smaller max, such as the app count in the uninstall branch, ProgressBar clamps
        // the value, so the bar shows full.
        binding.progressBar.progress = 10_000
        if (isFinishing) return
        // The 700 ms delay keeps the full bar visible before the screen closes. The isFinishing
        // check avoids scheduling a second finish.
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 700)
    }


    /**
     * Registered during construction, which registerForActivityResult requires before the activity
     * starts. The result code is ignored, so a cancelled uninstall also moves on to the next app.
     */
    private val deleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            currentIndex++
            deleteNextApp()
        }

    /**
     * Example: with three apps, indices 0, 1 and 2 each open an uninstall dialog, and index 3
     * calls onDeleteComplete. An empty list sets max to 0 and completes at once.
     */
    private fun deleteNextApp() {
        binding.progressBar.max = AppListActivity.emptyAppList.size
        binding.progressBar.setProgress(currentIndex, true)
        if (currentIndex < AppListActivity.emptyAppList.size) {
            val intent = Intent(Intent.ACTION_DELETE).apply {
                data = "package:${AppListActivity.emptyAppList[currentIndex].packageName}".toUri()
                putExtra(Intent.EXTRA_RETURN_RESULT, true)
            }
            deleteLauncher.launch(intent)
        } else {
            onDeleteComplete()
        }
    }
}
