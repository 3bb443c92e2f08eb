/*
 * Shows scan results in a RecyclerView, where each JunkCategory row is a category heading, a
 * collapsible parent group or a single file under a group, chosen by its type field. Lists come in
 * through submitList and are diffed in the background by an AsyncListDiffer, whose currentList is
 * the one source every bind and click reads by position. Parent and file rows share one layout and
 * one holder, and bindData shows either the parent half or the child half of it. Taps on the arrow
 * and on the checkboxes go back through the single onItemClick callback with one of its three
 * flags set, and the caller builds and submits the next list. File rows pick a thumbnail by
 * extension: Glide for images and video, embedded artwork for audio, the package icon for APKs, or
 * a fixed icon.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.ItemScanCategoryBinding
import com.sybero.phone.cleaner.databinding.ItemScanParentBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.alnoto.domain.model.JunkCategory

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Each callback sets exactly one of the three flags and passes null for the other two: isExpand
 * from the arrow, isParentChecked from the group box, isChildChecked from a file box. The adapter
 * never changes an item itself, so the screen only changes once the caller submits a new list.
 */
class QuickScanLatestAdapter(private val onItemClick: (isExpand: Boolean?, isParentChecked: Boolean?, isChildChecked: Boolean?, adapterPosition: Int, item: JunkCategory) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val diffCallback: DiffUtil.ItemCallback<JunkCategory> =
        object : DiffUtil.ItemCallback<JunkCategory>() {
            override fun areContentsTheSame(
                oldItem: JunkCategory,
                newItem: JunkCategory,
            ): Boolean {
                // Contents count as equal only when all eleven listed fields match. Fields outside
                // this list, such as isParentIndeterminate and categoryType, take no part in the
                // comparison.
                val result =
                    (oldItem.isExpand == newItem.isExpand && oldItem.isSelected == newItem.isSelected && oldItem.type == newItem.type && oldItem.isTypeChange == newItem.isTypeChange && oldItem.parentChecked == newItem.parentChecked && oldItem.isChildVisible == newItem.isChildVisible && oldItem.categoryName == newItem.categoryName && oldItem.childPosition == newItem.childPosition && oldItem.file == newItem.file && oldItem.message == newItem.message && oldItem.parentName == newItem.parentName)
                Log.e("PrintDiffCallback", "areContentsTheSame = $result")
                return result
            }

            override fun areItemsTheSame(
                oldItem: JunkCategory,
                newItem: JunkCategory,
            ): Boolean {
                // The log computes the field-by-field comparison, but the value returned is
                // JunkCategory's own equals, so row identity is whatever that equals checks.
                Log.e("PrintDiffCallback", "areItemsTheSame = " + (oldItem.isExpand == newItem.isExpand && oldItem.isSelected == newItem.isSelected && oldItem.type == newItem.type && oldItem.isTypeChange == newItem.isTypeChange && oldItem.parentChecked == newItem.parentChecked && oldItem.isChildVisible == newItem.isChildVisible && oldItem.categoryName == newItem.categoryName && oldItem.childPosition == newItem.childPosition && oldItem.file == newItem.file && oldItem.message == newItem.message && oldItem.parentName == newItem.parentName))
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: JunkCategory,
                newItem: JunkCategory
            ): Any {
                // The payload is a Boolean telling whether isExpand stayed the same. Only the
                // two-argument onBindViewHolder is overridden, so a row with a payload is still
                // rebound in full.
                return oldItem.isExpand == newItem.isExpand
            }

        }

    /**
     * Passing this adapter lets the differ send insert, remove and change notifications to it
     * after each background diff. Until that diff finishes, currentList still holds the previous
     * list.
     */
    private val mDiffer: AsyncListDiffer<JunkCategory> = AsyncListDiffer(this, diffCallback)
    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is a category heading, 2 a parent group and 3 a file row. A null element falls
        // back to the category type.
        return mDiffer.currentList[position]?.type ?: 1 /*TYPE_CATEGORY*/
    }

    /**
     * Types 2 and 3, and any other value, all inflate the same parent layout, and bindData later
     * decides which half of it shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 /*TYPE_CATEGORY*/ -> {
                val categoryBinding = ItemScanCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CategoryViewHolder(categoryBinding)
            }

            2 /*TYPE_PARENT*/ -> {
                val cacheParentBinding = ItemScanParentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ParentViewHolder(cacheParentBinding)
            }

            3 /*TYPE_CHILD*/ -> {
                val cacheParentBinding = ItemScanParentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ParentViewHolder(cacheParentBinding)
            }

            else -> {
                val cacheParentBinding = ItemScanParentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ParentViewHolder(cacheParentBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class was chosen from this same type in onCreateViewHolder, so the casts
        // match. A row whose type is none of 1, 2 or 3 is not bound here.
        when (mDiffer.currentList[position].type) {
            1 /*TYPE_CATEGORY*/ -> {
                (holder as CategoryViewHolder).bindCategory(
                    mDiffer.currentList[position],

                    )
            }

            2 /*TYPE_PARENT*/ -> {
                (holder as ParentViewHolder).bindData(
                    mDiffer.currentList[position]
                )
            }

            3 /*TYPE_CHILD*/ -> {
                (holder as ParentViewHolder).bindData(
                    mDiffer.currentList[position]
                )
            }
        }
    }


    inner class ParentViewHolder(
        val binding: ItemScanParentBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listeners are set once per holder and look up the item by adapterPosition at click
         * time, so a recycled holder acts on the row it currently shows.
         */
        init {
            binding.ivTempDropDown.setOnClickListener {
                // A row being removed or animated has no position; its taps are dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = mDiffer.currentList[adapterPosition]

                // The arrow asks for the inverse of the current isExpand; for example, a collapsed
                // group sends true.
                onItemClick(
                    !item.isExpand,
                    null,
                    null,
                    adapterPosition,
                    item
                )
            }

            // This listener fires both for setCheckedState during binding and for user taps. The
            // isPressed check lets only taps reach the callback.
            binding.cbChecked.setOnCheckedChangeListener { buttonView, _ ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
                val item = mDiffer.currentList[adapterPosition]

                if (buttonView.isPressed) {
                    // The requested state comes from the item, not from the box. An indeterminate
                    // or checked group sends false, and only a fully unchecked group sends true.
                    // For example, a group with some files selected is indeterminate, so tapping
                    // it asks to clear it.
                    val isIndeterminateCb = item.isParentIndeterminate || item.parentChecked

                    onItemClick(
                        null,
                        !isIndeterminateCb,
                        null,
                        adapterPosition,
                        item
                    )
                }
            }

            // The file box passes its new isChecked unchanged and uses the same isPressed guard as
            // the group box.
            binding.cbChildChecked.setOnCheckedChangeListener { buttonView, isChecked ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
                val item = mDiffer.currentList[adapterPosition]

                if (buttonView.isPressed) {
                    onItemClick(
                        null,
                        null,
                        isChecked,
                        adapterPosition,
                        item
                    )
                }
            }
        }

        /**
         * Type 2 shows csParent and hides csChild, and type 3 does the reverse, so one holder can
         * switch between the two roles when recycled.
         */
        fun bindData(item: JunkCategory) {
            when (item.type) {
                2 -> {
                    // Both branches set the rotation and the background, so a recycled holder
                    // never keeps the arrow or shape of its previous group.
                    if (item.isExpand) {
                        binding.ivTempDropDown.rotation = 180f
                        binding.csParent.background = ContextCompat.getDrawable(
                            binding.root.context,
                            R.drawable.quick_scan_child_top_bg
                        )
                    } else {
                        binding.ivTempDropDown.rotation = 0f
                        binding.csParent.background = ContextCompat.getDrawable(
                            binding.root.context,
                            R.drawable.quick_scan_parent_bg
                        )
                    }

                    binding.csParent.visibility = View.VISIBLE
                    binding.csChild.visibility = View.GONE

                    // Indeterminate takes precedence over parentChecked; only when it is false
                    // does parentChecked choose between checked and unchecked.
                    if (item.isParentIndeterminate) {
                        binding.cbChecked.setCheckedState(MaterialCheckBox.STATE_INDETERMINATE)
                    } else {
                        if (item.parentChecked) {
                            binding.cbChecked.setCheckedState(MaterialCheckBox.STATE_CHECKED)
                        } else {
                            binding.cbChecked.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                        }
                    }
                    binding.tvMessage.text = item.message
                    // parentName is matched against fixed English keys to pick a localized label.
                    // Any name not listed gets the temp files label.
                    binding.tvParentName.text = when (item.parentName) {
                        "Thumbnails" -> binding.root.context.getString(R.string.thumbnails)
                        "Cache" -> binding.root.context.getString(R.string.Key_cache)
                        "Downloads" -> binding.root.context.getString(R.string.downloads)
                        "Trash" -> binding.root.context.getString(R.string.Key_trash)
                        "Empty Folders" -> binding.root.context.getString(R.string.empty_folders)
                        else -> binding.root.context.getString(R.string.temp_files)
                    }
                }


                3 -> {
                    Log.e(
                        "PrintChildSelected",
                        "item.isSelected = ${item.isSelected} ${item.file.path}"
                    )

                    // The last child of a category gets the rounded bottom background
                    val currentList = mDiffer.currentList
                    // The last row of the whole list, and any file followed by a row of another
                    // categoryType, get the bottom background; a file followed by the same
                    // categoryType gets the middle one. For example, files of type A at positions
                    // 4 and 5 followed by a type B row at 6 give 4 the middle shape and 5 the
                    // bottom one. Checking the end of the list first keeps adapterPosition + 1
                    // inside the list.
                    if (adapterPosition == currentList.size - 1) {
                        binding.csChild.background = ContextCompat.getDrawable(
                            binding.root.context, R.drawable.quick_scan_child_bottom_bg
                        )
                    } else if (currentList[adapterPosition].categoryType == currentList[adapterPosition + 1].categoryType) {
                        binding.csChild.background = ContextCompat.getDrawable(
                            binding.root.context, R.drawable.quick_scan_child_bg
                        )
                    } else {
                        binding.csChild.background = ContextCompat.getDrawable(
                            binding.root.context, R.drawable.quick_scan_child_bottom_bg
                        )
                    }
                    binding.csParent.visibility = View.GONE
                    binding.csChild.visibility = View.VISIBLE
                    binding.tvTitle.text =
                        if (item.parentName == binding.root.context.getString(R.string.thumbnails)) {
                            item.file.path.replace(
                                "/storage/emulated/0/", ""
                            )
                        } else {
                            item.file.name
                        }
                    // Setting the box here triggers its listener without a press, so no callback
                    // is sent.
                    binding.cbChildChecked.isChecked = item.isSelected


                    // The audio and APK branches read the file inside this call, while image and
                    // video files are loaded by Glide.
                    setImagesPath(
                        binding = binding,
                        path = item.file.path
                    )
                }
            }
        }
    }

    /**
     * AsyncListDiffer ignores a list instance that is already current, so changes must arrive in a
     * new list rather than as edits to the old one.
     */
    fun submitList(data: List<JunkCategory>) {
        mDiffer.submitList(data)
    }

    fun getCurrentList(): List<JunkCategory> {
        return mDiffer.currentList
    }

    /**
     * The result is the decoded embedded picture, or null when the file has none or any step
     * throws. The retriever is released in every case.
     */
    private fun getAlbumArtwork(audioFilePath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(audioFilePath)
            val artwork = retriever.embeddedPicture
            artwork?.let {
                BitmapFactory.decodeByteArray(it, 0, it.size)
            }
        } catch (e: Exception) {
            Log.e("AlbumArtwork", "Failed to retrieve album artwork", e)
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * This reads package info from an uninstalled archive. Pointing sourceDir and publicSourceDir
     * at that archive lets loadIcon find the icon inside it. The result is null when the archive
     * cannot be parsed.
     */
    private fun getApplicationLogo(apkFilePath: String, packageManager: PackageManager): Drawable? {
        val packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES)
        return packageInfo?.applicationInfo?.apply {
            sourceDir = apkFilePath
            publicSourceDir = apkFilePath
        }?.loadIcon(packageManager)
    }

    fun setImagesPath(binding: ItemScanParentBinding, path: String) {
        // The extension is lowercased with Locale.ROOT, so matching does not depend on the device
        // language; for example, "IMG.JPG" gives "jpg".
        val ext = FileUtils.getFileExtension(path).lowercase(Locale.ROOT)

        // Video formats also go through Glide. A path with no extension, or a .nomedia file, gets
        // the no-media picture, and anything else gets the file manager icon.
        when (ext) {
            "avi", "gif", "mkv", "mp4", "mov", "bmp", "jpg", "JPEG", "jpeg", "png", "webp" -> showGlideImage(
                binding,
                path
            )

            "aac", "m4a", "mid", "mp3", "ogg", "wav", "flac" -> showAlbumArtwork(binding, path)

            "apk" -> {
                // An exception while parsing the archive gets the same generic APK icon as the
                // null case.
                try {
                    val packageManager = binding.ivImage.context.packageManager
                    val applicationLogo = getApplicationLogo(
                        packageManager = packageManager,
                        apkFilePath = path
                    )

                    if (applicationLogo == null) {
                        setVisibility(binding, binding.ivFileImage)
                        binding.ivFileImage.setImageResource(R.drawable.ic_apk)
                    } else {
                        setVisibility(binding, binding.ivImage)
                        binding.ivImage.setImageDrawable(applicationLogo)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    setVisibility(binding, binding.ivFileImage)
                    binding.ivFileImage.setImageResource(R.drawable.ic_apk)
                }
            }

            "csv", "doc", "pdf", "ppt", "txt", "xls", "docx", "html", "pptx", "xlsx" -> showDocumentIcon(
                binding
            )

            "", "nomedia" -> showNoMediaIcon(binding)
            else -> showFileManagerIcon(binding)
        }
    }

    /**
     * Both image views are hidden before one is shown, so exactly one is visible after any branch,
     * whatever a recycled holder showed before.
     */
    private fun setVisibility(binding: ItemScanParentBinding, visibleView: ImageView) {
        binding.ivFileImage.visibility = View.GONE
        binding.ivImage.visibility = View.GONE
        visibleView.visibility = View.VISIBLE
    }

    private fun showNoMediaIcon(binding: ItemScanParentBinding) {
        setVisibility(binding, binding.ivImage)
        binding.ivImage.setImageResource(R.drawable.no_media_image)
    }

    private fun showAlbumArtwork(binding: ItemScanParentBinding, path: String) {
        val albumArtwork = getAlbumArtwork(path)
        if (albumArtwork == null) {
            setVisibility(binding, binding.ivFileImage)
            binding.ivFileImage.setImageResource(R.drawable.primary_ic_audio)
        } else {
            setVisibility(binding, binding.ivImage)
            binding.ivImage.setImageBitmap(albumArtwork)
        }
    }

    private fun showGlideImage(binding: ItemScanParentBinding, path: String) {
        setVisibility(binding, binding.ivImage)
        // The size is the _40sdp dimension rounded to pixels. Glide decodes at this square size,
        // caches both the source and the resized result on disk, and shows the no-media picture if
        // loading fails.
        val mSize = binding.root.context.resources.getDimension(R.dimen._40sdp).roundToInt()
        Glide.with(binding.ivImage.context)
            .load(path)
            .override(mSize)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.no_media_image)
            .into(binding.ivImage)
    }

    private fun showDocumentIcon(binding: ItemScanParentBinding) {
        setVisibility(binding, binding.ivFileImage)
        binding.ivFileImage.setImageResource(R.drawable.primary_ic_documents)
    }

    private fun showFileManagerIcon(binding: ItemScanParentBinding) {
        setVisibility(binding, binding.ivFileImage)
        binding.ivFileImage.setImageResource(R.drawable.primary_file_manager)
    }

    inner class CategoryViewHolder(val binding: ItemScanCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * categoryName is mapped to a localized heading, and unknown names fall back to the
         * unnecessary-data label.
         */
        fun bindCategory(item: JunkCategory) {
            binding.tvCategory.text = when (item.categoryName) {
                "Unnecessary Data" -> binding.root.context.getString(R.string.string_unnecessary_data)
                "Need to Review" -> binding.root.context.getString(R.string.string_need_to_review)
                else -> binding.root.context.getString(R.string.string_unnecessary_data)
            }
        }
    }
}
