/*
 * Handles clicks on the listing screen, with kind choosing the action. Kind 0 opens
 * JalriViaActivity for a result with the selected folder as an extra, kind 1 closes the activity,
 * kind 2 flips the sort order, and every other kind opens the folder bottom sheet.
 */
package jalrivia

import android.content.Intent
import android.view.View

import com.sybero.phone.cleaner.ui.activity.JalriViaActivity
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity

import java.util.Collections as CollectionUtils

import com.sybero.phone.cleaner.enumClasses.ListViewType as CompressionType2

class PhotoCompressorClickListener(
    val activity: PhotoCompressorListingActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(this.kind){
            0 ->{
                val intent = Intent(activity, JalriViaActivity::class.java)
                intent.putExtra("FILE_PARENT_NAME", activity.selectedFolder)
                activity.resultLauncher.launch(intent)

            }
            1 ->{
                activity.finish()
            }
            2 ->{
                // The rotation is chosen from the order before it flips. Original gives 180
                // degrees and then becomes Reverse, and Reverse gives 0 degrees and then becomes
                // Original.
                activity.binding!!.sortArrow.rotation =
                    if (activity.compressionType == CompressionType2.Original) 180f else 0f

               activity.compressionType =
                    if (activity.compressionType == CompressionType2.Original) CompressionType2.Reverse else CompressionType2.Original
                // The list is reversed in place instead of being sorted again, and every position
                // moves, so the whole adapter is refreshed.
                CollectionUtils.reverse(activity.jalriViaListingNewAdapter.fileList)
                activity.jalriViaListingNewAdapter.notifyDataSetChanged()


            }
            3 ->  {
                activity.showBottomSheet()
            }
            else ->{
                activity.showBottomSheet()
            }
        }
    }
}
