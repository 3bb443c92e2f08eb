/*
 * Scans lists of image records three ways and saves what it finds through the file-manager DAO.
 * Exact duplicates are found by MD5 of the file bytes, and each group gets a numeric id. Visually
 * similar images are found by a 64-bit DCT hash compared by Hamming distance, and each group gets
 * a number. Blurry shots are picked out from EXIF exposure, ISO and aperture and get a blur flag.
 * Each scan reports progress through its callback, on a scale that tops out at 30 or 40.
 */
package app.imagescan

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import app.database.query.FileUpdateCallable
import app.db.sync.AppDataRepository
import app.filescan.FileScanner
import androidx.exifinterface.media.ExifInterface as ExifReader
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import app.util.HexDigits
import androidx.room.CoroutinesRoom
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.math.min

/**
 * Every database write casts context.dbProvider to AppDataRepository to reach the context for the
 * DAO, so that cast must hold.
 */
class ImageScanner(val context: FileScanner) : AppDetailViewModel() {

    /** Find duplicate images by MD5/Hash */
    suspend fun findExactDuplicates(
        imageFiles: List<FileManagerModel>,
        progressListener: (Int) -> Unit
    ) {
        // Maps a hex digest to every file whose bytes produced it.
        val imageHashMap = HashMap<String, MutableList<FileManagerModel>>()

        imageFiles.forEachIndexed { index, file ->
            // Blank or missing paths are not hashed
            val md5Hash = file.filePath?.takeIf { path -> path.any { !Character.isWhitespace(it) } }
                ?.let { calculateMD5(it) } ?: ""
            // Files with a blank path and files whose hash could not be read all share one key
            // with each other.
            val key = md5Hash.takeIf { it.isNotEmpty() } ?: ""
            val group = imageHashMap.getOrPut(key) { mutableListOf() }
            group.add(file)
            // Integer division keeps this between 0 and 29: with 10 files, index 9 gives 270 / 10
            // = 27. An empty list never reaches this line, so there is no division by zero.
            progressListener((index * 30) / imageFiles.size)
        }
        Log.e("PrintHashMapSize","mapSize = "+imageHashMap.entries.size+" || valueSize = "+imageHashMap.values.size)
        // The id goes up for every map entry, single-file ones too, so the ids written can skip
        // numbers. HashMap order decides which group gets which id.
        var id = 0;
        imageHashMap.forEach {
            id += 1;
            val imageGroup = it.value
            // Only content shared by two or more files is written.
            if (imageGroup.size > 1) {
                Log.e("PrintWorkerProgress","FOUND DUPLICATE")

                imageGroup.forEach { modelItem ->
                        val dao = CleanMasterDbClient.getInstance((context.dbProvider as AppDataRepository).context)
                            .fileManagerDao()

                        // Each file is written in its own transaction, and the call suspends until
                        // that write is done.
                        CoroutinesRoom.execute(
                            dao.database,
                            true,
                            FileUpdateCallable(
                                dao,
                                id,
                                modelItem.filePath
                            )
                        )
                }
            }
        }
        Log.e("PrintAfterAllProcessDone","PrintAfterAllProcessDone  done")
    }

