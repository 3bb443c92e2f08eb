/*
 * Runs one cleanup job, picked by the "FROM_ENUM" extra, and then swaps the progress screen for a
 * result screen that shows the size from the view model. initViews reads the extras, falls back to
 * a default for each missing or unknown one, and hands the job to CleanupViewModel. Every job's
 * callback, finishedLiveData and a progress value of 100 all lead to finishProgress. App removal
 * goes through the system uninstaller via two result launchers, whose outcome is reported back to
 * the view model. Users who are not upgraded and have no current reward get an ad when a network
 * with internet is present.
 */
package com.sybero.phone.cleaner.ui.activity.result

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import app.ui.binding.ResultBinding
import app.cleanup.CleanupViewModel
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.alnoto.domain.model.other.CompressionType
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.ui.dialog.CustomizableDialog as ConfirmDialog
import app.helpers.AppUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.LazyThreadSafetyMode
import app.measurement.FileTypeParser
import app.measurement.FilterByParser
import app.measurement.FolderFilterParser
import app.measurement.ShowFilterParser
import com.sybero.phone.cleaner.enumClasses.AppFilterBy as AppFilter
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.enumClasses.FileType as CategoryKey
import options.CleanGuideRepository
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as DateRange
import com.sybero.phone.cleaner.enumClasses.FileManagerFileType as FileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderFilter
import com.sybero.phone.cleaner.enumClasses.ShowOnly as ScanSubtypeKey
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as ShowFilter
import com.sybero.phone.cleaner.enumClasses.AppShowOnly as ShowOnly
import com.sybero.phone.cleaner.enumClasses.Folder as SourceKey
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy as SpecifyBy
import app.filemanager.scan.AppSource
import app.filemanager.scan.MediaType
import app.filemanager.scan.WhatsappSubtype

