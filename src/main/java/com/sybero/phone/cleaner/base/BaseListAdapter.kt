/*
 * Base RecyclerView list adapter that inflates a view binding for each row through a lambda the
 * subclass supplies, and passes each item to the abstract bind. It also offers file helpers that
 * subclasses can call from bind. Creating a row runs bindingInflater and then the viewHolder hook,
 * once per holder. Binding runs getItem and then bind for every position. The helpers sort paths
 * by extension, format timestamps relative to now, pick a thumbnail for an ImageView, and open a
 * file through a FileProvider URI, sharing no state with the adapter.
 */
package com.sybero.phone.cleaner.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybero.phone.cleaner.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Subclasses supply a DiffUtil.ItemCallback so that submitList can work out which rows changed,
 * along with the binding inflater and bind.
 */
abstract class BaseListAdapter<T, VB : ViewBinding>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BaseListAdapter<T, VB>.BaseViewHolder<VB>>(diffCallback) {
    /**
     * Called with attachToParent set to false, in the same shape as a generated binding's inflate
     * function.
     */
    abstract val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> VB

    /**
     * Holds the row's binding so that bind gets typed views directly.
     */
    inner class BaseViewHolder<VB : ViewBinding>(val binding: VB) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Runs on every bind, including rebinds of recycled holders, so it must set every view state
     * it depends on; the holder is passed along as well.
     */
    abstract fun bind(binding: VB, item: T, position: Int, holder: BaseViewHolder<VB>)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB> {
        val inflater = LayoutInflater.from(parent.context)

        /**
         * RecyclerView adds the row view to its parent itself, so the view must not be attached
         * here.
         */
        val binding = bindingInflater.invoke(inflater, parent, false)
        /**
         * Hook for one-time setup of a newly created row, such as listeners, that should not
         * repeat on every bind.
         */
        viewHolder(binding)
        return BaseViewHolder(binding)
    }

    open fun viewHolder(binder: VB) {}