    /** Find similar images using Perceptual Hashing (pHash) */
    suspend fun findSimilarImages(imageFiles: List<FileManagerModel>, progressListener: (Int) -> Unit) {
        var workerProgress: Int
        workerProgress = 0
        val imageHashMap = mutableMapOf<FileManagerModel, String>()
        val groupedSimilarImages = mutableMapOf<String, MutableList<FileManagerModel>>()
        imageFiles.forEachIndexed { index, file ->
            val bitmap = BitmapFactory.decodeFile(file.filePath)
            if (bitmap == null) {
                return@forEachIndexed
            }
            val similarHash = generatePerceptualHash(bitmap)
            imageHashMap[file] = similarHash

            // The fraction is cumulative and is added to a running total, so progress climbs fast
            // and then sticks at 20. With 5 files it goes 0, 4, 12, 20.
            val progress = ((index.toFloat() / imageFiles.size) * 20).toInt()
            workerProgress = min(workerProgress + progress, 20)
            progressListener(workerProgress)
        }
        workerProgress = 20
        var checkedCount = 0

        // Grouping is greedy in map order: each image is checked against the key of every existing
        // group, which is the hash of that group's first image.
        imageHashMap.entries.forEachIndexed { _, entry ->
            val (imageA, hashA) = entry

            var foundSimilar = false
            synchronized(groupedSimilarImages) {
                // Each group is keyed by the hash of its first image
                groupedSimilarImages.forEach { (hashB, group) ->
                    if (hammingDistance(hashA, hashB) <= 1) {
                        group.add(imageA)
                        foundSimilar = true
                    }
                }
            }

            // An identical hash matches at distance 0 above, so keys here stay unique.
            if (!foundSimilar) {
                synchronized(groupedSimilarImages) {
                    groupedSimilarImages[hashA] = mutableListOf(imageA)
                }
            }

            checkedCount++
            val progress = ((checkedCount.toFloat() / imageHashMap.size) * 20).toInt()
            workerProgress = min(workerProgress + progress, 30)
            progressListener(workerProgress)
        }

        // The write phase starts again from 20 and is capped at 40.
        workerProgress = 20

        var groupNumber = 0
        // groupNumber counts only these groups, so the numbers written are 1 to n.
        val filteredGroups = groupedSimilarImages.filter { it.value.size > 1 }

        filteredGroups.forEach { (_, group) ->
            groupNumber++
            if (group.size > 1) {
                val filePaths = ArrayList<String>()
                group.forEach {
                    filePaths.add(it.filePath)
                }
                if(filePaths.size >0) {
                    Log.e("PrintWorkerProgress","FOUND SIMILAR")

                    val dao = CleanMasterDbClient.getInstance((context.dbProvider as AppDataRepository).context)
                        .fileManagerDao()

                    // All paths of one group go in a single transaction, with its group number.
                    CoroutinesRoom.execute(
                        dao.database,
                        true,
                        FileUpdateCallable(
                            dao,
                            filePaths,
                            groupNumber
                        )
                    )
                }
            }
            // With 4 groups, group 1 adds 7 to reach 27, and group 2 adds 15, which is capped at
            // 40.
            workerProgress = min(workerProgress + ((groupNumber.toFloat() / filteredGroups.size) * 30).toInt(), 40)
            progressListener(workerProgress)
        }
        progressListener(40)
        Log.e("PrintWorkerProgress","SIMILAR FINISHED")
    }


