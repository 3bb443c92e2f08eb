/*
 * Drives a clean guide screen. setupUi builds the list adapter over guideItems and observes four
 * LiveData sources from three view models. It also wires the start and skip buttons and logs a
 * screen event. Observers, clicks and the three activity-result launchers are each handed to a
 * callback object. That object is built from this activity and an index that tells the instances
 * apart. bindingOf gives those paths this screen's typed binding.
 */
package com.sybero.phone.cleaner.ui.activity

import adapter.CleanGuideAdapter
import analytics.AnalyticsTracker
import android.content.Intent
import androidx.fragment.app.e0_2
import base.BaseActivity
import callbacks.CleanGuideBindingInflater
import callbacks.CleanGuideClickListener
import callbacks.CleanGuideItemCallback
import callbacks.CleanGuideObserver
import callbacks.CleanGuideResultCallback
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import databinding.ActivityCleanGuideBinding
import lifecycle.ObserverAdapter
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.CleanViewModel
import viewmodel.GuideViewModel
import viewmodel.ScanViewModel

class ZalmeNiaActivity : BaseActivity() {

    var scanStartTime: Long = 0L

    var cacheSizeBytes: Long = 0L

    var residualSizeBytes: Long = 0L

    var totalSizeBytes: Long = 0L

    var freedBytes: Long = 0L

    var isScanning: Boolean = false

    lateinit var zalmeNiaAdapter: CleanGuideAdapter

    var lastPackageName: String? = null

    val analytics: AnalyticsTracker by inject()

    val guideItems: MutableList<Any> = mutableListOf<Any>()

    val cleanViewModel: CleanViewModel by viewModel()

    val guideViewModel: GuideViewModel by viewModel()

    val scanViewModel: ScanViewModel by viewModel()

    override val pages = CleanGuideBindingInflater.INSTANCE

    /**
     * registerForActivityResult must run before the activity is started, so the launchers are
     * created as field initializers. Each gets its own callback index.
     */
    val startLauncher = registerForActivityResult(e0_2(3), CleanGuideResultCallback(this, 0))

    var pendingPosition: Int = -1

    val itemLauncher = registerForActivityResult(e0_2(3), CleanGuideResultCallback(this, 1))

    val settingsLauncher = registerForActivityResult(e0_2(3), CleanGuideResultCallback(this, 2))

    /**
     * When this is the task's only activity, finishing alone would leave no screen, so
     * MainActivity is started first. Otherwise finish() returns to the activity below.
     */
    override fun onBack() {
        if (isTaskRoot()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun setupUi() {
        // The list is cleared before the adapter is built, so repeated setup starts empty. The
        // adapter receives this same list object.
        guideItems.clear()
        zalmeNiaAdapter = CleanGuideAdapter(guideItems, CleanGuideItemCallback(this, 1))

        bindingOf(this).rvGuide.apply {
            adapter = zalmeNiaAdapter
            // A null itemAnimator turns off item change animations.
            itemAnimator = null
        }

        // Each observe call is bound to this activity's lifecycle, so updates arrive only while it
        // is at least started and stop once it is destroyed.
        cleanViewModel.repository.resultLiveData.observe(this, ObserverAdapter(3, CleanGuideObserver(this, 0)))

        scanViewModel.stateLiveData.observe(this, ObserverAdapter(3, CleanGuideObserver(this, 1)))

        guideViewModel.guideLiveData.observe(this, ObserverAdapter(3, CleanGuideObserver(this, 2)))

        guideViewModel.repository.statusLiveData.observe(this, ObserverAdapter(3, CleanGuideObserver(this, 3)))

        bindingOf(this).btnStart.setOnClickListener(CleanGuideClickListener(this, 0))

        bindingOf(this).btnSkip.setOnClickListener(CleanGuideClickListener(this, 1))

        val json: JSONObject = JSONObject()
        json.put("Description", "User is on Clean Guide Screen.")
        // The event name and description are fixed strings, and flush() is called right after
        // tracking.
        analytics.trackEvent("CLEAN_GUIDE_SCREEN", json)
        analytics.flush()
    }

    companion object {
        // The base class keeps the binding untyped; this screen's layout binding
        @JvmStatic
        fun bindingOf(activity: ZalmeNiaActivity): ActivityCleanGuideBinding {
            // The !! throws if the binding is not yet set, and the cast throws ClassCastException
            // for any other layout's binding. Call it only after the base class has inflated the
            // binding.
            val binding = activity.binding
            return binding!! as ActivityCleanGuideBinding
        }
    }
}
