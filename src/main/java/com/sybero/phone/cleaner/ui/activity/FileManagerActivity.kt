package com.sybero.phone.cleaner.ui.activity

import adapter.FileManagerAdapter

import tracking.AnalyticsManager

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity

import databinding.ActivityFileManagerBinding

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import viewmodel.FileManagerViewModel

import widget.Scroller

class FileManagerActivity : BaseActivity<ActivityFileManagerBinding>() {

    private val analytics: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsManager(
            applicationContext,
            this@FileManagerActivity.lifecycle,
            this@FileManagerActivity
        )
    }

    val viewModel: FileManagerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FileManagerViewModel::class.java]
    }

    private val scroller = Scroller()

    override val bindingInflater: (LayoutInflater) -> ActivityFileManagerBinding =
        ActivityFileManagerBinding::inflate

    private lateinit var fileManagerAdapter: FileManagerAdapter

    /**
     * On Android 11 and later, returning from the all-files settings screen reloads if access was
     * granted and closes the screen otherwise; on older versions the result is ignored.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    viewModel.load(contentResolver)
                } else {
                    finish()
                }

            }
        }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * When this is the only activity in the task, the home screen is started first so leaving does
     * not close the app.
     */
    override fun exitScreen() {
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun setUpScreen() {
        // A load already in progress is not started twice when the screen is set up again.
        if (!viewModel.state.isLoading) {
            viewModel.load(contentResolver)
        }

        // The list and chart are only built when permission is already held; otherwise the
        // settings screen is opened each time the view model signals it needs permission.
        if (viewModel.state.hasPermission) {
            binding.progressBar.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            setupFileList()
            updateStorageChart()
        } else {
            // The observer is tied to this activity's lifecycle, so it stops with the screen.
            viewModel.state.needsPermission.observe(this@FileManagerActivity) {
                launcher.launch(
                    Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        "package:$packageName".toUri()
                    )
                )
            }
        }

        binding.backBtn.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        val params = JSONObject()
        params.put("Description", "User is on File Manager Screen.")
        analytics.log("FILE_MANAGER_SCREEN", params)
        analytics.flush()

        if (!prefs.getBoolean("IS UPGRADED PRO VERSION")) {
            val isRewardedCounterAvailable: String =
                prefs.getString("LAST_REWARD_AD_WATCHED_DATE")

            // A missing or unparsable stored date counts as no active reward.
            val today = LocalDate.now()
            // The reward stays active up to and including the stored date
            var isRewardActive: Boolean
            try {
                val date = LocalDate.parse(isRewardedCounterAvailable, DateTimeFormatter.ISO_DATE)
                isRewardActive = !today.isAfter(date)
            } catch (e: DateTimeParseException) {
                isRewardActive = false
            }

            // Interstitials are only set up for non-pro users with no active reward and while the
            // first-open flag is not set.
            if (!isRewardActive && !prefs.getBoolean(
                    "FIRST_APP_OPEN"
                )
            ) {
                lifecycleScope.launch(Dispatchers.Main) {
                    configureInterstitialAd()
                }
            }
        }
    }


    private fun setupFileList() {
        fileManagerAdapter = FileManagerAdapter { category ->
            startActivity(Intent(this@FileManagerActivity, category.targetActivity))
        }
        binding.fileRecycler.adapter = fileManagerAdapter
        fileManagerAdapter.submitList(viewModel.state.files)
    }

    private fun updateStorageChart() {

        var drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            viewModel.state.videoSize
        ) + " ${getString(R.string.videos)}"

        binding.videosSizeText.text = drawables

        drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            viewModel.state.imageSize
        ) + " ${getString(R.string.images)}"

        binding.imagesSizeText.text = drawables

        drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            viewModel.state.audioSize
        ) + " ${getString(R.string.audios)}"

        binding.audiosSizeText.text = drawables

        val chart = binding.analyticsChart
        chart.setBackgroundColor(Color.TRANSPARENT)
        chart.setUsePercentValues(false)
        chart.description?.isEnabled = false

        // Total used is the sum of the three media categories only, shown on two lines.
        drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            viewModel.state.videoSize + viewModel.state.imageSize + viewModel.state.audioSize
        ) + "\n${getString(R.string.used)}"
        binding.totalStorageText.text = drawables

        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.TRANSPARENT)
        chart.setCenterTextTypeface(
            ResourcesCompat.getFont(
                this@FileManagerActivity,
                R.font.poppins_medium
            )
        )


        chart.setTransparentCircleColor(Color.TRANSPARENT)
        chart.setTransparentCircleAlpha(130)
        chart.holeRadius = 90f

        chart.setDrawCenterText(true)
        chart.isRotationEnabled = false
        chart.isHighlightPerTapEnabled = true
        // Rotation is mirrored for right-to-left layouts so the first slice starts at the top on
        // the matching side.
        if (chart.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            chart.rotationAngle = 90f
        } else {
            chart.rotationAngle = 270f
        }
        val legend = chart.legend
        legend.isEnabled = false
        chart.m()

        val total = (viewModel.state.videoSize + viewModel.state.imageSize
                + viewModel.state.audioSize)
        val entries = ArrayList<L2.m_2>()

        // A total of zero is replaced by 1 so the percentages below never divide by zero; every
        // share then computes to 0.
        val safeTotal: Long = if (total == 0L) 1L else total
        val col1 = (viewModel.state.videoSize * 100f) / safeTotal
        val col2 = (viewModel.state.imageSize * 100f) / safeTotal
        val col3 = (viewModel.state.audioSize * 100f) / safeTotal

        // Display values start as the true percentages and are only overridden for visibility, so
        // slices need not sum to 100; the pie normalises them. Example: 1 MB video of 200 MB total
        // is 0.5%, drawn as 6.
        var p1 = col1
        var p2 = col2
        var p3 = col3

        // Tiny non-empty categories get a minimum slice so they stay visible
        if (viewModel.state.videoSize != 0L) {
            // Any non-empty category at or under 2% is drawn as 6; an empty one is forced to
            // exactly 0 so it never gets a slice.
            if (col1 <= 2f) p1 = 6f
        } else {
            p1 = 0f
        }

        if (viewModel.state.imageSize != 0L) {
            if (col2 <= 2f) p2 = 6f
        } else {
            p2 = 0f
        }

        if (viewModel.state.audioSize != 0L) {
            if (col3 <= 2f) p3 = 6f
        } else {
            p3 = 0f
        }
        // Entry order must match the colour order below: video, image, audio.
        entries.add(L2.m_2(p1))
        entries.add(L2.m_2(p2))
        entries.add(L2.m_2(p3))

        val dataSet = L2.l_2(entries)
        dataSet.n()
        dataSet.u = S2.g_2.c(0f)
        dataSet.m(
            *intArrayOf(
                com.bumptech.glide.c_2.j(
                    this@FileManagerActivity,
                    R.attr.video_clr,
                    Color.BLACK
                ),
                com.bumptech.glide.c_2.j(
                    this@FileManagerActivity,
                    R.attr.img_clr,
                    Color.BLACK
                ),
                com.bumptech.glide.c_2.j(
                    this@FileManagerActivity,
                    R.attr.audio_clr,
                    Color.BLACK
                )
            )
        )
        val wrapper = L2.k(dataSet)
        wrapper.j(M2.b_2())
        wrapper.l()

        wrapper.k()
        wrapper.i(true)
        binding.analyticsChart.data = wrapper
        chart.setUsePercentValues(false)
        chart.setDrawEntryLabels(false)
        chart.invalidate()
        chart.i()
        chart.setDrawEntryLabels(false)
        chart.setDrawMarkers(false)
        chart.animateY(1400, H2.c_2.b)
        chart.setEntryLabelColor(Color.TRANSPARENT)
    }

    /**
     * Pending scroller and handler callbacks are removed so none run after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        scroller.isScrolling = false
        val task = scroller.task
        if (task != null) {
            scroller.handler.removeCallbacks(task)
        }
        handler.removeCallbacksAndMessages(null)
    }
}
