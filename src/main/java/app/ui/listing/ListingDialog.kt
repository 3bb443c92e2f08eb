/*
 * Builds a bottom sheet that lists photo folders as plain text rows inside a scroll view, all in
 * the constructor, and reports taps through the given callback.
 */
package app.ui.listing

import android.content.Context
import android.text.format.Formatter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alnoto.domain.model.dbmodel.filemanager.ImagesByFolderModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet of the photo folders (name, photo count and size); a tap hands the folder's name to
 * [onFolderSelected].
 */
class ListingDialog(
    context: Context,
    folders: List<*>,
    private val onFolderSelected: (String) -> Unit
) : BottomSheetDialog(context) {

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Entries that are not ImagesByFolderModel are skipped, so an empty or unrelated list
        // gives an empty sheet.
        folders.filterIsInstance<ImagesByFolderModel>().forEach { folder ->
            list.addView(TextView(context).apply {
                // Row text is the name, count and size; for example, a folder named Camera with 12
                // files reads Camera (12, …) with the size in the formatter's units.
                text = "${folder.folderName} (${folder.totalFiles}, ${Formatter.formatFileSize(context, folder.totalSize)})"
                setPadding(48, 32, 48, 32)
                setOnClickListener { onFolderSelected(folder.folderName) }
            })
        }
        setContentView(ScrollView(context).apply { addView(list) })
    }

    /** The behavior of the sheet that holds the folder list. */
    fun getSheetBehavior(): BottomSheetBehavior<FrameLayout> = behavior
}
