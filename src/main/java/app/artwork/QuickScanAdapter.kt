/*
 * Shows quick-scan results as one flat RecyclerView list of category headers, expandable parent
 * groups and their child file rows, each drawn from its own layout. A parent row summarises how
 * many of its children are selected and how large they are, and its tri-state checkbox follows
 * that count. Tapping a parent's arrow splices its children into or out of the shared items list
 * in place and stores the new expanded flag through the view model. Child rows get an icon or
 * thumbnail chosen by app data, folder or file extension, with audio artwork fetched on the IO
 * dispatcher. Per-file checkbox state is read from selectedPaths ahead of each child's own
 * isSelected flag.
 */
package app.artwork

import com.sybero.phone.cleaner.R
import android.content.pm.PackageManager
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ButtonRowBinding
import app.ui.binding.MultiLayoutBinding
import app.ui.callbacks.ActionClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel
import app.quickscan.viewmodel.QuickScanViewModel
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The adapter edits items in place when a parent expands or collapses, so the list passed in must
 * be mutable at runtime and must not be replaced behind the adapter's back.
 */
class QuickScanAdapter(
    val items: List<QuickScanRelationModel>,
    val lifecycleOwner: LifecycleCoroutineScope,
    val viewModel: QuickScanViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType; category headers use the literal 0 instead of a
     * named field.
     */
    val parentViewType = 1
    val childViewType = 2
    /**
     * Selection state keyed by child filePath; when a key is present its value wins over the
     * child's own isSelected when a checkbox is drawn, and updateParentSelection counts only true
     * entries here.
     */
    val selectedPaths = mutableMapOf<String, Boolean>()

    override fun getItemCount(): Int = items.size

    /**
     * Category models map to 0 and parents with children to 1; any other model, including
     * QuickScanChildModel, becomes a child row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is QuickScanCategoryModel -> 0
            is QuickScanRelationModel.QuickScanParentWithChild -> parentViewType
            else -> childViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                // The category layout's root is itself a MaterialTextView, so the same view fills
                // both the root and label slots of ButtonRowBinding.
                val view = inflater.inflate(R.layout.item_quick_scan_category, parent, false)
                    ?: throw NullPointerException("rootView")
                val labelView = view as MaterialTextView
                CategoryViewHolder(ButtonRowBinding(labelView, labelView, 0))
            }
            parentViewType -> {
                val view = inflater.inflate(R.layout.item_quick_scan_parent, parent, false)
                // Every required view is looked up by ID, and a layout missing one fails right
                // away with its resource name rather than crashing later during binding.
                val checkBox = ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.cbParent)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cbParent))
                val cardLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clParent)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clParent))
                val expandIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.ivExpand)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivExpand))
                val categoryText = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvParentSize)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvParentSize))
                val sizeText = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvParentTitle)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvParentTitle))
                // The binding reuses the same slots for both row kinds, so a parent row's arrow
                // sits in imageView and its two texts in subtitleText and titleText.
                ParentViewHolder(
                    MultiLayoutBinding(view as ConstraintLayout, checkBox, cardLayout, expandIcon, categoryText, sizeText)
                )
            }
            childViewType -> {
                val view = inflater.inflate(R.layout.item_quick_scan_child, parent, false)
                val checkBox = ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.cbChild)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cbChild))
                val cardLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clChild)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clChild))
                val iconView = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.ivIcon)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivIcon))
                val thumbnailView = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.ivThumbnail)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivThumbnail))
                ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cvThumbnail)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cvThumbnail))
                ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvChildSize)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvChildSize))
                val nameText = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvChildName)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvChildName))
                // For a child row the thumbnail ShapeableImageView takes the subtitleText slot and
                // the icon takes imageView, which is why onBindViewHolder casts subtitleText back
                // to ShapeableImageView.
                ChildViewHolder(
                    MultiLayoutBinding(view as ConstraintLayout, checkBox, cardLayout, iconView, thumbnailView, nameText)
                )
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: QuickScanRelationModel = items[position]
        if (item is QuickScanCategoryModel) {
            val categoryHolder = holder as CategoryViewHolder
            with(categoryHolder.binding) {
                // The header text is chosen by enum ordinal: 0 gives the junk-files label, 1 the
                // delete-apps label, and any other ordinal throws.
                labelText!!.text = when (item.categoryType.ordinal) {
                    0 -> rootView.context.getString(R.string.clean_junk_files)
                    1 -> rootView.context.getString(R.string.delete_apps)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        } else if (item is QuickScanRelationModel.QuickScanParentWithChild) {
            val parentHolder = holder as ParentViewHolder
            val parentItem =
                item as QuickScanRelationModel.QuickScanParentWithChild //TODO dont do this

            val formattedAllFilesSize =
                Formatter.formatFileSize(parentHolder.binding.rootView.context, parentItem.parent.totalFileSize)
            // Only children whose isSelected is true count towards the selected size, so
            // selectedPaths has no effect on this summary.
            val formattedSelectedFilesSize =
                Formatter.formatFileSize(parentHolder.binding.rootView.context, parentItem.children
                    .filter { child -> child.isSelected }
                    .sumOf { child -> child.fileSize })
            val totalSelectedFilesCount = parentItem.children.count { child -> child.isSelected }
            // With selected children of 1 MB and 2 MB, a 10 MB total and 2 of 5 files chosen, this
            // reads like "3.00 MB/10 MB · 2/5"; the exact number format comes from Formatter and
            // the device locale.
            val totalSize =
                "$formattedSelectedFilesSize/$formattedAllFilesSize · $totalSelectedFilesCount/${parentItem.parent.totalFileCount}"
            with(parentHolder.binding) {
                (subtitleText as MaterialTextView).text = when (parentItem.parent.parentCategory.ordinal) {
                    0 -> rootView.context.getString(R.string.appcache)
                    1 -> rootView.context.getString(R.string.logs)
                    2 -> rootView.context.getString(R.string.incomplete_downloads)
                    3 -> rootView.context.getString(R.string.apk_files)
                    4 -> rootView.context.getString(R.string.all_files)
                    5 -> rootView.context.getString(R.string.image_files)
                    6 -> rootView.context.getString(R.string.video_files)
                    7 -> rootView.context.getString(R.string.other_files)
                    8 -> rootView.context.getString(R.string.archive_files)
                    else -> throw NoWhenBranchMatchedException()
                }
                titleText.text = totalSize
                // An expanded parent turns its arrow 180 degrees and uses a top-only rounded
                // background, so its children's backgrounds can finish the card beneath it.
                val rotation = if (parentItem.parent.isExpanded) 180f else 0f
                imageView!!.rotation = rotation
                val resId = if (parentItem.parent.isExpanded)
                    R.drawable.btn_corner_normal_top else R.drawable.btn_corner_normal_full
                rightView!!.background = AppCompatResources.getDrawable(rootView.context, resId)
                imageView!!.setOnClickListener {
                    // The holder may have no adapter position while a layout change is pending,
                    // and the click is ignored then rather than editing the list at a bad index.
                    val position = parentHolder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@setOnClickListener
                    // Expanding inserts the parent's children below it; collapsing removes them.
                    parentItem.parent.isExpanded = !parentItem.parent.isExpanded
                    val rows = items as MutableList<QuickScanRelationModel>
                    if (parentItem.parent.isExpanded) {
                        // Children go in right after the parent: for a parent at position 4 with 3
                        // children, rows 5 to 7 are inserted and notifyItemRangeInserted(5, 3) is
                        // sent.
                        rows.addAll(position + 1, parentItem.children)
                        notifyItemRangeInserted(position + 1, parentItem.children.size)
                    } else {
                        // Collapsing relies on the parent's children still being the rows directly
                        // below it, in the same number; for the parent at 4 with 3 children,
                        // subList(5, 8) is cleared.
                        rows.subList(position + 1, position + 1 + parentItem.children.size).clear()
                        notifyItemRangeRemoved(position + 1, parentItem.children.size)
                    }
                    // The parent row itself is rebound so its arrow rotation and background match
                    // the new expanded state.
                    notifyItemChanged(position)
                    // The toggled expanded flag is handed to the view model, keeping it in step
                    // with what is shown on screen.
                    viewModel.updateQuickScanParent(parentItem.parent)
                }
                // Both flags are derived from child isSelected against totalFileCount: with 5
                // files, 3 selected is partial, 5 is all, and 0 is neither; with a totalFileCount
                // of 0 and nothing selected, isAllSelected is true and the box is checked.
                parentItem.parent.isAllSelected = parentItem.children.count { child -> child.isSelected } == parentItem.parent.totalFileCount.toInt()
                parentItem.parent.isPartiallySelected = parentItem.children.count { child -> child.isSelected } in 1..<parentItem.parent.totalFileCount.toInt()
                // The partial state is tested first so the checkbox shows indeterminate ahead of
                // checked or unchecked.
                if (parentItem.parent.isPartiallySelected) {
                    (leftView as MaterialCheckBox).checkedState = MaterialCheckBox.STATE_INDETERMINATE
                }else if (parentItem.parent.isAllSelected){
                    (leftView as MaterialCheckBox).checkedState = MaterialCheckBox.STATE_CHECKED
                }else{
                    (leftView as MaterialCheckBox).checkedState = MaterialCheckBox.STATE_UNCHECKED
                }
                // The click passes this adapter and the parent model to ActionClickListener with
                // code 11; child checkboxes use code 10.
                leftView!!.setOnClickListener(ActionClickListener(11, this@QuickScanAdapter, parentItem))
            }
        } else if (item is QuickScanChildModel) {
            val childHolder = holder as ChildViewHolder
            // indexOf finds the first equal item in the list, and when the next row is not a child
            // (a parent, a header or the end) this child closes the group and gets the
            // bottom-rounded background.
            val nextItem = items.getOrNull(items.indexOf(item) + 1)
            val isLastChild = nextItem !is QuickScanChildModel
            with(item) {

                with(childHolder.binding) {
                    val thumbnailView = subtitleText as ShapeableImageView
                    val imageView = imageView as ShapeableImageView
                    rightView!!.background = AppCompatResources.getDrawable(
                        rootView.context, if (isLastChild)R.drawable.btn_corner_normal_bottom else R.drawable.btn_corner_normal_empty
                    )
                    // App-data rows show the app name; all other rows show the file name.
                    val fileName = if (isAppData) appName else item.fileName
                    titleText.text=fileName

                    (leftView as MaterialCheckBox).isChecked = selectedPaths[filePath] ?: isSelected
                    leftView!!.setOnClickListener(ActionClickListener(10, this@QuickScanAdapter, item))

                    // Conditional Views Based on Data
                    if (isAppData) {
                        showIconOnly(this, thumbnailView)
                        // The app icon is loaded from a PNG named after the package under
                        // filesDir/appcache.
                        Glide.with(rootView.context).load(File(rootView.context.filesDir, "appcache/${item.appPackage}.png")).into(thumbnailView)
                    } else {
                        // Folders always get the folder icon; for other files the icon or
                        // thumbnail is chosen by lowercase extension.
                        val extension = fileExtension
                        val fileDirectory = isFileDirectory


                        when {
                            fileDirectory -> {
                                showIconOnly(this, imageView)
                                imageView.setImageResource(R.drawable.folder)
                            }

                            else -> {
                                // Locale.ROOT keeps lowercasing the same on every device locale,
                                // so a name such as "IMG.JPG" still matches "jpg".
                                val ext = extension.lowercase(Locale.ROOT)
                                // Thumbnails are not written to Glide's disk cache.
                                val requestOptions = DiskCacheStrategy.NONE
                                when (ext) {
                                    "", "nomedia" -> {
                                        showIconOnly(this, thumbnailView)
                                        thumbnailView.setImageResource(R.drawable.exception)
                                    }

                                    "aac", "m4a", "mid", "mp3", "ogg", "wav", "flac" -> {
                                        // Audio artwork is read off the main thread; the path,
                                        // this adapter and the current item are passed to
                                        // AlbumArtworkFetch, which does the loading.
                                        lifecycleOwner.launch(Dispatchers.IO) {
                                            AlbumArtworkFetch(filePath, this@QuickScanAdapter, this@with).run()
                                        }
                                    }

                                    "avi", "gif", "mkv", "mp4", "mov", "bmp", "jpg", "png", "JPEG", "jpeg", "webp" -> {
                                        showIconOnly(this, thumbnailView)
                                        // Images and videos are decoded by Glide straight from the
                                        // file path, scaled to the global thumbnail size in
                                        // pixels, and show the exception drawable if loading
                                        // fails.
                                        Glide
                                            .with(thumbnailView.context)
                                            .asDrawable()
                                            .load(filePath) // Load image from file path
                                            .override(
                                                rootView.context.resources.getDimension(R.dimen.global_thumbnail_size).roundToInt(),
                                                rootView.context.resources
                                                    .getDimension(R.dimen.global_thumbnail_size)
                                                    .roundToInt()
                                            )
                                            .diskCacheStrategy(requestOptions) // Apply request options
                                            .error(R.drawable.exception) // Error placeholder
                                            .into(thumbnailView) // Load into ImageView
                                    }

                                    "apk" -> {
                                        try {
                                            // getPackageArchiveInfo parses the APK file itself,
                                            // and pointing sourceDir and publicSourceDir at that
                                            // file lets loadIcon read the icon from the archive.
                                            var packageInfo =
                                                thumbnailView.context.packageManager.getPackageArchiveInfo(
                                                    filePath,
                                                    PackageManager.GET_ACTIVITIES
                                                )
                                            var applicationInfo = packageInfo?.applicationInfo
                                            applicationInfo?.sourceDir = filePath
                                            applicationInfo?.publicSourceDir = filePath
                                            var icon =
                                                applicationInfo?.loadIcon(thumbnailView.context.packageManager)
                                            // When the archive yields no icon, the generic APK
                                            // image is shown in the icon slot instead.
                                            if (icon != null) {
                                                showIconOnly(this, thumbnailView)
                                                thumbnailView.setImageDrawable(icon)
                                            } else {
                                                showIconOnly(this, imageView)
                                                imageView.setImageResource(R.drawable.multimedia_apk)
                                            }
                                        } catch (ignored: Exception) {
                                            // Any failure while parsing the archive is logged and
                                            // falls back to the generic APK image, so one bad file
                                            // does not break binding.
                                            ignored.printStackTrace()
                                            showIconOnly(this, imageView)
                                            imageView.setImageResource(R.drawable.multimedia_apk)
                                        }
                                    }

                                    else -> {
                                        // Every other extension gets the generic file icon.
                                        showIconOnly(this, imageView)
                                        imageView.setImageResource(R.drawable.multimedia_file)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Models of any other kind fail here, just as unknown view types fail in
            // onCreateViewHolder.
            throw IllegalArgumentException("Invalid view type")
        }
    }

    /** Selects every child of the parent, or clears them all when all were selected. */
    suspend fun toggleAllChildrenSelection(parentItem: QuickScanRelationModel.QuickScanParentWithChild?) {
        // A null parent throws here; the selection change itself is carried out by
        // ToggleAllChildrenSelection with this adapter.
        ToggleAllChildrenSelection(parentItem!!, this).run()
    }

    /**
     * Recomputes the parent flags from selectedPaths rather than from isSelected, and compares
     * against the number of children rather than totalFileCount: with 4 children and 2 paths
     * marked true the parent is partial, and with 4 marked it is all selected.
     */
    fun updateParentSelection(parentItem: QuickScanRelationModel.QuickScanParentWithChild) {
        val allSelected = parentItem.children.size == parentItem.children.count { selectedPaths[it.filePath] == true }
        parentItem.parent.isAllSelected = allSelected
        parentItem.parent.isPartiallySelected = parentItem.children.count { selectedPaths[it.filePath] == true }
            .let { it in 1..<parentItem.children.size }
        // The recomputed flags are stored through the view model; this method sends no adapter
        // notification.
        viewModel.updateQuickScanParent(parentItem.parent)
    }

    /**
     * Each holder just keeps its binding so onBindViewHolder can reach the row's views without
     * looking them up again.
     */
    class CategoryViewHolder(val binding: ButtonRowBinding) : RecyclerView.ViewHolder(binding.root)
    class ParentViewHolder(val binding: MultiLayoutBinding) : RecyclerView.ViewHolder(binding.root)
    class ChildViewHolder(val binding: MultiLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rows are recycled, so both image slots are hidden first and only the chosen view is shown,
     * which keeps a stale icon or thumbnail from an earlier row from staying visible.
     */
    fun showIconOnly(binding: MultiLayoutBinding, view: ImageView) = with(binding) {
        imageView!!.visibility = View.GONE
        subtitleText.visibility = View.GONE
        view.visibility = View.VISIBLE
    }

}
