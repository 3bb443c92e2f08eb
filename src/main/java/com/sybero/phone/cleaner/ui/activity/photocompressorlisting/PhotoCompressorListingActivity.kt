/*
 * Lists the device's photos by folder so the user can pick some and start compression. initViews
 * loads images and then folders on an IO coroutine. The view model's folders, files and totals
 * LiveData each feed a PhotoCompressorObserver, and taps go to PhotoCompressorClickListener
 * instances told apart by an integer code. Those helpers receive the activity itself, so its
 * public and internal fields are reachable from them. Returning from the compress screen reloads
 * the lists, and users without the pro flag get a banner only when online and no reward ad was
 * watched today.
 */
package com.sybero.phone.cleaner.ui.activity.photocompressorlisting

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.filemanager.adapter.FileManagerAdapter
import app.helpers.AppUtils
import app.helpers.SpacingItemDecoration as ListItemDecoration
import com.sybero.phone.cleaner.enumClasses.ListViewType as CompressionType2
import com.sybero.phone.cleaner.enumClasses.LayoutType as LayoutMode
import app.ui.binding.PhotoCompressorBinding
import app.ui.callbacks.ActionClickListener
import app.ui.common.BaseActivity
import app.ui.listing.ListingDialog
import com.sybero.phone.cleaner.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import photocompressor.PhotoCompressorViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import jalrivia.ListingBindingInflater
import jalrivia.LoadImagesCoroutine
import jalrivia.PhotoCompressorClickListener
import jalrivia.PhotoCompressorObserver
import jalrivia.FileManagerLoadCoroutine

class PhotoCompressorListingActivity : BaseActivity<PhotoCompressorBinding>() {
    /**
     * Not assigned in this class; showBottomSheet does nothing while it is null, since each of its
     * calls goes through ?.
     */
    var bottomSheet: ListingDialog? = null

    internal var compressionType: CompressionType2 = CompressionType2.Original
    internal var layoutMode: LayoutMode = LayoutMode.Grid
    /**
     * Not assigned here; reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jalriViaListingNewAdapter: FileManagerAdapter
    /** The folder whose photos are listed and compressed; null lists every folder. */
    var selectedFolder: String? = null
    /**
     * When null, updateTitle shows the R.string.ok text instead.
     */
    internal var title :String? = null
    /**
     * ViewModelProvider returns the instance kept in this activity's ViewModelStore, so the
     * initializer runs only once across configuration changes. It gets applicationContext, so the
     * retained model holds no activity reference; NONE skips locking on first access.
     */
    val viewModel: PhotoCompressorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            viewModelFactory { initializer { PhotoCompressorViewModel(applicationContext) } }
        )[PhotoCompressorViewModel::class.java]
    }
    /**
     * Registered as a field initializer so the launcher exists before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    // The folders and photos are listed again when the compress screen returns.
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The lambda ignores the result code and data, so any return, cancelled or not, triggers
        // the reload.
        lifecycleScope.launch(Dispatchers.IO) { FileManagerLoadCoroutine(viewModel) }
    }
    override val bindingFactory = ListingBindingInflater.getBINDING_INFLATER()

    override fun initViews() {
        binding.tvTitle.text = getString(R.string.home_photo_compressor)
        binding.btnCompress.text = getString(R.string.compress)
        // Keeps up to 30 off-screen item views bound so scrolling back reuses them without
        // rebinding; setHasFixedSize lets item changes skip re-measuring the RecyclerView itself.
        binding.rvListing.setItemViewCacheSize(30)
        binding.rvListing.setHasFixedSize(true)
        val list = arrayListOf<Any>()

        // Both calls run in sequence on one IO coroutine, so the folder load starts only after
        // LoadImagesCoroutine returns.
        lifecycleScope.launch(Dispatchers.IO) {
            LoadImagesCoroutine(this@PhotoCompressorListingActivity, list)
            FileManagerLoadCoroutine(viewModel)
        }
        // Each emission builds a fresh PhotoCompressorObserver, with codes 2, 3 and 5 choosing its
        // handling; LiveData delivers only while this activity is at least STARTED.
        viewModel.folders.observe(this) { PhotoCompressorObserver(this, 2).invoke(it) }
        viewModel.files.observe(this) { PhotoCompressorObserver(this, 3).invoke(it) }
        viewModel.totals.observe(this) { PhotoCompressorObserver(this, 5).invoke(it) }
        binding.ivBack.setOnClickListener(
            PhotoCompressorClickListener(
                this,
                1
            )
        )
        binding.ivLayoutToggle.setOnClickListener(ActionClickListener(
            8,this,binding))
        binding.layoutCompressionType.setOnClickListener(
            PhotoCompressorClickListener(
                this,
                2
            )
        )
        binding.tvSelectionTitle.setOnClickListener(
            PhotoCompressorClickListener(
                this,
                3
            )
        )
    (binding.emptyState.labelText as MaterialButton).setOnClickListener(
            PhotoCompressorClickListener(
                this,
                4
            )
        )
        // Only a tap selects or clears the folder's photos; the observer's own isChecked changes do not.
        binding.selectAllCheckBox.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) lifecycleScope.launch(Dispatchers.IO) { viewModel.selectAll(checked) }
        }

        binding.btnCompress.setOnClickListener(
            PhotoCompressorClickListener(
                this,
                0
            )
        )
        AppUtils.checkTamperedInstall(this)
        // Pro users skip the whole reward-date and banner check.
        if (!tinyDB.getBoolean(
                "IS UPGRADED PRO VERSION"
            )
        ) {
            val refDateStr = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")

            // The date format (from ISO_DATE) is "yyyy-MM-dd"
            val formatter = DateTimeFormatter.ISO_DATE

            // True when the stored date is today or later, in calendar days of the device's
            // default time zone: yesterday's date gives false and today's gives true.
            val isWithin24Hours = try {
                val lastRewardDate = LocalDate.parse(refDateStr, formatter)
                // If current date is not after last reward date, the reward ad was watched today
                !LocalDate.now().isAfter(lastRewardDate)
            } catch (e: DateTimeParseException) {
                // If parsing fails (i.e. no value stored), set to false
                false
            }

            if (!isWithin24Hours) {
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)


                // A null capabilities object, as when there is no active network, fails the ==
                // true test, so no banner is requested offline.
                if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                    billingRepository.loadBannerAd(this, binding.adContainer)
                }
            }
        }

    }

    fun updateTitle() {
        binding.tvSelectionTitle.text = title?:getString(R.string.ok)
    }

    /**
     * The sheet opens expanded, and peekHeight 0 with skipCollapsed makes a downward drag hide it
     * instead of stopping at a collapsed strip; SAVE_ALL keeps every behaviour setting across
     * state restore.
     */
    fun showBottomSheet(){
        bottomSheet?.getSheetBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet?.getSheetBehavior()?.peekHeight = 0
        bottomSheet?.getSheetBehavior()?.skipCollapsed = true
        bottomSheet?.getSheetBehavior()?.saveFlags = BottomSheetBehavior.SAVE_ALL
        bottomSheet?.show()
    }

    /**
     * Unlike the back handling of the other screens here, this only finishes, even when the
     * activity is the task root.
     */
    override fun handleBack() {
        finish()
    }

    /**
     * Lives on the class rather than the instance, so it is shared with the compress screen and
     * outlives this activity for the life of the process.
     */
    companion object {
        /** The listed photos, which the compress screen shows, compares and compresses. */
        var mediaFiles: ArrayList<FileManagerModel> = arrayListOf()
    }
}
