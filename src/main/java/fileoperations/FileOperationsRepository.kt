/*
 * Turns a photo into a JPEG at a quality chosen by level. The result is kept either as a cache
 * preview or, when smaller, in the photo's place.
 */
package fileoperations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-encodes a photo as JPEG at the quality of the chosen level (LOW 80, MEDIUM 65, HIGH 50, the
 * values the compress screen shows).
 */
class FileOperationsRepository(private val context: Context) {

    /**
     * With [replaceOriginal] the smaller result takes the photo's place and the photo's file is
     * returned; otherwise the result is a preview in the cache and the original stays as it is.
     */
    suspend fun compressFile(
        model: FileManagerModel,
        compressionType: CompressionType,
        replaceOriginal: Boolean
    ): File = withContext(Dispatchers.IO) {
        val original = File(model.filePath)
        val quality = when (compressionType) {
            CompressionType.LOW -> 80
            CompressionType.MEDIUM -> 65
            CompressionType.HIGH -> 50
        }
        val bytes = original.readBytes()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IOException("Cannot decode ${model.filePath}")
        val target = if (replaceOriginal) {
            File(original.parentFile, ".${original.name}.compressing")
        } else {
            // Previews are named by level, for example HIGH_a.jpg, so a photo's previews at
            // different levels sit side by side.
            File(File(context.cacheDir, "compressed").apply { mkdirs() }, "${compressionType.name}_${original.name}")
        }
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap.recycle()
        if (!replaceOriginal) return@withContext target
        // The photo is replaced only when the new file is smaller.
        if (target.length() < original.length() && target.renameTo(original)) original
        else original.also { target.delete() }
    }
}
