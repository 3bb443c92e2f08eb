/*
 * Shows how much storage videos, images and audio use, as a donut chart and a category list, once
 * the view model has scanned the files. initViews starts a scan unless one is already running and
 * observes fileItems. Each result hides the progress view and rebuilds both the list and the
 * chart. On Android 11 and up without all-files access, the settings screen opens first, and its
 * result either rescans or closes the screen. Users without the pro flag may get an interstitial
 * ad. onDestroy stops the scroller and clears pending handler work.
 */
package com.sybero.phone.cleaner.ui.activity

import com.sybero.phone.cleaner.ui.adapter.FileManagerAdapter

import analytics.AnalyticsTracker as AnalyticsManager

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

import app.ui.common.BaseActivity

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity

import com.sybero.phone.cleaner.databinding.ActivityFileManagerBinding

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.alnoto.domain.model.FileManagerListModel
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.google.android.material.color.MaterialColors
import org.json.JSONObject

import filemanager.chart.FileManagerViewModel

import widget.Scroller

class FileManagerActivity : BaseActivity<ActivityFileManagerBinding>() {

    /**
     * Built on first use from this activity's lifecycle and the activity itself; SYNCHRONIZED
     * keeps it to one instance even if two threads touch it first.
     */
    private val analytics: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsManager(
            applicationContext,
            this@FileManagerActivity.lifecycle,
            this@FileManagerActivity
        )
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the scan state and its results survive
     * a configuration change; NONE skips locking because it is read from main-thread callbacks.
     */
    val viewModel: FileManagerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FileManagerViewModel::class.java]
    }

    private val scroller = Scroller()

    override val bindingFactory: (LayoutInflater) -> ActivityFileManagerBinding =
        ActivityFileManagerBinding::inflate

    private lateinit var fileManagerAdapter: FileManagerAdapter

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. On Android 11 and up, a granted permission starts the scan and a refusal
     * closes the screen; on older versions the result is ignored.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    viewModel.getFilePath()
                } else {
                    finish()
                }

            }
        }

    /**
     * Main-thread handler whose pending callbacks and messages are all dropped in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun handleBack() {
        // When this is the only activity in its task, MainActivity is opened first so that going
        // back does not leave the app.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun initViews() {
        // Skips a new scan only while loadingState is true, for example after a rotation with a
        // scan still running; a null or false value starts one.
        if (viewModel.loadingState.value != true) {
            viewModel.getFilePath()
        }

        // The list and chart are built each time the view model has read the files by type.
        viewModel.fileItems.observe(this@FileManagerActivity) {
            binding!!.progressLayout.visibility = View.GONE
            binding!!.fileListView.visibility = View.VISIBLE
            setupFileList()
            updateStorageChart()
        }
        // Without all-files access the settings screen is opened first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            run {
                launcher.launch(
                    Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        "package:$packageName".toUri()
                    )
                )
            }
        }

        // Unlike handleBack, this returns RESULT_OK and never opens MainActivity, even when this
        // is the task root.
        binding!!.ivBack.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        val params = JSONObject()
        params.put("Description", "User is on File Manager Screen.")
        analytics.log("FILE_MANAGER_SCREEN", params)
        analytics.flush()

        // The ad check runs only for users without the pro flag.
        if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
            val isRewardedCounterAvailable: String =
                tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")

            val today = LocalDate.now()
            // The reward stays active up to and including the stored date
            var isRewardActive: Boolean
            // If the stored value equals today, isAfter is false and the reward is active; from
            // the next day it is not. A value that does not parse as an ISO date leaves it
            // inactive.
            try {
                val date = LocalDate.parse(isRewardedCounterAvailable, DateTimeFormatter.ISO_DATE)
                isRewardActive = !today.isAfter(date)
            } catch (e: DateTimeParseException) {
                isRewardActive = false
            }

            // An interstitial is configured only when no reward is active and FIRST_APP_OPEN is
            // false; GettingStartedActivity sets that flag to true.
            if (!isRewardActive && !tinyDB.getBoolean(
                    "FIRST_APP_OPEN"
                )
            ) {
                lifecycleScope.launch(Dispatchers.Main) {
                    configureInterstitialAd()
                }
            }
        }
    }


    /**
     * Builds a new adapter on each fileItems update. Each list model uses the file type's name for
     * both text fields, the file count converted to Int, and only the path of each child file. A
     * tap opens FileListingActivity with the category in "fileManagerFileType".
     */
    private fun setupFileList() {
        fileManagerAdapter = FileManagerAdapter { category ->
            startActivity(Intent(this@FileManagerActivity, FileListingActivity::class.java).putExtra("fileManagerFileType", category))
        }
        binding!!.rvFileManager.adapter = fileManagerAdapter
        fileManagerAdapter.submitList(viewModel.fileItems.value.orEmpty().map {
            FileManagerListModel(it.fileType.name, it.fileType.name, it.totalFiles.toInt(), it.totalSize,
                it.childrenFiles.mapTo(ArrayList()) { file -> MediaFileModel(filePath = file.filePath) })
        })
    }

    /**
     * Reads its sizes from viewModel.chart rather than fileItems, and counts each size as zero
     * when no chart value is present.
     */
    private fun updateStorageChart() {

        var drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            (viewModel.chart.value?.videoFilesSize ?: 0L)
        ) + " ${getString(R.string.videos)}"

        binding!!.tvVideo.text = drawables

        drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            (viewModel.chart.value?.imageFilesSize ?: 0L)
        ) + " ${getString(R.string.images)}"

        binding!!.tvImage.text = drawables

        drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            (viewModel.chart.value?.audioFilesSize ?: 0L)
        ) + " ${getString(R.string.audios)}"

        binding!!.tvOther.text = drawables

        val chart = binding!!.whatsappChart
        chart.setBackgroundColor(Color.TRANSPARENT)
        chart.setUsePercentValues(false)
        chart.description.isEnabled = false

        // The center label is the three sizes added together, with the "used" string on a second
        // line.
        drawables = Formatter.formatFileSize(
            this@FileManagerActivity,
            (viewModel.chart.value?.videoFilesSize ?: 0L) + (viewModel.chart.value?.imageFilesSize ?: 0L) + (viewModel.chart.value?.audioFilesSize ?: 0L)
        ) + "\n${getString(R.string.used)}"
        binding!!.tvChartCenterText.text = drawables

        chart.isDrawHoleEnabled = true
        chart.holeColor = Color.TRANSPARENT
        chart.setCenterTextTypeface(
            ResourcesCompat.getFont(
                this@FileManagerActivity,
                R.font.poppins_medium
            )
        )


        chart.setTransparentCircleColor(Color.TRANSPARENT)
        chart.setTransparentCircleAlpha(130)
        // MPAndroidChart takes holeRadius as a percentage of the chart radius, so 90 leaves a thin
        // ring.
        chart.holeRadius = 90f

        chart.setDrawCenterText(true)
        chart.isRotationEnabled = false
        chart.isHighlightPerTapEnabled = true
        // The starting angle of the first slice depends on the layout direction.
        if (chart.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            chart.rotationAngle = 90f
        } else {
            chart.rotationAngle = 270f
        }
        val legend = chart.legend
        legend.isEnabled = false
        chart.notifyDataSetChanged()

        val total = ((viewModel.chart.value?.videoFilesSize ?: 0L) + (viewModel.chart.value?.imageFilesSize ?: 0L)
                + (viewModel.chart.value?.audioFilesSize ?: 0L))
        val entries = ArrayList<PieEntry>()

        // With all three sizes at zero the division is by 1, and every slice ends up as 0.
        val safeTotal: Long = if (total == 0L) 1L else total
        val col1 = ((viewModel.chart.value?.videoFilesSize ?: 0L) * 100f) / safeTotal
        val col2 = ((viewModel.chart.value?.imageFilesSize ?: 0L) * 100f) / safeTotal
        val col3 = ((viewModel.chart.value?.audioFilesSize ?: 0L) * 100f) / safeTotal

        var p1 = col1
        var p2 = col2
        var p3 = col3

        // Tiny non-empty categories get a minimum slice so they stay visible
        if ((viewModel.chart.value?.videoFilesSize ?: 0L) != 0L) {
            // Example: video 97, image 2 and audio 1 out of 100 give col values 97, 2 and 1, so p
            // becomes 97, 6 and 6. The slices are then drawn as shares of 109, so they are no
            // longer exact percentages. A share of exactly 2 is raised to 6 as well.
            if (col1 <= 2f) p1 = 6f
        } else {
            p1 = 0f
        }

        if ((viewModel.chart.value?.imageFilesSize ?: 0L) != 0L) {
            if (col2 <= 2f) p2 = 6f
        } else {
            p2 = 0f
        }

        if ((viewModel.chart.value?.audioFilesSize ?: 0L) != 0L) {
            if (col3 <= 2f) p3 = 6f
        } else {
            p3 = 0f
        }
        // Entries go in the order video, image, audio, and the colors below follow the same order.
        entries.add(PieEntry(p1))
        entries.add(PieEntry(p2))
        entries.add(PieEntry(p3))

        val dataSet = PieDataSet(entries, "")
        dataSet.notifyDataSetChanged()
        dataSet.sliceSpace = 0f
        // Each color comes from a theme attribute, with black used when that attribute does not
        // resolve.
        dataSet.setColors(
            *intArrayOf(
                MaterialColors.getColor(
                    this@FileManagerActivity,
                    R.attr.video_clr,
                    Color.BLACK
                ),
                MaterialColors.getColor(
                    this@FileManagerActivity,
                    R.attr.img_clr,
                    Color.BLACK
                ),
                MaterialColors.getColor(
                    this@FileManagerActivity,
                    R.attr.audio_clr,
                    Color.BLACK
                )
            )
        )
        val wrapper = PieData(dataSet)
        wrapper.setValueFormatter(PercentFormatter())
        wrapper.notifyDataChanged()

        wrapper.notifyDataChanged()
        wrapper.setHighlightEnabled(true)
        binding!!.whatsappChart.data = wrapper
        chart.setUsePercentValues(false)
        chart.setDrawEntryLabels(false)
        chart.invalidate()
        chart.notifyDataSetChanged()
        chart.setDrawEntryLabels(false)
        chart.setDrawMarkers(false)
        // The slices animate in over 1400 ms.
        chart.animateY(1400, Easing.EaseInOutQuad)
        chart.setEntryLabelColor(Color.TRANSPARENT)
    }

    /**
     * Stops the scroller and removes its pending task from the scroller's own handler, then drops
     * everything queued on this activity's handler, so nothing runs after destruction.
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
