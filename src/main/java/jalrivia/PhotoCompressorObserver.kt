/*
 * Reacts to observed values on the listing screen, with kind choosing how value is cast and
 * applied, so a value of the wrong type throws ClassCastException. Kind 0 follows scan progress
 * and starts the file load when the scan state reaches its third constant. Kind 2 receives the
 * folder list and builds the folder dialog with a kind 1 observer, so a folder picked there comes
 * back into this class to set the title, store the folder and close the sheet. Kinds 3, 4 and 5
 * drive the empty state, loader, list visibility and selection totals, and any other kind sets the
 * select-all box.
 */
package jalrivia

import app.ui.listing.ListingDialog
import com.sybero.phone.cleaner.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import android.text.format.Formatter
import android.util.Log
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerTotalSelectedModel

import app.scan.ProgressEvent

/**
 * Observer for the listing activity; [kind] selects which observed value it handles.
 */
class PhotoCompressorObserver(
    val activity: PhotoCompressorListingActivity,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (this.kind){
            0 ->{
                val event = value as ProgressEvent
                // Branching is on the enum ordinal, so the declaration order of the state
                // constants decides the branch. The first two show progress, the third starts
                // loading, and any later state is ignored.
                when (event.state.ordinal){
                    0,1 ->{
                        activity.binding!!.progressLayout.visibility = View.VISIBLE
                        activity.binding!!.contentLayout.visibility = View.GONE
                        // A null progress gives 0 on the indicator. Otherwise the value is
                        // multiplied by 100, so a progress of 3 sets 300.
                        activity.binding!!.progressIndicator.setProgress((event.progress?.times(100) ?: 0), true)

                        activity.binding!!.progressText.text = event.progress.toString()

                    }
                    2 ->{
                        val viewModel = activity.viewModel
                        // The load is launched on viewModelScope rather than the activity scope,
                        // so its lifetime follows the view model.
                        viewModel.viewModelScope.launch {
                            activity.FileManagerLoadCoroutine(viewModel)
                        }
                            }
                }
            }
            1 -> {
                value as String
               activity.binding!!.loadingView.visibility = View.GONE
                activity.selectedFolder = value
                activity.title = value
               Log.e("PrintObserverResponse", "setFolderBottomSheet")
               // setCurrentFolder runs on the IO dispatcher, and updateTitle and the dismiss below
               // run at once without waiting for it.
               activity.lifecycleScope.launch(Dispatchers.IO) { activity.viewModel.setCurrentFolder(value) }
                  activity.updateTitle()
                activity.bottomSheet?.dismiss()

            }
            2 -> {
                value as List<*>
              activity.binding!!.progressLayout.visibility = View.GONE
               activity.binding!!.contentLayout.visibility = View.VISIBLE
              activity.bottomSheet =
                    ListingDialog(
                        activity,
                        value,
                        PhotoCompressorObserver(activity, 1)
                    )
                activity.updateTitle()
                // The folder dialog is built before the current folder is pushed to the view
                // model, so picks made in it reach this class through the kind 1 observer.
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.viewModel.setCurrentFolder(activity.selectedFolder) }

            }
            3 -> {
                value as List<*>
                // An empty list hides the loader, shows the empty state, hides the selection bar
                // and clears select-all. A non-empty list keeps the loader visible until kind 4
                // reports true.
                if (value.isEmpty()){
                    activity.binding!!.loadingView.visibility = View.GONE
                    activity.binding!!.emptyState.root.visibility = View.VISIBLE
                    activity.binding!!.selectionBar.visibility = View.GONE
                    activity.binding!!.selectAllCheckBox.isChecked = false
                }
                else{
                    activity.binding!!.loadingView.visibility = View.VISIBLE
                    activity.binding!!.emptyState.root.visibility = View.GONE
                    activity.lifecycleScope.launch (Dispatchers.IO){
                        // Image loading for the received list runs on the IO dispatcher.
                        jalrivia.LoadImagesCoroutine(activity, value)
                    }
                }
                activity.updateTitle()


            }
            4 -> {
                value as Boolean
                if (value){
                    activity.binding!!.listLayout.visibility = View.VISIBLE
                    activity.binding!!.loadingView.visibility = View.GONE
                }
                else{
                    activity.binding!!.listLayout.visibility = View.GONE
                }
            }
            5 -> {
                value as FileManagerTotalSelectedModel

                // The total line is the count, the photos string and the formatted total size in
                // parentheses, for example 12, the string, then the size of all 12 files.
                val sizeShow = Formatter.formatFileSize(activity, value.totalSize)


                val totalObjectShow =
                    value.totalCount.toString() + " " + activity.getString(R.string.compress_listing_photos) + " (${sizeShow})"
                activity.binding!!.totalText.text = totalObjectShow



                if (value.selectedCount > 0) {
                    val sizeShow = Formatter.formatFileSize(activity, value.selectedSize)

                    // Select-all is checked only when every item is selected. With 5 of 5 selected
                    // it is checked, and with 4 of 5 it is not.
                    activity.binding!!.selectAllCheckBox.isChecked = (value.selectedCount == value.totalCount)

                    val totalObjectShow =
                        value.selectedCount.toString() + " " + activity.getString(R.string.compress_listing_selected) + " (${sizeShow})"
                    activity.binding!!.selectedText.text = totalObjectShow

                    activity.binding!!.selectionBar.visibility = View.VISIBLE

                } else {
                    // With zero selected, the bar is hidden and select-all is cleared, whatever
                    // the total.
                    activity.binding!!.selectionBar.visibility = View.GONE
                    activity.binding!!.selectAllCheckBox.isChecked = false
                }
            }
            else ->{
                // Reached by every kind not matched above, including negative values and values
                // above 5.
                value as Boolean
                activity.binding!!.selectAllCheckBox.isChecked = value
            }
        }

    }
}
