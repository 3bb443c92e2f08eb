/*
 * Shows a file listing: initViews sets the header title, attaches a FileManagerAdapter and
 * observes the FileManagerViewModel. The view model is asked for the file path again whenever
 * emptyState reports false or a launched screen returns RESULT_OK. A screen event is then logged
 * through AnalyticsTracker. For users without the stored pro flag, a header ad may load, depending
 * on a stored date and the network state.
 */
package com.sybero.phone.cleaner.ui.activity.filemanager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsTracker
import app.ui.common.BaseActivity
import databinding.FileManagerBinding
import fileadapter.FileManagerAdapter
import filemanager.chart.FileManagerViewModel
import app.helpers.AppUtils
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import org.koin.android.ext.android.inject

class FileManagerNewActivity : BaseActivity() {
    private lateinit var fileManagerNewAdapter: FileManagerAdapter
    /**
     * Created on the first call to getFileManagerViewModel; LazyThreadSafetyMode.NONE does no
     * locking, which holds because every read here comes from initViews or its main-thread
     * callbacks.
     */
    private val fileManagerViewModelLazy by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(FileManagerViewModel::class.java)
    }

    private val analyticsTrackerLazy by inject<AnalyticsTracker>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun bindingFactory(): (LayoutInflater) -> FileManagerBinding = FileManagerBinding::inflate

    fun getFileManagerViewModel(): FileManagerViewModel {
        return fileManagerViewModelLazy
    }

    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity reaches STARTED; only RESULT_OK triggers a reload, and
     * other result codes are ignored.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
        if(result.resultCode == Activity.RESULT_OK) {
            getFileManagerViewModel().getFilePath()
        }
    }

    override fun handleBack() {
        // When this is the only screen in its task, MainActivity is started first, so going back
        // lands there instead of ending the task; both branches finish this screen.
        if (isTaskRoot) {
            this.startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        } else {
            this.finish()
        }
    }

    override fun initViews() {
        ((binding as FileManagerBinding).headerLayout.titleView as TextView).text = getString(2132017206)

        fileManagerNewAdapter = FileManagerAdapter {
        }
        (binding as FileManagerBinding).fileList.adapter = fileManagerNewAdapter

        getFileManagerViewModel().fileItems.observe(this) {
        }

        // Only a false value requests the path again; true leaves the list as it is.
        getFileManagerViewModel().emptyState.observe(this) { isEmpty ->
            if (!isEmpty) {
                getFileManagerViewModel().getFilePath()
            }
        }

        getFileManagerViewModel().loadingState.observe(this) {
        }

        (binding as FileManagerBinding).backButton.setOnClickListener { handleBack() }
        AppUtils.checkTamperedInstall(this)
        val jsonObject = JSONObject()

        jsonObject.put("Description", "User is on File Manager Screen.")
        analyticsTrackerLazy.track("FILE_MANAGER_SCREEN", jsonObject)
        analyticsTrackerLazy.flush()

        if (getTinyDb().getBoolean("IS UPGRADED PRO VERSION").not()){
            val lastAdWatchedDate = getTinyDb().getString("LAST_REWARD_AD_WATCHED_DATE")
            // isToday is true when the stored ISO date is today or later. A stored date of
            // yesterday makes isAfter true and isToday false, so the ad branch continues; a value
            // that fails to parse also gives false.
            val isToday = try {
                val date = LocalDate.parse(lastAdWatchedDate, DateTimeFormatter.ISO_DATE)
                LocalDate.now().isAfter(date).not()
            } catch (e: DateTimeParseException) {
                false
            }
            if (isToday.not()) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // With no active network, getNetworkCapabilities returns null and no ad is
                // requested; the same holds when the network lacks internet capability.
                if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    getBillingRepository().loadAd(this, (binding as FileManagerBinding).headerLayout.adContainer as FrameLayout)
                }
            }
        }
    }
}