    override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int) {
        bind(holder.binding, getItem(position), position, holder)
    }

    /**
     * Matches the lowercased path suffix, so ".JPG" counts as Image, and the first matching group
     * wins. A path with no listed suffix, including one with no extension at all, gives Other.
     * These groups are separate from the extension lists in setImages.
     */
    fun getFileType(filePath: String): String {
        val lowercasePath = filePath.lowercase()
        return when {
            lowercasePath.endsWith(".jpg") || lowercasePath.endsWith(".jpeg") || lowercasePath.endsWith(
                ".png"
            )
                    || lowercasePath.endsWith(".gif") || lowercasePath.endsWith(".bmp") || lowercasePath.endsWith(
                ".webp"
            )
                    || lowercasePath.endsWith(".heif") || lowercasePath.endsWith(".svg")
                -> "Image"

            lowercasePath.endsWith(".mp4") || lowercasePath.endsWith(".3gp") || lowercasePath.endsWith(
                ".avi"
            )
                    || lowercasePath.endsWith(".mkv") || lowercasePath.endsWith(".flv") || lowercasePath.endsWith(
                ".mov"
            )
                    || lowercasePath.endsWith(".wmv") || lowercasePath.endsWith(".webm")
                -> "Video"

            lowercasePath.endsWith(".mp3") || lowercasePath.endsWith(".wav") || lowercasePath.endsWith(
                ".flac"
            )
                    || lowercasePath.endsWith(".aac") || lowercasePath.endsWith(".ogg") || lowercasePath.endsWith(
                ".m4a"
            )
                    || lowercasePath.endsWith(".wma") || lowercasePath.endsWith(".amr")
                -> "Audio"

            lowercasePath.endsWith(".txt") || lowercasePath.endsWith(".doc") || lowercasePath.endsWith(
                ".docx"
            )
                    || lowercasePath.endsWith(".pdf") || lowercasePath.endsWith(".ppt") || lowercasePath.endsWith(
                ".pptx"
            )
                    || lowercasePath.endsWith(".xls") || lowercasePath.endsWith(".xlsx") || lowercasePath.endsWith(
                ".odt"
            )
                    || lowercasePath.endsWith(".ods") || lowercasePath.endsWith(".odp") || lowercasePath.endsWith(
                ".rtf"
            )
                    || lowercasePath.endsWith(".csv")
                -> "Document"

            lowercasePath.endsWith(".apk") -> "APK"
            else -> "Other"
        }
    }

    /**
     * Formats an epoch-millisecond time with a pattern chosen by its age: weekday and time within
     * the last seven days, day and month within the last year, and the full date otherwise. For
     * example, a time three days ago renders like "Monday at 04:15 PM". Hours use the 12-hour
     * clock with an AM/PM marker in the default locale.
     */
    fun getDateFromTimeInMillis(timestamp: Long): String {
        val date = Date(timestamp)

        val calendar = Calendar.getInstance()
        val today = calendar.time

        // Built from its own Calendar so that the seven-day shift below does not affect it.
        val previousYear = Calendar.getInstance().apply {
            time = today
            add(Calendar.YEAR, -1)
        }.time

        // apply changes calendar itself, but today was already captured as a Date, so today keeps
        // the current time.
        val lastWeek = calendar.apply {
            add(Calendar.DAY_OF_YEAR, -7)
        }

        val format = when {
            // Checked first so that the last week wins over the one-year range that contains it.
            date >= lastWeek.time && date <= today -> {
                SimpleDateFormat(
                    "EEEE 'at' hh:mm a",
                    Locale.getDefault()
                )
            }

            date >= previousYear && date <= today -> {
                SimpleDateFormat(
                    "dd MMM 'at' hh:mm a",
                    Locale.getDefault()
                )
            }

            else -> {
                // Future timestamps also land here, because both ranges above end at today.
                SimpleDateFormat(
                    "dd MMM yyyy 'at' hh:mm a",
                    Locale.getDefault()
                )
            }
        }

        return format.format(date)
    }

    /**
     * Reads the picture embedded in an audio file's metadata. Returns null if there is no picture,
     * if it cannot be decoded, or if the source fails to open.
     */
    private fun getAlbumArtwork(audioFilePath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(audioFilePath)
            val artworkBytes = retriever.embeddedPicture ?: return null
            BitmapFactory.decodeByteArray(artworkBytes, 0, artworkBytes.size)
        } catch (e: Exception) {
            Log.e("AlbumArtwork", "Failed to retrieve album artwork", e)
            null
        } finally {
            // Also runs on the early null return, so the retriever is released on every path.
            retriever.release()
        }
    }

    /**
     * Parses an APK archive without installing it and loads its application icon.
     */
    private fun getApplicationLogo(apkFilePath: String, packageManager: PackageManager): Drawable? {
        return try {
            val packageInfo =
                packageManager.getPackageArchiveInfo(apkFilePath, 0)
            packageInfo?.let {
                // The parsed ApplicationInfo is pointed at the archive through sourceDir and
                // publicSourceDir so that loadIcon can read its resources. A null applicationInfo
                // throws here and ends in the catch, which returns null.
                it.applicationInfo!!.apply {
                    sourceDir = apkFilePath
                    publicSourceDir = apkFilePath
                }.loadIcon(packageManager)
            }
        } catch (e: Exception) {
            Log.e("PrintQuickScanException", "APK Glide = " + e.message)
            e.printStackTrace()
            null
        }
    }

    /**
     * Chooses a thumbnail from the lowercased extension. Recycled ImageViews keep padding and
     * scaleType from their previous row, so most branches set both. Fixed icons get 30px padding
     * with FIT_CENTER, and real media gets zero padding with CENTER_CROP.
     */
    fun setImages(ivImage: ImageView, path: String) {
        when (FileUtils.getFileExtension(path).lowercase()) {

            "aac", "m4a", "mid", "mp3", "ogg", "flac", "wav" -> {
                // Read synchronously from the file on the calling thread; a null result falls back
                // to the generic audio icon.
                val albumArtwork = getAlbumArtwork(path)
                if (albumArtwork == null) {
                    ivImage.setPadding(30, 30, 30, 30)
                    ivImage.scaleType = ScaleType.FIT_CENTER
                    ivImage.setImageResource(R.drawable.primary_ic_audio)
                } else {
                    ivImage.setPadding(0, 0, 0, 0)
                    ivImage.scaleType = ScaleType.CENTER_CROP
                    ivImage.setImageBitmap(albumArtwork)
                }
            }


            "csv", "doc", "pdf", "ppt", "txt", "docx", "pptx", "xls", "xlsx" -> {
                ivImage.setPadding(30, 30, 30, 30)
                ivImage.scaleType = ScaleType.FIT_CENTER
                ivImage.setImageResource(R.drawable.primary_ic_documents)
            }

            "avi",
            "gif",
            "mkv",
            "mp4",
            "mov",
            "bmp",
            "jpg",
            "JPEG",
            "jpeg",
            "png",
            "webp" -> {
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.scaleType = ScaleType.CENTER_CROP
                try {
                    // Glide loads asynchronously and shows no_media_image if loading fails; this
                    // catch only covers errors thrown while starting the request.
                    Glide.with(ivImage.context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.no_media_image).into(ivImage)
                } catch (e: Exception) {
                }
            }

            "nomedia" -> {
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.setImageResource(R.drawable.no_media_image)
            }

            "" -> {
                // A path with no extension gets the same placeholder as .nomedia files.
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.setImageResource(R.drawable.no_media_image)
            }

            "apk" -> {
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.scaleType = ScaleType.CENTER_CROP
                try {
                    // If the icon is null or parsing throws, the generic APK drawable is shown
                    // instead.
                    val packageManager = ivImage.context.packageManager
                    val applicationLogo = getApplicationLogo(path, packageManager)
                    if (applicationLogo == null) {
                        ivImage.setImageResource(R.drawable.ic_apk)
                    } else {
                        ivImage.setImageDrawable(applicationLogo)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    ivImage.setImageResource(R.drawable.ic_apk)
                }
            }

            else -> {
                // Any extension not listed above gets the generic file icon.
                ivImage.setPadding(30, 30, 30, 30)
                ivImage.scaleType = ScaleType.FIT_CENTER
                ivImage.setImageResource(R.drawable.primary_file_manager)
            }
        }
    }

    /**
     * Opens the file in a viewer the user picks from a chooser.
     */
    fun openFileWithType(file: File, context: Context) {
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // one of that provider's configured paths, or this call throws IllegalArgumentException.
        val fileUri: Uri = FileProvider.getUriForFile(
            context, "com.sybero.phone.cleaner.provider", file
        )

        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK allows starting from a non-Activity context. This assignment replaces all
        // existing flags, so the read grant is added after it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.data = fileUri
        // Lets the app that receives the intent read the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "Open with")
        // The chooser is the intent actually started, so it needs NEW_TASK as well.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
