/*
 * Two suspend helpers for the photo-compression listing. One switches to the main thread and shows
 * a photo list in the activity's recycler, and the other asks the view model to load folders.
 */
package jalrivia

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.filemanager.adapter.FileManagerAdapter
import app.helpers.SpacingItemDecoration
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.sybero.phone.cleaner.enumClasses.LayoutType
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photocompressor.PhotoCompressorViewModel

/**
 * Shows the listed photos: the first list sets up the recycler, later lists replace its items. The
 * selected photos become the ones the compress screen works on.
 */
suspend fun LoadImagesCoroutine(activity: PhotoCompressorListingActivity, files: List<*>) =
    withContext(Dispatchers.Main) {
        // Lists reach here through hops off the main thread that may land out of order: the one
        // shown is the latest the view model posted.
        val photos = ArrayList((activity.viewModel.files.value ?: files).filterIsInstance<FileManagerModel>())
        // A separate copy of the photos already marked for compression, stored on the activity
        // class for the compress screen.
        PhotoCompressorListingActivity.mediaFiles = ArrayList(photos.filter { it.isSelectedForCompress })
        // A recycler with no decoration yet marks the first list. The adapter is then created, and
        // setupRecycler is given the spacing and a layout manager.
        if (activity.binding.rvListing.itemDecorationCount == 0) {
            // The adapter's callback keeps the select-all box in step with whether every photo is
            // selected.
            activity.jalriViaListingNewAdapter = FileManagerAdapter(photos, activity.viewModel) { allSelected ->
                activity.binding.selectAllCheckBox.isChecked = allSelected
            }
            // Three columns in grid mode, a vertical list otherwise.
            val layoutManager = if (activity.layoutMode == LayoutType.Grid) GridLayoutManager(activity, 3) else LinearLayoutManager(activity)
            activity.setupRecycler(SpacingItemDecoration(activity), layoutManager)
        } else {
            // Later lists reuse the adapter: both of its lists point to the new photos, then every
            // row is redrawn.
            activity.jalriViaListingNewAdapter.fileList = photos
            activity.jalriViaListingNewAdapter.data = photos
            activity.jalriViaListingNewAdapter.notifyDataSetChanged()
        }
        activity.binding.loadingView.visibility = View.GONE
    }

/** Lists the folders of the photos that can be compressed; the folder observer then lists its photos. */
suspend fun PhotoCompressorListingActivity.FileManagerLoadCoroutine(viewModel: PhotoCompressorViewModel) {
    viewModel.loadFolders()
}