class NewResultActivity : BaseActivity<ResultBinding>() {
    /**
     * Lazy without locking, so it must only be touched on the main thread; it is first read from
     * the launcher callbacks or initViews.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[CleanupViewModel::class.java] }

    /**
     * Handles the single uninstall started by the APP_MANAGER branch. Launchers are fields because
     * they must be registered before the activity is started. OK is passed on only while the view
     * model is not finished, CANCELED calls the no-argument uninstallSelectedApps, and any other
     * result code is ignored.
     */
    val appDeleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            if (!viewModel.isFinished.value) {
                viewModel.handleUninstallResult(RESULT_OK)
            }
        } else if (it.resultCode == RESULT_CANCELED) {
            viewModel.uninstallSelectedApps()
        }
    }

    /**
     * Handles uninstalls started through uninstallPackage. Unlike appDeleteLauncher, every result
     * other than OK is reported as CANCELED.
     */
    val packageDeleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            if (!viewModel.isFinished.value) {
                viewModel.handleUninstallResult(RESULT_OK)
            }
        } else {
            viewModel.handleUninstallResult(RESULT_CANCELED)
        }
    }
    /**
     * When the view model asks for confirmation, the dialog decides instead. When this activity is
     * the task root, MainActivity is started first so that leaving does not empty the task.
     * Otherwise RESULT_OK goes back to the caller.
     */
    override fun handleBack() {
        if (viewModel.shouldConfirmExit) {
            showExitConfirmationDialog()
        } else if (isTaskRoot) {
            startActivity(Intent(this@NewResultActivity, MainActivity::class.java))
            finish()
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    override val bindingFactory: (LayoutInflater) -> ResultBinding = ResultBinding::inflate
    private fun showExitConfirmationDialog() {
        // The first callback opens MainActivity and closes this screen. The second does nothing
        // here, so the user stays on the cleanup.
        val dialog = ConfirmDialog(
            this,
            getString(R.string.are_you_sure),
            getString(R.string.your_cleanup_progress_will_be_discarded),
            getString(R.string.keep_going),
            getString(R.string.leave),
            { _, _ ->
                startActivity(Intent(this@NewResultActivity, MainActivity::class.java))
                finish()
            }, { _ ->
            },
        )
        dialog.show()
    }

    override fun initViews() {
        // finishProgress can run several times, from this observer, the progress observer and the
        // job callbacks. Repeat calls only set the same views again.
        viewModel.finishedLiveData.observe(this) {
            finishProgress()
        }

        viewModel.progressLiveData.observe(this) { progress ->
            if (progress == 100f) {
                finishProgress()
            }
        }
        // Each selected app goes through the system uninstaller in turn.
        viewModel.nextPackage.observe(this) { uninstallPackage(it) }
        // Runs before any extras are read.
        AppUtils.checkTamperedInstall(this@NewResultActivity)

        val fromEnumName = intent.getStringExtra("FROM_ENUM")
        // A missing or unrecognised name falls back to FILE_MANAGER.
        val fromEnum = CleanGuideRepository.entries.find { it.name == fromEnumName }
            ?: CleanGuideRepository.FILE_MANAGER

        when (fromEnum) {
            CleanGuideRepository.FILE_MANAGER -> {
                // Each filter falls back to its own default when the extra is absent.
                val fileType = intent.getStringExtra("fileManagerFileType")?.let {
                    FileTypeParser.parseFileType(it)
                } ?: FileType.IMAGE
                val dateRange = intent.getStringExtra("fileManagerFilterBy")?.let {
                    FilterByParser.parseDateRange(it)
                } ?: DateRange.NONE
                val duplicateFilterName =
                    intent.getStringExtra("fileManagerFolderBy")?.let { FolderFilterParser.parseFolderFilter(it) }
                        ?: FolderFilter.ALL_FOLDER
                val sizeFilterName = intent.getStringExtra("fileManagerShowOnly")
                    ?.let { ShowFilterParser.parseShowFilter(it) }
                    ?: ShowFilter.ALL

                deleteSelectedFiles(
                    fileType,
                    dateRange,
                    duplicateFilterName,
                    sizeFilterName
                )
            }

            CleanGuideRepository.WHATSAPP_MANAGER -> {
                // The WhatsApp filters are read as the app's own enums and then mapped by constant
                // name below.
                val fileType = intent.getStringExtra("whatsappManagerFileType")?.let {
                    FilterByParser.parseCategory(it)
                } ?: CategoryKey.IMAGE
                val folderType =
                    intent.getStringExtra("whatsappManagerFolderType")
                        ?.let { name -> SourceKey.entries.find { it.name == name } }
                        ?: SourceKey.ALL
                val sizeFilter =
                    intent.getStringExtra("whatsappManagerShowOnly")
                        ?.let { name -> ScanSubtypeKey.entries.find { it.name == name } }
                        ?: ScanSubtypeKey.ALL
                // Each argument is null when the target enum has no constant with the same name.
                // For example, SourceKey.ALL becomes null unless AppSource also declares ALL.
                deleteWhatsappFiles(
                    mediaType = MediaType.entries.find { it.name == fileType.name },
                    appSource = AppSource.entries.find { it.name == folderType.name },
                    whatsappSubtype = WhatsappSubtype.entries.find { it.name == sizeFilter.name }
                )
            }

            CleanGuideRepository.APP_MANAGER -> {
                val packageName = intent.getStringExtra("APP_PACKAGE_NAME") ?: ""
                // EXTRA_RETURN_RESULT makes the system uninstaller return a result code, which
                // appDeleteLauncher then receives.
                val deleteIntent = Intent(Intent.ACTION_DELETE).apply {
                    data = Uri.parse("package:$packageName")
                    putExtra(Intent.EXTRA_RETURN_RESULT, true)
                }
                appDeleteLauncher.launch(deleteIntent)
            }

            CleanGuideRepository.JUNK_CLEANER -> {
                deleteScannedFiles()
            }

            CleanGuideRepository.PACKAGE_MANAGER -> {
                // filterBy is the only filter with no default, so a missing extra passes null.
                uninstallSelectedApps(
                    appType = intent.getStringExtra("APP_TYPE_EXTRA")?.let {
                        ShowFilterParser.parseAppType(it)
                    } ?: AppType.ALL_APPS,
                    specifyBy = intent.getStringExtra("APP_SPECIFY_BY_EXTRA")?.let {
                        FilterByParser.parseSpecifyBy(it)
                    } ?: SpecifyBy.TOTAL_SIZE,
                    showOnly = intent.getStringExtra("APP_SHOW_ONLY_EXTRA")?.let {
                        ShowFilterParser.parseShowOnly(it)
                    } ?: ShowOnly.SHOW_ALL,
                    timePeriod = intent.getStringExtra("APP_TIME_PERIOD_EXTRA")?.let {
                        FolderFilterParser.parseAppTimePeriod(it)
                    } ?: AppTimePeriod.LAST_7_DAYS,
                    filterBy = intent.getStringExtra("APP_FILTER_BY_EXTRA")?.let {
                        FolderFilterParser.parseAppFilter(it)
                    }
                )
            }

            CleanGuideRepository.PHOTO_COMPRESSION -> {
                // The parent name may be null. A missing compression type reads as 0 before
                // getEnumFromValue maps it.
                compressFiles(
                    intent.getStringExtra("FILE_PARENT_NAME"),
                    CompressionType.getEnumFromValue(
                        intent.getIntExtra("PHOTO_COMPRESSION_TYPE", 0)
                    )
                )
            }
        }

        (binding as ResultBinding).faqButton.setOnClickListener(::onFaqButtonClick)

        // Ads are skipped for upgraded users.
        if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
            // A stored date that is today or later counts as an active reward, because isAfter is
            // false for the same day. A value that does not parse as an ISO date counts as no
            // reward.
            val lastRewardDate = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
            val isRewardActive = try {
                val date = LocalDate.parse(lastRewardDate, DateTimeFormatter.ISO_DATE)
                !LocalDate.now().isAfter(date)
            } catch (e: DateTimeParseException) {
                false
            }

            if (isRewardActive.not()) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // hasInternet is false when there is no active network or no capabilities for it,
                // so no ad is requested offline.
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                if (hasInternet) {
                    billingRepository.loadAd(this, (binding as ResultBinding).adContainer)
                }
            }
        }
    }

    // Cleanup jobs run in the view model; each callback completes the progress bar
    private fun deleteSelectedFiles(
        fileType: FileType,
        dateRange: DateRange,
        folderFilter: FolderFilter,
        showFilter: ShowFilter
    ) {
        // The job enum is looked up by name. valueOf throws IllegalArgumentException if
        // app.filescan.FileType lacks the same name.
        viewModel.deleteSelectedFiles(
            app.filescan.FileType.valueOf(fileType.name),
            dateRange,
            folderFilter,
            showFilter
        ) {
            // The callback may arrive off the main thread, so view changes are posted through
            // runOnUiThread.
            runOnUiThread { finishProgress() }
        }
    }

    private fun deleteScannedFiles() {
        viewModel.deleteScannedFiles {
            // Same as above: the view work is moved to the UI thread.
            runOnUiThread { finishProgress() }
        }
    }

    private fun deleteWhatsappFiles(
        mediaType: MediaType?,
        appSource: AppSource?,
        whatsappSubtype: WhatsappSubtype?
    ) {
        // The nullable filters are forwarded unchanged, and the view model receives null where no
        // constant matched.
        viewModel.deleteWhatsappFiles(mediaType, appSource, whatsappSubtype) {
            runOnUiThread { finishProgress() }
        }
    }

    private fun uninstallSelectedApps(
        appType: AppType,
        specifyBy: SpecifyBy,
        showOnly: ShowOnly,
        timePeriod: AppTimePeriod,
        filterBy: AppFilter?
    ) {
        // This five-argument overload differs from the no-argument one that appDeleteLauncher
        // calls on cancel.
        viewModel.uninstallSelectedApps(appType, specifyBy, showOnly, timePeriod, filterBy) {
            runOnUiThread { finishProgress() }
        }
    }

    private fun compressFiles(
        subfolderName: String?,
        compressionType: CompressionType
    ) {
        // The completion callback follows the same UI-thread pattern as the other jobs.
        viewModel.compressFiles(subfolderName, compressionType) {
            runOnUiThread { finishProgress() }
        }
    }

    fun finishProgress() {
        // Skips all view work once the activity is closing, for example after "leave" in the
        // dialog.
        if (isFinishing) return
        (binding as ResultBinding).progressBar.setProgress(10000)

        // The result view with the freed size replaces the progress once the bar has filled.
        Handler(Looper.getMainLooper()).postDelayed({
            // Checked again because the activity can close or be destroyed during the 700 ms
            // delay.
            if (!isFinishing && !isDestroyed) {
                with(binding as ResultBinding) {
                    resultLayout.visibility = View.VISIBLE
                    cleaningLayout.visibility = View.INVISIBLE
                    progressLayout.visibility = View.INVISIBLE
                    successIcon.visibility = View.VISIBLE
                    // The size is formatted for the activity's locale from viewModel.sizeToClean
                    // as read when the delay ends.
                    sizeText.text = Formatter.formatFileSize(this@NewResultActivity, viewModel.sizeToClean)
                }
            }
        }, 700)
    }

    var countAnimator: ValueAnimator? = null
    var sizeAnimator: ValueAnimator? = null

    private fun onFaqButtonClick(view: View) {
        // Navigates inside the result screen's own nav host rather than starting another activity.
        findNavController(R.id.resultNavContainer)
            .navigate(R.id.actionToFaqFragment)
    }

    /**
     * Called once for each package that nextPackage emits. Each result comes back through
     * packageDeleteLauncher to handleUninstallResult.
     */
    fun uninstallPackage(packageName: String) {
        val intent = Intent(Intent.ACTION_DELETE).apply {
            data = Uri.parse("package:$packageName")
            putExtra(Intent.EXTRA_RETURN_RESULT, true)
        }
        packageDeleteLauncher.launch(intent)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


}
