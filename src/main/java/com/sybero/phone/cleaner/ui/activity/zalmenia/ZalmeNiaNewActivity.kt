/*
 * Drives the clean-guide list from ZalmeNiaViewModel's LiveData. initViews builds the adapter over
 * zalmeNiaItems, wires the buttons, registers one observer per LiveData and then calls loadGuides.
 * Every observer moves its work onto MainScope before touching views or the shared list. PDFs are
 * opened either by a name resolved under filesDir or by a full path. The two launchers pass their
 * results to ActivityResultHandler with 0 or 1.
 */
package com.sybero.phone.cleaner.ui.activity.zalmenia

import android.content.Context
import com.sybero.phone.cleaner.R
import android.content.Intent
import androidx.core.content.FileProvider
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.zalmenia.ActivityResultHandler
import app.zalmenia.FilterSelectionHandler
import app.zalmenia.ui.ZalmeNiaAdapter as CleanGuideAdapter
import analytics.AnalyticsTracker
import app.ui.common.BaseActivity
import app.ui.binding.ZalmeNiaBinding
import app.sollelio.ZalmeNiaViewModel
import app.helpers.AppUtils
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * Screen that lists clean-guide items from ZalmeNiaViewModel, optionally opens a PDF and, for
 * non-pro users, may show an ad in the header.
 */
class ZalmeNiaNewActivity : BaseActivity<ZalmeNiaBinding>() {
    /**
     * Assigned in initViews before any observer is registered, because the items and filterChanged
     * observers call into it.
     */
    private lateinit var zalmeNiaAdapter: CleanGuideAdapter
    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first read must come from a single thread;
     * here that is initViews on the main thread.
     */
    val zalmeNiaViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ZalmeNiaViewModel::class.java)
    }

    private val analyticsTracker by inject<AnalyticsTracker>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * The list handed to the adapter; the items observer empties and refills this same instance
     * and notifies the adapter only after addAll completes.
     */
    val zalmeNiaItems = ArrayList<Any?>()

    private fun getBinding(): ZalmeNiaBinding = binding as ZalmeNiaBinding

    override val bindingFactory: (LayoutInflater) -> ZalmeNiaBinding = ZalmeNiaBinding::inflate

    // Back from an app listing that changed something: the app cards are loaded again.
    val backPressLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
    // Back from a file listing that changed something: the file cards are loaded again.
    val rewardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))

    override fun handleBack() {
        if (isTaskRoot) {
            this.startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        } else {
            this.finish()
        }
    }

    override fun initViews() {
        // A card's click opens its items through the guide branch; a card never asks for the
        // result screen, so the third argument is false.
        zalmeNiaAdapter = CleanGuideAdapter(zalmeNiaItems) { position, item ->
            FilterSelectionHandler(this, 0).invoke(position, item, false)
        }
        getBinding().zalmeNiaList.adapter = zalmeNiaAdapter
        // With no item animator, the range updates from filterChanged redraw cards in place
        // without change animations.
        getBinding().zalmeNiaList.itemAnimator = null
        getBinding().backButton.setOnClickListener {
            this@ZalmeNiaNewActivity.handleBack()
        }
        // A tap does nothing while pdfName holds null.
        getBinding().pdfButton.setOnClickListener {
            zalmeNiaViewModel.guideData.pdfName.value?.let { openPdf(it) }
        }
        // Each observer queues its work on MainScope, which runs it on the main thread after the
        // current callback returns rather than inside it.
        zalmeNiaViewModel.guideData.items.observe(this) { media ->
            MainScope().launch {
                zalmeNiaItems.clear()
                zalmeNiaItems.addAll(media)
                // The whole data set is reported as changed, since the new list may be shorter or
                // longer than the old one.
                zalmeNiaAdapter.notifyDataSetChanged()

            }
        }
        // The item count is unchanged here, so every position from 0 to size minus one is rebound
        // to reflect the new filter.
        zalmeNiaViewModel.guideData.filterChanged.observe(this) {
            MainScope().launch {
                zalmeNiaAdapter.notifyItemRangeChanged(0, zalmeNiaItems.size)
            }
        }
        zalmeNiaViewModel.guideData.pdfName.observe(this) {
            MainScope().launch {
                // Null and empty names both take the else branch, which sets the default action
                // text and leaves the subtitle as it was.
                if (it.isNullOrEmpty().not()) {
                    getBinding().headerLayout.subtitleText.text = it
                    getBinding().headerLayout.subtitleText.visibility = VISIBLE
                    getBinding().actionButton.text = it
                } else {
                    getBinding().actionButton.text = getString(R.string.clean_guide_action)
                }
            }
        }
        zalmeNiaViewModel.buttonEnabled.observe(this) {
            MainScope().launch {
                getBinding().actionButton.isEnabled = true
            }
        }
        zalmeNiaViewModel.pdfAvailable.observe(this) {
            MainScope().launch {
                // Only true shows the button; false and null both hide it and free its layout
                // space.
                getBinding().pdfButton.visibility = if (it == true) VISIBLE else GONE
            }
        }
        // Unlike pdfName, which is resolved under filesDir, this value is taken as a full path.
        zalmeNiaViewModel.pdfPath.observe(this) { path ->
            MainScope().launch {
                val file = File(path)
                openPdf(file)
            }
        }
        zalmeNiaViewModel.loadGuides(this)
        AppUtils.checkTamperedInstall(this)
        val jsonObject = JSONObject()

        jsonObject.put("Description", "User is on Clean Guide Screen.")
        analyticsTracker.track("CLEAN_GUIDE_SCREEN", jsonObject)
        analyticsTracker.flush()

        // Uses the same gate as the file manager screen: users without the pro flag, a stored ad
        // date before today or unparseable, and an active network with internet capability.
        if (tinyDB.getBoolean("IS UPGRADED PRO VERSION").not()){
            val lastAdWatchedDate = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
            val isToday = try {
                val date = LocalDate.parse(lastAdWatchedDate, DateTimeFormatter.ISO_DATE)
                LocalDate.now().isAfter(date).not()
            } catch (e: DateTimeParseException) {
                false
            }
            if (isToday.not()) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    billingRepository.loadAd(this, getBinding().headerLayout.adContainer as FrameLayout)
                }
            }
        }
    }

    /** Opens the guide's PDF, stored under the app's files, by its name. */
    private fun openPdf(name: String) = openPdf(File(filesDir, name))

    /** Opens a PDF through the app's FileProvider authority in a viewer the user picks. */
    private fun openPdf(file: File) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        val uri = FileProvider.getUriForFile(this, "com.sybero.phone.cleaner.provider", file)
        // The read grant lets the chosen viewer open the content URI without file access of its
        // own; a null chooser title leaves the system's default title.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }
}
