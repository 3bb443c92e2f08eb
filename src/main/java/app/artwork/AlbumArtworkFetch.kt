/*
 * Reads the picture embedded in the media file at filePath and picks how to show it. The raw bytes
 * go to EmbeddedArtworkLoader, a missing picture goes to ShowPlaceholderArtwork, and any exception
 * goes to ShowFallbackArtwork. The retriever runs on the caller's dispatcher, while every display
 * step switches to Dispatchers.Main.
 */
package app.artwork

import android.media.MediaMetadataRetriever
import android.util.Log
import app.ui.binding.MultiLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumArtworkFetch(
    private val filePath: String,
    private val owner: QuickScanAdapter,
    private val holder: MultiLayoutBinding
) {
    suspend fun run() {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            // This is null when the file carries no embedded picture, which selects the
            // placeholder branch below.
            val art = retriever.embeddedPicture

            if (art != null) {
                withContext(Dispatchers.Main) {
                    EmbeddedArtworkLoader(
                        owner = owner,
                        holder = holder,
                        pictureBytes = art
                    ).run()
                }
            } else {
                withContext(Dispatchers.Main) {
                    ShowPlaceholderArtwork(
                        owner = owner,
                        holder = holder
                    ).run()
                }
            }
        } catch (e: Exception) {
            Log.e("AlbumArtwork", "Failed to retrieve album artwork", e)
            withContext(Dispatchers.Main) {
                ShowFallbackArtwork(
                    owner = owner,
                    holder = holder
                ).run()
            }
        } finally {
            // This runs on all three paths, so the retriever is released even when setDataSource
            // throws.
            retriever.release()
        }
    }
}
