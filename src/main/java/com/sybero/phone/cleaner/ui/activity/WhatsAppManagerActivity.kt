/*
 * Shows a loading screen while the view model gathers WhatsApp file categories, then replaces it
 * with a category list and a three-slice ring chart of the sizes the view model reports. The view
 * model keeps the file list, the progress and the fetched flag, so initViews starts the progress
 * animation and the fetch only when that state is still empty. A LiveData observer then refreshes
 * the list and redraws the chart as loading progresses. Tapping a category opens a listing screen,
 * and an OK result from it redraws both the list and the chart. On installs that are not pro, a
 * reward ad offer may also appear, at most once per day.
 */
package com.sybero.phone.cleaner.ui.activity

import com.sybero.phone.cleaner.viewmodels.WhatsAppManagerViewModel
import analytics.AnalyticsTracker as AnalyticsManager
import android.app.Activity
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.databinding.ActivityWhatsappManagerBinding
import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.ui.adapter.WhatsAppManagerAdapter
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

class WhatsAppManagerActivity : BaseActivity<ActivityWhatsappManagerBinding>() {

    private var pieAnimator: ObjectAnimator? = null
    private var countAnimator: ValueAnimator? = null
    /**
     * Becomes true after the first updatePieChart call, so only the first drawing of the chart is
     * animated.
     */
    private var chartAnimated = false
    private val analyticsManager: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsManager(this)
    }
    private lateinit var whatsAppManagerAdapter: WhatsAppManagerAdapter

    private val viewModel: WhatsAppManagerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        WhatsAppManagerViewModelProducer(this, null, null, null).invoke()
    }

    override val bindingFactory: (LayoutInflater) -> ActivityWhatsappManagerBinding = ActivityWhatsappManagerBinding::inflate
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Cancels both progress animators; every lifecycle callback below also clears all pending work
     * on mainHandler.
     */
    private val cleanupTask = Runnable { pieAnimator?.cancel(); countAnimator?.cancel() }

    override fun handleBack() {
        // When this is the only activity in its task, MainActivity is started before finishing so
        // the user lands on the home screen; otherwise finishing returns to the caller.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun initViews() {

        binding.tvPageTitle.text = getString(R.string.whatsapp_manager)

        // Once an earlier fetch has finished, the stored results are shown at once and there is no
        // progress phase.
        if (viewModel.getOnceFetched()) {
            binding.progressLayout.visibility = View.GONE
            binding.whatsAppLayout.visibility = View.VISIBLE
            updatePieChart()
        } else {
            binding.progressLayout.visibility = View.VISIBLE
            binding.whatsAppLayout.visibility = View.GONE
            // A null progress counts as zero. Setting it to 1000 afterwards keeps a recreated
            // activity from replaying the animation while loading continues.
            if (viewModel.getCurrentProgress().value ?: 0 == 0) {
                // The bar fills from 0 to 1000 over two seconds, while the label counts from 0 to
                // 8 starting 100 ms later.
                pieAnimator = ObjectAnimator.ofInt(binding.progress, "progress", 0, 1000)
                pieAnimator?.duration = 2000L
                pieAnimator?.start()
                countAnimator = ValueAnimator.ofInt(0, 8)
                countAnimator?.duration = 2000L
                countAnimator?.startDelay = 100L
                countAnimator?.addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Int
                    binding.tvProgress.text = animatedValue.toString()
                }
                countAnimator?.start()
                viewModel.setCurrentProgress(1000)
            }

            // The use case fills the eleven categories once; each finished loader posts progress.
            if (viewModel.getWhatsAppFileList().isEmpty()) {
                // Entry names are passed by index, so FileType needs at least eleven entries; the
                // sixth and seventh arguments receive entries 6 and 5, in that order.
                val t = FileType.entries.map { it.name }
                viewModel.getWhatAppData(t[0], t[1], t[2], t[3], t[4], t[6], t[5], t[7], t[8], t[9], t[10])
            }
            // Every emission refreshes the list. The first emission after the fetch completes
            // hides the progress layout and draws the chart, and any later emission redraws the
            // chart again.
            viewModel.getWhatsAppProgress().observe(this) { items ->
                whatsAppManagerAdapter.notifyDataSetChanged()
                if (viewModel.getOnceFetched()) {
                    binding.progressLayout.visibility = View.GONE
                    binding.whatsAppLayout.visibility = View.VISIBLE
                    updatePieChart()
                }
            }
        }

        // Each click goes through resultLauncher, so the listing screen's result comes back and
        // can trigger a redraw.
        whatsAppManagerAdapter = WhatsAppManagerAdapter(viewModel.getWhatsAppFileList()) { fileType ->
            resultLauncher.launch(Intent(this, WhatsAppListingActivity::class.java).putExtra("whatsAppFileType", fileType))
        }
        binding.rvWhatsApp.adapter = whatsAppManagerAdapter

        binding.ivBack.setOnClickListener { handleBack() }

        // This event is logged and flushed on every initViews call.
        analyticsManager.logEvent("WHATSAPP_MANAGER_SCREEN", JSONObject().apply { put("Description", "User is on Whatsapp Manager Screen.") })
        analyticsManager.flush()

        if (!tinyDB.getBoolean("IS UPGRADED PRO VERSION")) {
            val savedDateString = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
            // A stored string that cannot be parsed counts as no ad watched.
            val lastAdWatchedDate = try {
                LocalDate.parse(savedDateString, DateTimeFormatter.ISO_DATE)
            } catch (e: DateTimeParseException) {
                null
            }

            // A reward ad dated today or later still counts as watched
            val isAdWatchedToday = lastAdWatchedDate?.let {
                // If the stored date is today, isAfter is false and the offer is skipped; if it is
                // yesterday, isAfter is true and the offer may show.
                !LocalDate.now().isAfter(lastAdWatchedDate)
            } ?: false

            if (!isAdWatchedToday) {

                // The offer is shown only while FIRST_APP_OPEN is false, and it is launched on the
                // main dispatcher tied to this activity's lifecycle.
                if (!tinyDB.getBoolean("FIRST_APP_OPEN")) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        showFirstOpenReward(this@WhatsAppManagerActivity)
                    }
                }

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(cleanupTask)
        // Passing a null token removes every pending callback and message on this handler, not
        // just cleanupTask.
        mainHandler.removeCallbacksAndMessages(null)

    }

    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacks(cleanupTask)
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        mainHandler.removeCallbacks(cleanupTask)
        mainHandler.removeCallbacksAndMessages(null)
    }

    // Coming back from a listing that deleted files redraws the categories and the chart.
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only RESULT_OK triggers a redraw; any other result leaves the list and the chart
        // unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            whatsAppManagerAdapter.notifyDataSetChanged()
            updatePieChart()
        }
    }

    /** The first-open reward offer: a watched reward ad gives today's reward pass. */
    private fun showFirstOpenReward(activity: WhatsAppManagerActivity) = activity.billingRepository.showRewardDialog(activity, {
        // Saves today's date in ISO form, the same format initViews parses to skip the offer for
        // the rest of the day; the second callback does nothing.
        activity.tinyDB.putString("LAST_REWARD_AD_WATCHED_DATE", LocalDate.now().format(DateTimeFormatter.ISO_DATE))
    }, {})

    /**
     * Rebuilds the labels and the chart from the view model's three sizes each time it is called,
     * replacing the chart data, so the observer and the listing result can both call it
     * repeatedly.
     */
    fun updatePieChart() {
        val firstSize = viewModel.getVideoSize()
        val secondSize = viewModel.getImageSize()
        val thirdSize = viewModel.getOtherSize()
        Log.e("PrintChartSize", "PrintSize = $firstSize || $secondSize || $thirdSize")
        val formattedFirstSize = android.text.format.Formatter.formatFileSize(this, firstSize)
        val formattedSecondSize = android.text.format.Formatter.formatFileSize(this, secondSize)
        val formattedThirdSize = android.text.format.Formatter.formatFileSize(this, thirdSize)

        binding.tvVideo.text = formattedFirstSize+" "+"${getString(R.string.wap)}"
        binding.tvImage.text = formattedSecondSize+" "+"${getString(R.string.rewards)}"
        binding.tvOther.text = formattedThirdSize+" "+"${getString(R.string.messages)}"

        // The byte total is formatted for the center label, which is a separate text view and not
        // the chart's own center text.
        val totalSize = firstSize + secondSize + thirdSize
        val formattedTotalSize = android.text.format.Formatter.formatFileSize(this, totalSize)

        binding.tvChartCenterText.text = formattedTotalSize + "\n"+getString(R.string.items)

        val pieChart = binding.whatsappChart
        pieChart.setBackgroundColor(Color.TRANSPARENT)
        pieChart.setUsePercentValues(false)
        pieChart.description.isEnabled = false
        pieChart.isDrawHoleEnabled = true
        pieChart.holeColor = Color.TRANSPARENT
        pieChart.setCenterTextTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.jost_bold))
        pieChart.setTransparentCircleColor(Color.TRANSPARENT)
        pieChart.setTransparentCircleAlpha(130)
        // A 90 percent hole leaves only a thin ring around the center label.
        pieChart.holeRadius = 90f
        pieChart.setDrawCenterText(true)
        pieChart.isRotationEnabled = false
        pieChart.isHighlightPerTapEnabled = true
        // The first slice starts at 270 degrees in left-to-right layouts and at 90 degrees in
        // right-to-left layouts.
        pieChart.rotationAngle = (if (pieChart.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) 90f else 270f)
        pieChart.legend.isEnabled = false
        pieChart.notifyDataSetChanged()

        val totalJunkSize = firstSize + secondSize + thirdSize
        val entries = ArrayList<PieEntry>()
        // Using 1 for an all-zero total avoids dividing by zero and leaves every percentage at 0.
        val totalJunk = if (totalJunkSize == 0L) 1L else totalJunkSize

        // For example, sizes of 970, 20 and 10 bytes give 97, 2 and 1.
        var cachePercentage = (firstSize.toFloat() * 100) / totalJunk.toFloat()
        var thumbnailsPercentage = (secondSize.toFloat() * 100) / totalJunk.toFloat()
        var tempPercentage = (thirdSize.toFloat() * 100) / totalJunk.toFloat()
        Log.e("PrintJunkPr","PrintJunkPr = $cachePercentage $thumbnailsPercentage $tempPercentage")

        // Non-empty but tiny slices are enlarged so they stay visible
        cachePercentage = when {
            firstSize != 0L -> when {
                cachePercentage <= 2f -> 6f
                else -> cachePercentage
            }
            else -> 0f
        }

        thumbnailsPercentage = when {
            secondSize != 0L -> when {
                thumbnailsPercentage <= 2f -> 6f
                else -> thumbnailsPercentage
            }
            else -> 0f
        }

        tempPercentage = when {
            thirdSize != 0L -> when {
                tempPercentage <= 2f -> 6f
                else -> tempPercentage
            }
            else -> 0f
        }

        entries.add(PieEntry(cachePercentage))
        entries.add(PieEntry(thumbnailsPercentage))
        entries.add(PieEntry(tempPercentage))

        val dataSet = PieDataSet(entries, "")
        dataSet.notifyDataSetChanged()
        dataSet.sliceSpace = 0f
        // The colors are taken from theme attributes, falling back to black, in the same order as
        // the three entries.
        dataSet.setColors(
            *intArrayOf(
                com.google.android.material.color.MaterialColors.getColor(this, R.attr.wapItemColor, Color.BLACK),
                com.google.android.material.color.MaterialColors.getColor(this, R.attr.rewardItemColor, Color.BLACK),
                com.google.android.material.color.MaterialColors.getColor(this, R.attr.messagesItemColor, Color.BLACK)
            )
        )
        val data = PieData(dataSet)
        data.setValueFormatter(ValueFormatter())
        // Values are never drawn, so the formatter and the percent setting do not affect what
        // appears on screen.
        data.setDrawValues(false)
        data.notifyDataChanged()
        data.setHighlightEnabled(true)
        pieChart.data = data
        pieChart.setUsePercentValues(false)
        pieChart.setDrawEntryLabels(false)
        pieChart.invalidate()
        pieChart.notifyDataSetChanged()
        pieChart.setDrawEntryLabels(false)
        pieChart.setDrawMarkers(false)
        if(!chartAnimated) {
            val easing = Easing.EaseInOutQuad
            val chartAnimator = pieChart.animator
            // Animating the chart animator's phaseY from 0 to 1 grows the slices in over 1.4
            // seconds on an ease-in-out curve. Each frame invalidates the chart so it repaints.
            val animator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
            animator.interpolator = android.animation.TimeInterpolator { easing.getInterpolation(it) }
            animator.duration = 1400
            animator.addUpdateListener { pieChart.invalidate() }
            animator.start()
        }
        // This is set after every call, so redraws from the observer or from a listing result
        // update the chart without animation.
        chartAnimated = true
        pieChart.setEntryLabelColor(Color.TRANSPARENT)
    }
}
