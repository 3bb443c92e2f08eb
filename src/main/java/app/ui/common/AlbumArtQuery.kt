/*
 * Loads album art for an audio file into an ImageView. It looks up the file's album ID in
 * MediaStore by its path, turns that ID into an album-art content Uri, and hands the Uri to Glide
 * on the main thread. The query runs on whatever dispatcher the caller uses, and only the Glide
 * call switches to Main.
 */
package app.ui.common

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sybero.phone.cleaner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

suspend fun loadAlbumArt(
    loader: BaseFileAdapter, // you can pass `this` from the adapter
    imageView: ImageView,
    filePath: String
) {
    val contentResolver = imageView.context.contentResolver
    // 1) Find album ID
    val albumId = contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Audio.AudioColumns.ALBUM_ID),
        "${MediaStore.Audio.AudioColumns.DATA} = ?",
        arrayOf(filePath),
        null
    )?.use {
        // Only the first matching row is read, and with no match albumId is null; a null cursor
        // from query also leaves it null.
        if (it.moveToFirst()) {
            it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID))
        } else null
    }

    // 2) Build Uri
    val albumArtUri = albumId?.let {
        // Appends the ID as the last path segment, so album ID 42 gives the album-art Uri ending
        // in /42.
        ContentUris.withAppendedId(
            Uri.parse("content://media/external/audio/albumart"),
            it
        )
    }

    // 3) Load with Glide on Main
    withContext(Dispatchers.Main) {
        try {
            // Glide's into must run on the main thread, which is why this block is wrapped in
            // withContext(Dispatchers.Main).
            Glide.with(imageView.context)
                .asDrawable()
                .load(albumArtUri)
                .override(
                    imageView.context.resources.getDimension(R.dimen.dp_160).roundToInt(),
                    imageView.context.resources.getDimension(R.dimen.dp_160).roundToInt()
                )
                .d(P1.l_2.b)
                .s(false)
                .e(R.drawable.ic_default_audio)
                .into(imageView)
        } catch (e: Exception) {
            // load failures are ignored
        }
    }
}
