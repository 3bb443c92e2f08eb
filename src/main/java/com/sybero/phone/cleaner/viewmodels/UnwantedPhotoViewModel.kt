/*
 * Scans media file records for three kinds of unwanted photo and writes the results through
 * MediaImageUseCase: byte-identical duplicates grouped by MD5, look-alike images grouped by a
 * DCT-based perceptual hash compared by Hamming distance, and photos guessed to be blurry from
 * EXIF exposure values. Each public scan is a suspend function that works only on local maps, with
 * no shared state between calls. Each reports progress through a callback as an integer within its
 * own band, up to 30 or 40.
 */
package com.sybero.phone.cleaner.viewmodels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log

import androidx.exifinterface.media.ExifInterface

import com.blankj.utilcode.util.FileUtils
import com.sybero.phone.cleaner.base.BaseViewModel
import com.alnoto.domain.interacter.MediaImageUseCase
import com.alnoto.domain.model.dbmodel.MediaFileModel

import java.io.IOException

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sqrt

/**
 * All database writes go through the injected use case; the class keeps no other fields.
 */
class UnwantedPhotoViewModel(
    private val mediaImageUseCase: MediaImageUseCase,
) : BaseViewModel() {

    /**
     * Marks every member of a group with more than one member, the first included, through
     * updateMediaModel(id, true, firstId), so the first file points at itself. Progress is
     * index*30/size, so 10 files report 0, 3 … 27 and never 30; an empty list skips the loop and
     * never divides.
     */
    suspend fun findAndUpdateDuplicateImages(
            files: List<MediaFileModel>,
            onProgressUpdate: (Int) -> Unit
    ) {
        // Members are appended in input order, so index 0 of each group is the earliest of those
        // files in the input.
        val duplicateMap = HashMap<String, MutableList<MediaFileModel>>()

        // Calculate hashes and find duplicates
        files.forEachIndexed { index, image ->
            val imageHash = FileUtils.getFileMD5ToString(image.filePath)

            // Group images with same hash
            duplicateMap.getOrPut(imageHash) { ArrayList() }.add(image)

            // Update progress (0-30% for hash calculation)
            val progress = (index * 30) / files.size
            onProgressUpdate(progress)
        }
        Log.e("PrintHashMapSize", "mapSize = ${duplicateMap.entries.size} || valueSize = ${duplicateMap.values.size}")


        for(linkedList in duplicateMap.entries){
            if(linkedList.value.size > 1){
                val firstItem = linkedList.value[0].id
                linkedList.value.forEach{
                    mediaImageUseCase.updateMediaModel(it.id,true,firstItem)
                }
            }
        }
        Log.e("PrintAfterAllProcessDone", "PrintAfterAllProcessDone  done")
    }

    /**
     * DCT-II with orthonormal scaling, built term by term in O(n²): for the 64 values from pHash
     * that is 4096 cosine products. Coefficient 0 gets an extra 1/sqrt(2) factor.
     */
    private fun dct(input: DoubleArray): DoubleArray {
        val n = input.size
        val result = DoubleArray(n)

        for (i in 0 until n) {
            var sum = 0.0
            for (j in 0 until n) {
                sum += cos((2 * j + 1) * i * Math.PI / (2 * n)) * input[j]
            }
            var value = sqrt(2.0 / n) * sum
            if (i == 0) value /= sqrt(2.0)
            result[i] = value
        }
        return result
    }

    /**
     * The scaled pixels are read row by row and treated as one flat vector of length hashSize²,
     * not as a 2-D block, with the red channel standing in for brightness. The median is the
     * upper-middle sorted value (index 32 of 64), and a coefficient equal to it gives '1', so at
     * least half of the bits are '1'.
     */
    private fun pHash(bitmap: Bitmap, hashSize :Int = 8): String {
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, hashSize, hashSize, true)

        val pixels = IntArray(hashSize * hashSize)
        scaledBitmap.getPixels(pixels, 0, hashSize, 0, 0, hashSize, hashSize)

        val grayPixels = pixels.map { pixel -> Color.red(pixel).toDouble() }

        val dctResult = dct(grayPixels.toDoubleArray())

        val median = dctResult.sorted().let { it[it.size / 2] }

        return dctResult.map { if (it < median) '0' else '1' }.joinToString("")
    }

    /**
     * Loops over the indices of hash1, so hash2 must be at least as long. For example, "0110"
     * against "0011" gives 2.
     */
    private fun hammingDistance(hash1: String, hash2: String): Int {
        return hash1.indices.count { hash1[it] != hash2[it] }
    }






    /**
     * Files that BitmapFactory cannot decode get no hash, no group and no progress update.
     */
    suspend fun findAndUpdateSimilarImages(
            files: List<MediaFileModel>,
            onProgressUpdate: (Int) -> Unit
    ) {
        var currentProgress = 0
        // Maximum Hamming distance for two hashes to count as similar
        val threshold = 1

        val imageHashes = mutableMapOf<MediaFileModel, String>()

        // Calculate hashes (0-20% of total progress)
        files.forEachIndexed { index, image ->
            BitmapFactory.decodeFile(image.filePath)?.let { bitmap ->
                val hash = pHash(bitmap)

                imageHashes[image] = hash
                // Scale the per-image progress to the 20% range
                val imageProgress = (index.toFloat() / files.size * 20).toInt()
                currentProgress = min(currentProgress + imageProgress, 20)
                onProgressUpdate(currentProgress)
            }
        }
        currentProgress = 20

        // Group similar images (20-30% of total progress)
        val similarImageGroups = mutableMapOf<String, MutableList<MediaFileModel>>()
        var groupedCount = 0

        // Each hash is compared only with group keys, which are the hashes of the images that
        // started those groups. An image within distance 1 of several keys joins every one of
        // those groups, and one that is within distance 1 of none starts a new group under its own
        // hash.
        imageHashes.forEach { (image, hash) ->
            var addedToGroup = false
            synchronized(similarImageGroups) {
                similarImageGroups.forEach { (groupHash, group) ->
                    if (hammingDistance(hash, groupHash) <= threshold) {
                        group.add(image)
                        addedToGroup = true
                    }
                }
            }

            // Start a new group when no existing group is close enough
            if (!addedToGroup) {
                synchronized(similarImageGroups) {
                    similarImageGroups[hash] = mutableListOf(image)
                }
            }

            // Uses the same additive scheme as the hashing phase, capped at 30.
            val groupProgress = ((++groupedCount).toFloat() / imageHashes.size * 20).toInt()
            currentProgress = min(currentProgress + groupProgress, 30)
            onProgressUpdate(currentProgress)
        }
        // The update phase counts up again from 20 and is capped at 40.
        currentProgress = 20
        var updatedCount = 0

        val similarImageGroups1: Map<String, MutableList<MediaFileModel>> =
                similarImageGroups.filter {
                    it.value.size > 1
                }

        // Update database (up to 40% of total progress)
        similarImageGroups1.forEach { (_, list) ->
            if(list.size>1){
                // After the loop, the first member's id is appended a second time, and the list is
                // passed with that id as the anchor.
                var mediaList : ArrayList<Int> = arrayListOf()
                list.forEach {
                    mediaList.add(it.id)
                }

                if(mediaList.isNotEmpty()){
                    mediaList.add(list[0].id)
                    mediaImageUseCase.updateSimilarMedia(mediaList,list[0].id,true)
                }
            }
            val updateProgress = ((++updatedCount).toFloat() / similarImageGroups1.size * 30).toInt()
            currentProgress = min(currentProgress + updateProgress, 40)
            onProgressUpdate(currentProgress)
        }

        // Ensure we end at 40%
        onProgressUpdate(40)

    }


    /**
     * Only photos judged blurry are written. A thrown exception prints its trace and skips that
     * file's progress report. Otherwise progress is (index+1)*30/size, so the last file reports
     * exactly 30.
     */
    suspend fun updateBlurMedia(
            mediaImages: List<MediaFileModel>,
            onProgressUpdate: (Int) -> Unit
    ){

        mediaImages.forEachIndexed { index, mediaFileModel ->
            try {
                val isBlur = guessIfBlurryFromExif(mediaFileModel.filePath)
                if (isBlur) {
                    Log.e(
                        "PrintBlurImageTask",
                        "PrintBlurImageTask found at id = ${mediaFileModel.id}"
                    )
                    mediaImageUseCase.updateMediaTableForBlur(mediaFileModel.id, isBlur)
                }
            }
            catch (e:Exception){
                e.printStackTrace()
                return@forEachIndexed
            }

            // Update progress (0-30%)
            val progress = (index + 1) * 30 / mediaImages.size
            onProgressUpdate(progress)
        }
    }


    /**
     * Returns null both when the tag is absent and when the file cannot be read. Each call opens
     * the file again, so one blur check reads it three times.
     */
    private fun getExifTag(filePath: String, tag: String): String? {
        return try {
            val exif = ExifInterface(filePath)
            exif.getAttribute(tag)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A missing or unparsable value never counts as blurry, so a file with none of the three tags
     * returns false. Exposure "0.05" passes the 1/30 ≈ 0.033 limit and "0.01" does not. Both
     * aperture limits are strict, so f/1.8 is not flagged while f/1.4 and f/22 are.
     */
    private fun guessIfBlurryFromExif(filePath: String): Boolean {
        val exposureTime = getExifTag(filePath, ExifInterface.TAG_EXPOSURE_TIME)?.toFloatOrNull()
        val iso = getExifTag(filePath, "ISO")?.toIntOrNull()
        val aperture = getExifTag(filePath, ExifInterface.TAG_F_NUMBER)?.toFloatOrNull()

        // Any available value that crosses its threshold marks the photo as blurry
        val longExposure = exposureTime != null && exposureTime > 1f / 30 // Exposure longer than 1/30s
        val highIso = iso != null && iso > 800 // ISO higher than 800
        // This tag is an f-number, so these limits apply to the f-number scale.
        val wideAperture = aperture != null && (aperture < 1.8f || aperture > 16f) // Very wide or very narrow aperture

        return longExposure || highIso || wideAperture
    }





}
