package com.sybero.phone.cleaner.ui.activity

import B2.WhatsAppManagerClickListener
import B2.WhatsAppManagerUi
import E2.WhatsAppManagerViewModel
import E6.AnalyticsManager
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
import androidx.fragment.app.e0_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.launch
import o7.V_2
import org.json.JSONObject
import p2.BaseActivity
import q2.LanguageAdapter
import r3.HandlerRunnable
import x2.ActivityResultHandler
import z2.WhatsAppManagerAdapter

class WhatsAppManagerActivity : BaseActivity<LanguageAdapter>() {

    private var pieAnimator: ObjectAnimator? = null
    private var countAnimator: ValueAnimator? = null
    private var chartAnimated = false
    private val analyticsManager: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsManager(this)
    }
    private lateinit var whatsAppManagerAdapter: WhatsAppManagerAdapter

    private val viewModel: WhatsAppManagerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)
            .get(
                WhatsAppManagerViewModel::class.java
            )
    }

    override val bindingInflater: (LayoutInflater) -> LanguageAdapter = LanguageAdapter::inflate
    private val mainHandler = Handler(Looper.getMainLooper())
    private val cleanupTask = HandlerRunnable(this, 7)

    override fun handleBackPressed() {
        // When this screen is the only one in the task, the main screen is opened first so back
        // does not leave the app.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun setupUi() {

        binding.titleText.text = getString(R.string.whatsapp_manager)

        if (viewModel.state.isEmpty) {
            binding.scanLayout.visibility = View.GONE
            binding.resultLayout.visibility = View.VISIBLE
            updatePieChart()
        } else {
            binding.scanLayout.visibility = View.VISIBLE
            binding.resultLayout.visibility = View.GONE
            // The count-up and progress animations play only while progress is still 0; setting it
            // to 1000 afterwards keeps a recreated activity from replaying them.
            if (viewModel.state.progress.value ?: 0 == 0) {
                // The bar animates to 1000, the same value stored into progress below, so a later
                // check sees the scan as already shown.
                pieAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 1000)
                pieAnimator?.duration = 2000L
                pieAnimator?.start()
                countAnimator = ValueAnimator.ofInt(0, 8)
                countAnimator?.duration = 2000L
                countAnimator?.startDelay = 100L
                countAnimator?.addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Int
                    binding.junkShowCountTxt.text = animatedValue.toString()
                }
                countAnimator?.start()
                viewModel.state.progress.g(1000)
            }

            // Changes to the items only refresh the adapter; the adapter is assigned further down,
            // before any update from this observer can be delivered on the main thread.
            viewModel.state.itemsLiveData.observe(this) { items ->
                whatsAppManagerAdapter.notifyDataSetChanged()
            }
        }

        // The adapter wraps the view model's own item list, so notifyDataSetChanged reflects
        // changes made to that list.
        whatsAppManagerAdapter = WhatsAppManagerAdapter(viewModel.state.items, WhatsAppManagerUi(this))
        binding.recyclerView.adapter = whatsAppManagerAdapter

        binding.cleanButton.setOnClickListener(WhatsAppManagerClickListener(this))

        analyticsManager.logEvent("WHATSAPP_MANAGER_SCREEN", JSONObject().apply { put("Description", "User is on Whatsapp Manager Screen.") })
        analyticsManager.flush()

        if (!preferences().getBoolean("IS UPGRADED PRO VERSION")) {
            val savedDateString = preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
            // A missing or malformed saved date parses to null and is treated as no ad watched.
            val lastAdWatchedDate = try {
                LocalDate.parse(savedDateString, DateTimeFormatter.ISO_DATE)
            } catch (e: DateTimeParseException) {
                null
            }

            // A reward ad dated today or later still counts as watched
            val isAdWatchedToday = lastAdWatchedDate?.let {
                // "Not after" means the saved date is today or in the future, so a date set ahead
                // still suppresses the reward prompt.
                !LocalDate.now().isAfter(lastAdWatchedDate)
            } ?: false

            if (!isAdWatchedToday) {

                // The first-open reward is offered only to non-pro users who have not watched an
                // ad today and whose first-open flag is unset.
                if (!preferences().getBoolean("FIRST_APP_OPEN")) {
                    lifecycleScope.launch(V_2.b) {
                        showFirstOpenReward(this@WhatsAppManagerActivity)
                    }
                }

            }
        }

    }

    /**
     * Pending posts are cleared in onPause, onStop and onDestroy so no queued runnable touches the
     * views after the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(cleanupTask)
        // Passing null removes every callback and message on this handler, covering anything
        // beyond cleanupTask.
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

    private val resultLauncher = registerForActivityResult(e0_2(3),
        ActivityResultHandler(this, 2)
    )

    fun updatePieChart() {
        val firstSize = viewModel.state.firstSize
        val secondSize = viewModel.state.secondSize
        val thirdSize = viewModel.state.thirdSize
        Log.e("PrintChartSize", "PrintSize = $firstSize || $secondSize || $thirdSize")
        val formattedFirstSize = android.text.format.Formatter.formatFileSize(this, firstSize)
        val formattedSecondSize = android.text.format.Formatter.formatFileSize(this, secondSize)
        val formattedThirdSize = android.text.format.Formatter.formatFileSize(this, thirdSize)

        binding.firstSizeText.text = formattedFirstSize+" "+"${getString(R.string.wap)}"
        binding.secondSizeText.text = formattedSecondSize+" "+"${getString(R.string.rewards)}"
        binding.thirdSizeText.text = formattedThirdSize+" "+"${getString(R.string.messages)}"

        // The total label and the chart both use the sum of the three sizes.
        val totalSize = firstSize + secondSize + thirdSize
        val formattedTotalSize = android.text.format.Formatter.formatFileSize(this, totalSize)

        binding.totalSizeText.text = formattedTotalSize + "\n"+getString(R.string.items)

        val pieChart = binding.pieChart
        pieChart.setBackgroundColor(Color.TRANSPARENT)
        pieChart.setUsePercentValues(false)
        pieChart.getDescription()?.a = false
        pieChart.setDrawHoleEnabled(true)
        pieChart.setHoleColor(Color.TRANSPARENT)
        pieChart.setCenterTextTypeface(K.o_2.a(this, R.font.jost_bold))
        pieChart.setTransparentCircleColor(Color.TRANSPARENT)
        pieChart.setTransparentCircleAlpha(130)
        pieChart.setHoleRadius(90f)
        pieChart.setDrawCenterText(true)
        pieChart.setRotationEnabled(false)
        pieChart.setHighlightPerTapEnabled(true)
        // The start angle is mirrored for right-to-left layouts so slices begin on the matching
        // side.
        pieChart.setRotationAngle(if (pieChart.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) 90f else 270f)
        pieChart.legend.a = false
        pieChart.m()

        val totalJunkSize = firstSize + secondSize + thirdSize
        val entries = ArrayList<L2.m_2>()
        // An empty total is treated as 1 so the three divisions never divide by zero; with all
        // sizes 0 every slice becomes 0 anyway.
        val totalJunk = if (totalJunkSize == 0L) 1L else totalJunkSize

        // Sizes are converted to Float before multiplying by 100 so large byte counts do not
        // overflow Long and the result keeps its fraction.
        var cachePercentage = (firstSize.toFloat() * 100) / totalJunk.toFloat()
        var thumbnailsPercentage = (secondSize.toFloat() * 100) / totalJunk.toFloat()
        var tempPercentage = (thirdSize.toFloat() * 100) / totalJunk.toFloat()
        Log.e("PrintJunkPr","PrintJunkPr = $cachePercentage $thumbnailsPercentage $tempPercentage")

        // Non-empty but tiny slices are enlarged so they stay visible
        cachePercentage = when {
            // A slice at or below 2% is drawn as 6% so it stays visible, e.g. 10 MB of 1 GB (about
            // 0.98%) becomes 6. The three values then no longer sum to 100, which is fine because
            // percent mode is off and the chart scales slices by their share of the sum.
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

        entries.add(L2.m_2(cachePercentage))
        entries.add(L2.m_2(thumbnailsPercentage))
        entries.add(L2.m_2(tempPercentage))

        val dataSet = L2.l_2(entries)
        dataSet.n()
        dataSet.u = S2.g_2.c(0f)
        dataSet.m(
            *intArrayOf(
                com.bumptech.glide.c_2.j(this, R.attr.wapItemColor, Color.BLACK),
                com.bumptech.glide.c_2.j(this, R.attr.rewardItemColor, Color.BLACK),
                com.bumptech.glide.c_2.j(this, R.attr.messagesItemColor, Color.BLACK)
            )
        )
        val data = L2.k(dataSet)
        data.j(M2.b_2())
        data.l()
        data.k()
        data.i(true)
        pieChart.data = data
        pieChart.setUsePercentValues(false)
        pieChart.setDrawEntryLabels(false)
        pieChart.invalidate()
        pieChart.i()
        pieChart.setDrawEntryLabels(false)
        pieChart.setDrawMarkers(false)
        // The entry animation runs only on the first call; later calls redraw the data without
        // replaying it.
        if(!chartAnimated) {
            val easing = H2.c_2.b
            val chartAnimator = pieChart.U
            // The chart's animator is driven by a plain ObjectAnimator on "phaseY" from 0 to 1,
            // with the chart's own listener attached so each frame redraws.
            val animator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
            animator.interpolator = easing
            animator.duration = 1400
            animator.addUpdateListener(chartAnimator.a)
            animator.start()
        }
        chartAnimated = true
        pieChart.setEntryLabelColor(Color.TRANSPARENT)
    }
}
