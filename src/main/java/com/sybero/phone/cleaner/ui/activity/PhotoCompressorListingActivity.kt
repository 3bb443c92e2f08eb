/*
 * Lists the photos offered for compression and, when the user lacks the upgraded flag, may show a
 * reward bottom sheet. Repository images are turned into MediaFileModel entries and stored in the
 * companion mediaFiles list, which JalriViaActivity reads by index. Sort order, view type and
 * filter come as LiveData from PhotoCompressorListingViewModel and decide when applyFiltersAndSort
 * runs. Loading and filtering are launched on Dispatchers.IO inside lifecycleScope, so they are
 * cancelled when the activity is destroyed.
 */
package com.sybero.phone.cleaner.ui.activity

import adapter.PhotoListAdapter
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.sybero.phone.cleaner.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.alnoto.domain.model.dbmodel.MediaFileModel
import databinding.ActivityPhotoCompressorListingBinding
import dialog.RewardBottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SortType
import model.ViewType
import org.koin.androidx.viewmodel.ext.android.viewModel
import recycler.SpacingItemDecoration
import viewmodel.PhotoCompressorListingViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class PhotoCompressorListingActivity : BaseActivity<ActivityPhotoCompressorListingBinding>(){
    private val allItems = ArrayList<Any>()
    private var sortOrder = SortType.Original
    private var viewMode = ViewType.Grid
    private var adapter: PhotoListAdapter? = null  // For Grid/List view data
    private var bottomSheetDialog: RewardBottomSheetDialog? = null

    override val bindingFactory: (LayoutInflater) -> ActivityPhotoCompressorListingBinding =
        ActivityPhotoCompressorListingBinding::inflate
    val viewModel: PhotoCompressorListingViewModel by viewModel()
    private var filter: String = "All"
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }
    override fun onBackAction() = finish()

    override fun initViews() {
        binding.progressLoading.visibility = View.VISIBLE
        binding.layoutEmpty.visibility = View.GONE
        binding.tvTitle.text = getString(R.string.photo_compressor)
        loadItems()

        binding.rvPhotos.apply {
            setItemViewCacheSize(30)
            g(SpacingItemDecoration(this@PhotoCompressorListingActivity))
            setHasFixedSize(true)
        }

        // Each emission replaces the shared mediaFiles list as a whole, so JalriViaActivity always
        // indexes into the latest list.
        viewModel.repository.images.observe(this) { allItems ->
            mediaFiles = allItems.toMediaModels(this@PhotoCompressorListingActivity)
        }

        viewModel.sortOrder.observe(this) { sortOrder ->
            this.sortOrder = sortOrder
            // A new sort order re-applies the list only in List mode; in Grid mode it is just
            // stored.
            if (viewMode == ViewType.List) {
                applyFiltersAndSort()
            }
        }

        viewModel.viewType.observe(this) { viewMode ->
            this.viewMode = viewMode
            // Only a view type that arrives while adapter is still null starts a build; later
            // switches are only recorded.
            if (adapter == null) applyFiltersAndSort()
        }

        viewModel.filter.observe(this) { filter ->
            this.filter = filter
            // Every filter change re-applies filtering and sorting, whatever the view mode.
            applyFiltersAndSort()
        }

        binding.btnSort.setOnClickListener {}
        binding.btnViewType.setOnClickListener {}
        binding.btnFilter.setOnClickListener {}
        binding.btnBack.setOnClickListener {}
        binding.layoutRewardAd.btnWatchAd.setOnClickListener {}

        binding.cbSelectAll.setOnCheckedChangeListener { _, _ -> }

        binding.btnCompress.setOnClickListener {
        }

        // Offer the reward bottom sheet unless a rewarded ad was already watched today
        if (!preferences().getBoolean("IS UPGRADED PRO VERSION")) {
            val lastRewardedTime =
                preferences().getString("LAST_REWARD_AD_WATCHED_DATE")
            var isLastRewardWatchedByLessThan24Hrs = false
            try {
                val storedDate = LocalDate.parse(lastRewardedTime, DateTimeFormatter.ISO_DATE)
                val today = LocalDate.now()
                // The flag is true when today is not after the stored ISO date, so an ad watched
                // today blocks the sheet while one from yesterday does not. A value that fails to
                // parse leaves the flag false, so the sheet is offered.
                isLastRewardWatchedByLessThan24Hrs = !today.isAfter(storedDate)
            } catch (e: DateTimeParseException) {
            }


            // The sheet also needs FIRST_APP_OPEN to be false, and withContext(Dispatchers.Main)
            // makes the dialog show on the UI thread.
            if (!isLastRewardWatchedByLessThan24Hrs && !preferences().getBoolean("FIRST_APP_OPEN")) {
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        showBottomSheet()
                    }
                }
            }
        }
    }

    fun showBottomSheet(){
        // Each call is skipped while bottomSheetDialog is null, so the sheet appears only once a
        // dialog has been assigned.
        bottomSheetDialog?.i()?.H(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetDialog?.i()?.G(0)
        bottomSheetDialog?.i()?.J = true
        bottomSheetDialog?.i()?.k_2 = -1
        bottomSheetDialog?.show()
    }

    fun applyFiltersAndSort() {
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    private fun loadItems() {
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    companion object{
        /**
         * A process-wide list written by the images observer and indexed by JalriViaActivity; it
         * stays empty until the first emission.
         */
        var mediaFiles: ArrayList<MediaFileModel>  = arrayListOf()
    }
}
