/*
 * Provides a generic RecyclerView adapter base that inflates each row through a subclass-supplied
 * view-binding factory and passes every non-null item to the subclass's bind method. Alongside
 * this adapter plumbing it offers row helpers: opening a file in another app through a
 * FileProvider URI, formatting durations and timestamps, and choosing a thumbnail or icon for a
 * file path by its extension. Binding a row also creates the TinyDB instance that the date
 * formatter reads its locale from, so date formatting works only after at least one row has been
 * bound.
 */
package com.sybero.phone.cleaner.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybero.phone.cleaner.util.TinyDB
import com.intuit.sdp.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Rows come from data, which is read with !! for the item count, so it must be non-null before the
 * RecyclerView asks for items; binding skips null entries.
 */
abstract class BaseAdapters<BINDING : ViewBinding, T>(var data: List<T>?) :
    RecyclerView.Adapter<BaseViewHolder<BINDING>>() {
    /**
     * The arguments are the inflater, the parent RecyclerView and the attach flag;
     * onCreateViewHolder always passes false because RecyclerView attaches row views itself.
     */
    abstract val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> BINDING
    abstract fun bind(binder: BINDING, item: T, position: Int, holder: BaseViewHolder<BINDING>)

    //You can use this for binding recycle view item button click and other on view creations
    open fun viewHolder(binder: BINDING) {}
    /**
     * Reassigned on every onBindViewHolder from the row's context; reading it before the first
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var tinyDB: TinyDB

    /**
     * Builds a Locale from the language code stored under SELECTED_LANGUAGE, and all three date
     * patterns below use it.
     */
    private fun getLocal(): Locale? {
        val selectedLanguage = tinyDB.getString("SELECTED_LANGUAGE")
        return Locale(selectedLanguage)
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
     * paths configured for that authority. The read-grant flag lets the chosen app open the
     * content URI, and NEW_TASK is also set on the chooser because the context may not be an
     * Activity.
     */
    fun openFileWithType(file: File, context: Context) {
        val result = FileProvider.getUriForFile(
            context, "com.sybero.phone.cleaner.provider", file
        )
        val openFileIntent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
            flags = android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            data = result
            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(android.content.Intent.createChooser(openFileIntent, "Open with").addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Reads package info straight from an APK file without installing it; pointing sourceDir and
     * publicSourceDir at the archive lets loadIcon find the icon resources inside it. Returns null
     * when the file cannot be parsed as a package.
     */
    private fun getApplicationLogo(apkFilePath: String, packageManager: PackageManager): Drawable? {
        // Get the package information
        val packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, 0)
        if (packageInfo != null) {
            val appInfo = packageInfo.applicationInfo
            appInfo.sourceDir = apkFilePath
            appInfo.publicSourceDir = apkFilePath
            return appInfo.loadIcon(packageManager)
        }
        return null
    }

    /**
     * Returns the embedded cover picture decoded as a Bitmap, or null when the file has none or
     * cannot be read. The finally block releases the retriever even on the early return from
     * inside let.
     */
    private fun getAlbumArtwork(audioFilePath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            // Set the data source to the audio file
            retriever.setDataSource(audioFilePath)
            // Get the embedded picture (album artwork)
            val artworkData = retriever.embeddedPicture
            // Convert the byte array to a Bitmap
            artworkData?.let {
                return BitmapFactory.decodeByteArray(it, 0, it.size)
            }
        } catch (e: Exception) {
            Log.e("AlbumArtwork", "Failed to retrieve album artwork", e)
        } finally {
            retriever.release()
        }
        return null
    }


    /**
     * Splits milliseconds into whole hours, leftover minutes and leftover seconds. For example,
     * 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 120 − 3600 = 5 s, so "01:02:05", while
     * 125,000 ms has no hours and gives "02:05". Fractions of a second are dropped.
     */
    fun getVideoTimeFormat(totalTime: Long): String {

        val hours = TimeUnit.MILLISECONDS.toHours(totalTime)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(totalTime) - TimeUnit.HOURS.toMinutes(hours)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                    TimeUnit.MINUTES.toSeconds(minutes) -
                    TimeUnit.HOURS.toSeconds(hours)

        return if (hours > 0)
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        else
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /**
     * Chooses a pattern by how far back the timestamp is: within the last seven days it shows the
     * weekday, within the last year the day and month, and otherwise the full date with year.
     * Timestamps later than now fail both range checks and get the full-date pattern.
     */
    fun getDateFromTimeInMillis(timestamp: Long): String {

        val date = Date(timestamp)

        val calendar = Calendar.getInstance()
        val currentDateTime = calendar.time

        val oneYearBackDateTime = Calendar.getInstance().apply {
            time = currentDateTime
            add(Calendar.YEAR, -1)
        }.time

        // This mutates calendar, so currentDateTime and the one-year bound must be taken before
        // it. currentDateTime stays unchanged because Calendar.getTime returns a new Date.
        val oneWeekBackDateTime = calendar.apply {
            add(Calendar.DAY_OF_YEAR, -7)
        }.time

        val dateFormatToShow =
            when {
                // A timestamp three days old, for instance, lands here and formats like "Monday at
                // 10:30 AM" in the stored locale.
                date >= oneWeekBackDateTime && date <= currentDateTime -> {
                    SimpleDateFormat("EEEE 'at' hh:mm a",  getLocal())
                }
                date >= oneYearBackDateTime && date <= currentDateTime -> {
                    SimpleDateFormat("dd MMM 'at' hh:mm a", getLocal())
                }
                else -> {
                    SimpleDateFormat("dd MMM yyyy 'at' hh:mm a", getLocal())

                }
            }

        return dateFormatToShow.format(date)
    }

    override fun getItemCount(): Int {
        return data!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return data!!.size
    }

    /**
     * tinyDB is created from the row's context before bind runs, so subclasses can call
     * getDateFromTimeInMillis from bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<BINDING>, position: Int) {
        tinyDB = TinyDB(holder.binder.root.context)
        data?.get(position)?.let { bind(holder.binder, it, position, holder) }
    }

    /**
     * viewHolder runs once per created holder, before any binding, so listeners set there are
     * attached once rather than on every rebind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BINDING> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binder = bindingInflater.invoke(layoutInflater, parent, false)
        viewHolder(binder)
        return BaseViewHolder(binder)
    }


    /**
     * Picks the row's image from the lowercased file extension. Videos and pictures get a Glide
     * thumbnail scaled to 40sdp with no padding and center crop, audio gets its cover art or a
     * padded audio icon, APKs get their own icon or a generic APK icon, and documents and unknown
     * types get a padded document icon. Glide shows no_media_image when loading fails.
     */
    fun setImages(ivImage: ImageView, path: String) {
        val fileExtension = FileUtils.getFileExtension(path)
        Log.e("PrintfileExtension", "fileExtension = " + fileExtension)
        when {
            fileExtension.lowercase() in arrayOf(
                "nomedia"
            ) -> {
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.setImageResource(com.sybero.phone.cleaner.R.drawable.no_media_image)
            }

            fileExtension.lowercase() in arrayOf(
                "avi", "mkv", "mp4", "mov", "gif"
            ) -> {
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                try {
                    val targetSize = ivImage.context.resources.getDimension(R.dimen._40sdp).roundToInt()
                    // Video thumbnails cache both the source and the resized result
                    // (DiskCacheStrategy.ALL), whereas still images below keep only the source
                    // data on disk.
                    Glide.with(ivImage.context)
                        .load(path)
                        .override(targetSize)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .error(com.sybero.phone.cleaner.R.drawable.no_media_image)
                        .into(ivImage)
                } catch (e: java.lang.Exception) {

                }
            }

            fileExtension.lowercase() in arrayOf(
                "jpg", "jpeg", "png", "bmp", "webp", "JPEG"
            ) -> {
                ivImage.setPadding(0, 0, 0, 0)
                Log.e("PrintSizeImage", "ivImage.height = " + ivImage.height)
                ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                try {
                    val targetSize = ivImage.context.resources.getDimension(R.dimen._40sdp).roundToInt()
                    Glide.with(ivImage.context)
                        .load(path)
                        .override(targetSize)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .skipMemoryCache(false)
                        .error(com.sybero.phone.cleaner.R.drawable.no_media_image)
                        .into(ivImage)
                } catch (e: java.lang.Exception) {

                }
            }

            fileExtension.lowercase() in arrayOf(
                "aac", "m4a", "mid", "mp3", "ogg", "flac", "opus", "wav"
            ) -> {
                val artwork = getAlbumArtwork(path)
                // The fallback icon gets 30 px padding and FIT_CENTER so it sits smaller inside
                // the frame, while real artwork fills the frame with center crop.
                if (artwork == null) {
                    ivImage.setPadding(30, 30, 30, 30)
                    ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
                    ivImage.setImageResource(com.sybero.phone.cleaner.R.drawable.primary_ic_audio)
                } else {
                    ivImage.setPadding(0, 0, 0, 0)
                    ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    ivImage.setImageBitmap(artwork)
                }
            }

            fileExtension.lowercase() in arrayOf(
                "apk"
            ) -> {
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                // Any exception while reading the archive falls back to the generic APK icon, the
                // same as a null result.
                try {
                    val packageManager: PackageManager = ivImage.context.packageManager
                    val iconDrawable: Drawable? = getApplicationLogo(path, packageManager)
                    if (iconDrawable != null) {
                        ivImage.setImageDrawable(iconDrawable)
                    } else {
                        ivImage.setImageResource(com.sybero.phone.cleaner.R.drawable.ic_apk)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    ivImage.setImageResource(com.sybero.phone.cleaner.R.drawable.ic_apk)
                }

            }

            fileExtension.lowercase() in arrayOf(
                "doc", "pdf", "ppt", "txt", "docx", "xls", "xlsx", "pptx", "csv"
            ) -> {
                ivImage.setPadding(30, 30, 30, 30)
                ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
               ivImage.setImageResource(com.sybero.phone.cleaner.R.drawable.primary_ic_documents)
            }

            fileExtension.lowercase() in arrayOf("") -> {
                ivImage.setPadding(0, 0, 0, 0)
                ivImage.setImageResource(com.sybero.phone.cleaner.R.drawable.no_media_image)
            }

            else -> {
                ivImage.setPadding(30, 30, 30, 30)
                ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
                ivImage.setImageResource(com.sybero.phone.cleaner.R.drawable.primary_ic_documents)
            }
        }
    }

}