    /** Detect blurry images based on metadata ExifInterface */
    suspend fun detectBlurImages(deletedImages: List<FileManagerModel>, progressListener: (Int) -> Unit) {
        var waitCount: Int = 0
        // Any one of the three EXIF tests is enough to flag a file. A tag that is missing or won't
        // parse gives null, and that test is skipped.
        deletedImages.forEach { model ->
            waitCount += 1
            try {
                val exposureTime = getExifValue(model.filePath, "ExposureTime")?.toFloatOrNull()
                val iso = getExifValue(model.filePath, "ISO")?.toIntOrNull()
                val aperture = getExifValue(model.filePath, "FNumber")?.toFloatOrNull()

                // 1/30 s is about 0.0333, so an exposure of 0.05 flags the file.
                if ((exposureTime != null && exposureTime > 1f/30) // Slow shutter speed
                    || (iso != null && iso > 800) // High ISO
                    || (aperture != null && (aperture < 1.8f || aperture > 16f)) // Aperture outside 1.8..16
                ) {
                    Log.e("PrintWorkerProgress","FOUND BLUR")
                    Log.e("PrintBlurImageTask", "PrintBlurImageTask found at id = " + model.filePath)

                    val dao = CleanMasterDbClient.getInstance((context.dbProvider as AppDataRepository).context)
                        .fileManagerDao()

                    dao.setBlur(model.filePath, true)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // A file that throws skips its progress report.
                return@forEach
            }
            // waitCount runs from 1 to size, so the last report is 30. With 4 files it reports 7,
            // 15, 22, 30.
            progressListener((waitCount * 30) / deletedImages.size)
        }
    }

    /** Generate perceptual hash (pHash) using DCT method */
    private fun generatePerceptualHash(bitmap: Bitmap): String {
        // Filtered scaling down to 8x8 gives the 64 samples the hash is built from.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 8, 8, true)
        val pixels = IntArray(64)
        scaledBitmap.getPixels(pixels, 0, 8, 0, 0, 8, 8)
        // Only the red channel is used as the brightness value.
        val grayscale = pixels.map { Color.red(it).toDouble() }.toDoubleArray()
        // The 64 pixels are transformed as one flat sequence, not as a 2-D block.
        val dctValues = computeDCT(grayscale)
        // Index 32 of the sorted values is the upper median. Values below it give 0 and all others
        // give 1, so at least 32 bits are 1.
        val median = dctValues.sorted()[dctValues.size / 2]
        return dctValues.joinToString("") { if (it < median) "0" else "1" }
    }

    /** One-dimensional DCT-II with orthonormal scaling */
    private fun computeDCT(input: DoubleArray): DoubleArray {
        val size = input.size
        val output = DoubleArray(size)
        for (k in 0 until size) {
            var sum = 0.0
            for (n in 0 until size) {
                // X_k = sum over n of x_n * cos(pi * (2n+1) * k / (2N)).
                sum = Math.cos((n * 2 + 1) * k * Math.PI / (size * 2)) * input[n] + sum
            }
            // With N = 64 the scale is sqrt(2/64), about 0.177. For k = 0 the extra 1/sqrt(2)
            // makes it 0.125.
            var value = Math.sqrt(2.0 / size) * sum
            if (k == 0) {
                value /= Math.sqrt(2.0)
            }
            output[k] = value
        }
        return output
    }

    /** Compute Hamming Distance to compare similarity of perceptual hashes */
    private fun hammingDistance(hash1: String, hash2: String): Int {
        // Compares position by position over hash1's length, so hash2 must be at least that long.
        // Both are 64 characters here.
        return hash1.indices.count { hash1[it] != hash2[it] }
    }

    companion object {

        /**
         * Gives 32 hex characters. If MD5 is missing or reading fails, it gives the same fallback
         * as for an empty digest.
         */
        private fun calculateMD5(filePath: String): String {
            val file = File(filePath)
            val digest: MessageDigest
            var dInputStream: DigestInputStream? = null
            var md5Hash: ByteArray? = null
            try {
                digest = MessageDigest.getInstance("MD5")
                dInputStream = DigestInputStream(FileInputStream(file), digest)
                // The stream updates the digest as bytes go through, so the loop only has to read
                // the file to its end in 256 KiB chunks.
                val buffer = ByteArray(262144)
                // read returns -1 at end of file, which ends the loop.
                while (dInputStream.read(buffer) > 0) { }
                md5Hash = digest.digest()
                // The stream is closed here when all goes well; after an I/O error it is closed in
                // the catch below.
                dInputStream.close()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                try {
                    dInputStream?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }

            var returnVal = ""
            if (md5Hash != null && md5Hash.isNotEmpty()) {
                returnVal = String(hexChar(md5Hash))
            }
            return returnVal
        }

        /** Encodes bytes as hex digits, two per byte */
        private fun hexChar(bytes: ByteArray): CharArray {
            val digits = HexDigits.DIGITS
            // Each byte becomes two characters.
            val out = CharArray(bytes.size shl 1)
            var j = 0
            for (b in bytes) {
                // shr keeps the sign of a negative byte, and the mask removes it. For 0xAB (-85),
                // -85 shr 4 is -6, and -6 and 0xf is 10; -85 and 0xf is 11.
                out[j++] = digits[(b.toInt() shr 4) and 0xf]
                out[j++] = digits[b.toInt() and 0xf]
            }
            return out
        }

        /** Read one EXIF attribute, or null on I/O error */
        @JvmStatic
        fun getExifValue(filePath: String?, tag: String): String? {
            return try {
                val exifReader = ExifReader(filePath ?: "")
                // getAttribute gives null when the tag is absent.
                exifReader.getAttribute(tag)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}
