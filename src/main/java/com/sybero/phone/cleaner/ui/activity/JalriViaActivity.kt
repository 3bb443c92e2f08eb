/*
 * Shows one photo at a time from the shared PhotoCompressorListingActivity.mediaFiles list, next
 * to a compressed copy, and reports how much space the chosen level saves. Snapping the
 * RecyclerView to a photo calls onSnapPositionChange, which rebinds the original file and asks
 * PhotoCompressViewModel for a new copy. The compressedFile LiveData observer then draws that copy
 * and updates the size labels. The original file, the latest compressed file and the compression
 * level live in the companion object, so they outlast this activity. mediaFiles must hold at least
 * one entry before initViews runs, because it is indexed at selectedIndex straight away.
 */
package com.sybero.phone.cleaner.ui.activity

import adapter.ImageCompressorSnapperAdapter
import analytics.AnalyticsTracker
import android.content.Intent
import android.text.format.Formatter
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.PagerSnapHelper
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.util.ProminentLayoutManager
import com.alnoto.domain.model.other.CompressionType
import com.sybero.phone.cleaner.databinding.ActivityPhotoCompressBinding
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import compress.CompressSeekBarListener
import fileoperations.FileOperationsRepository
import org.json.JSONObject
import recycler.OnSnapPositionChangeListener
import recycler.SnapOnScrollListener
import viewmodel.PhotoCompressViewModel
import java.io.File
import kotlin.math.roundToInt

class JalriViaActivity : BaseActivity<ActivityPhotoCompressBinding>(), OnSnapPositionChangeListener {
    /**
     * Built on first use, with a factory that gives the view model a FileOperationsRepository made
     * from the application context; LazyThreadSafetyMode.NONE skips locking, so it must be read
     * from one thread only.
     */
    private val viewModel: PhotoCompressViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory { initializer { PhotoCompressViewModel(FileOperationsRepository(applicationContext)) } })[PhotoCompressViewModel::class.java]
    }
    override val bindingFactory: (LayoutInflater) -> ActivityPhotoCompressBinding
        get() = ActivityPhotoCompressBinding::inflate
    private val analyticsManager: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnalyticsTracker(this) }

    lateinit var imageCompressorSnapperAdapter: ImageCompressorSnapperAdapter
    lateinit var layoutManager: ProminentLayoutManager
    private val snapHelper = PagerSnapHelper()
    var selectedIndex = 0

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        // The companion fields keep files from an earlier visit, so they are cleared on every
        // start; bindImage and the observer below fill them again.
        originalFile = null
        compressedFile = null

        // The seek bar runs from 0 to 100, with one stop per level: LOW 0, MEDIUM 50, HIGH 100.
        binding.seekBarCompression.progress = when (compressionType) {
            CompressionType.LOW -> 0
            CompressionType.MEDIUM -> 50
            CompressionType.HIGH -> 100
        }
        highlightCompressionLevel(compressionType.value)
        // bindImage must run before any compressed file arrives, because the observer dereferences
        // originalFile with !!.
        bindImage(selectedIndex)

        // Each file the view model publishes becomes the shared compressedFile, the compare view's
        // background and its "after" size; showSizeComparison then works out the saving against
        // the current original.
        viewModel.compressedFile.observe(this) { compressedFile ->
            JalriViaActivity.compressedFile = compressedFile
            binding.compareView.setBackgroundImage(compressedFile)
            binding.compareView.setAfterSizeValue(Formatter.formatFileSize(this, compressedFile.length()))
            showSizeComparison(originalFile!!, compressedFile)
        }

        imageCompressorSnapperAdapter = ImageCompressorSnapperAdapter(3, PhotoCompressorListingActivity.mediaFiles)
        layoutManager = ProminentLayoutManager(this)

        binding.rvImages.apply {
            layoutManager = this@JalriViaActivity.layoutManager
            adapter = imageCompressorSnapperAdapter
        }

        // The snap helper settles on one item at a time, and SnapOnScrollListener passes the
        // snapped position back to this activity's onSnapPositionChange.
        snapHelper.attachToRecyclerView(binding.rvImages)
        binding.rvImages.addOnScrollListener(
            SnapOnScrollListener(
                snapHelper,
                this
            )
        )

        originalFile = File(PhotoCompressorListingActivity.mediaFiles[selectedIndex].filePath)
        binding.compareView.setForegroundImage(originalFile!!)
        // Asks for the compressed version of the first photo, so the comparison fills in without
        // any user input.
        compressImage(isCompressed = true)

        binding.btnSettings.setOnClickListener {
            resultLauncher.launch(Intent(
                this@JalriViaActivity,
                CompressorSettingActivity::class.java
            ))
        }

        binding.seekBarCompression.setOnSeekBarChangeListener(CompressSeekBarListener(this))
        // Compresses the chosen photos of the folder at the chosen level on the result screen.
        binding.btnCompress.setOnClickListener {
            // FILE_PARENT_NAME is copied from this screen's own intent and is null if the caller
            // did not set it; resultLauncher's callback is empty, so no result is acted on.
            resultLauncher.launch(Intent(this, NewResultActivity::class.java)
                .putExtra("FROM_ENUM", "PHOTO_COMPRESSION")
                .putExtra("FILE_PARENT_NAME", intent.getStringExtra("FILE_PARENT_NAME"))
                .putExtra("PHOTO_COMPRESSION_TYPE", compressionType.value))
        }

        binding.compareView.setOnClickListener {
            startActivity(Intent(this, ImageCompareActivity::class.java))
        }

        binding.btnOriginal.setOnClickListener {
            // Asks for the isCompressed = false variant, which is shown through the same
            // compressedFile observer.
            compressImage(isCompressed = false)
        }
        analyticsManager.trackEvent("PHOTO_COMPRESSOR_SCREEN", JSONObject().apply {
            put("Description", "User is on Photo Compressor Screen.")
        })
        analyticsManager.flush()
    }

    /** The snapped photo becomes the one shown, compared and compressed. */
    override fun onSnapPositionChange(position: Int) {
        // The index is set first because compressImage picks the photo through selectedIndex, and
        // bindImage replaces originalFile before the next line shows it.
        selectedIndex = position
        bindImage(position)
        binding.compareView.setForegroundImage(originalFile!!)
        compressImage(isCompressed = true)
    }

    fun compressImage(isCompressed: Boolean) {
        viewModel.bindCompressFile(
            mediaFileModel = PhotoCompressorListingActivity.mediaFiles[selectedIndex],
            compressionType = compressionType,
            isCompressed = isCompressed
        )
    }

    fun showSizeComparison(originalFile: File, compressedFile: File) {
        // The quality label for each level: LOW shows 80, MEDIUM 65, HIGH 50.
        binding.tvQuality.text = when (compressionType) {
            CompressionType.LOW -> "80"
            CompressionType.MEDIUM -> "65"
            CompressionType.HIGH -> "50"
        }

        val afterLength = compressedFile.length()
        val originalLength = originalFile.length()

        // Taking the smaller length keeps the saving at zero when the copy is larger than the
        // original. Example: an original of 2,000,000 bytes and a copy of 500,000 give (2,000,000
        // − 500,000) / 2,000,000 × 100 = 75, while a 2,500,000-byte copy gives min = 2,000,000 and
        // so 0.
        val minLength = minOf(afterLength, originalLength)
        val maxLength = originalLength.toFloat()

        // Percentage of the original size that was saved
        val reductionPercentage = ((maxLength - minLength) / maxLength) * 100f

        // An empty original makes the division 0/0, which is NaN in Float arithmetic, so the label
        // falls back to "0"; equal files, as bindImage passes, also give 0.
        binding.tvSavedPercent.text = if (reductionPercentage.isNaN()) "0" else reductionPercentage.roundToInt().toString()

        // Calculate the size reduction in human-readable format
        val sizeDifference = originalLength - minLength
        // sizeDifference is never negative, because minLength is at most originalLength.
        val sizeReductionDisplay = Formatter.formatFileSize(this, sizeDifference)

        // Split the size into its number and unit
        val regex = Regex("(\\d+[.,]?\\d*)\\s*([a-zA-Z]+)")
        // The pattern splits text such as "1.5 MB" into "1.5" and "MB"; the [.,] part also accepts
        // a comma as the decimal mark. If nothing matches, the whole text goes to the number label
        // and the unit is cleared.
        val matchResult = regex.find(sizeReductionDisplay)

        val (number, unit) = if (matchResult != null && matchResult.groupValues.size == 3) {
            matchResult.groupValues[1] to matchResult.groupValues[2]
        } else {
            // Fallback if the format is unexpected
            sizeReductionDisplay to ""
        }

        // Update UI elements for size reduction
        binding.tvSavedSize.text = number
        binding.tvSavedUnit.text = unit
    }


    /**
     * Only 0, 1 and 2 are handled; any other level leaves all three label colours as they were.
     */
    fun highlightCompressionLevel(level: Int) {
        // Highlight the label of the selected level and dim the others
        when (level) {
            0 -> {
                binding.tvLow.setTextColor(getColor(R.color.accent))
                binding.tvMedium.setTextColor(getColor(R.color.text_hint))
                binding.tvHigh.setTextColor(getColor(R.color.text_hint))
            }
            1 -> {
                binding.tvMedium.setTextColor(getColor(R.color.accent))
                binding.tvLow.setTextColor(getColor(R.color.text_hint))
                binding.tvHigh.setTextColor(getColor(R.color.text_hint))
            }
            2 -> {
                binding.tvHigh.setTextColor(getColor(R.color.accent))
                binding.tvMedium.setTextColor(getColor(R.color.text_hint))
                binding.tvLow.setTextColor(getColor(R.color.text_hint))
            }
        }
    }

    fun bindImage(position: Int) {
        val currentMediaFile = PhotoCompressorListingActivity.mediaFiles[position]
        originalFile = File(currentMediaFile.filePath)

        // The count is 1-based: position 0 in a list of 5 passes "1" and "5" to the string
        // resource.
        binding.tvImageCount.text = getString(R.string._1_of_2, (position + 1).toString(), PhotoCompressorListingActivity.mediaFiles.size.toString())
        // File.length() returns 0 for a file that does not exist, so a missing photo shows a zero
        // size.
        val size = originalFile?.length() ?: 0L
        val formattedSize = Formatter.formatFileSize(this, size)

        binding.compareView.apply {
            // Before and after both show the original size until a compressed file arrives, and
            // comparing the file with itself below shows a saving of 0.
            setBeforeSizeValue(formattedSize)
            setAfterSizeValue(formattedSize)
        }

        if (originalFile != null) {
            showSizeComparison(originalFile!!, originalFile!!)
        }
    }

    /**
     * Registered in a property initializer so that it exists before the activity is started, as
     * the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    companion object {
        /**
         * These fields are process-wide and shared by every instance; initViews clears the two
         * files but keeps compressionType, which starts at MEDIUM.
         */
        var originalFile: File? = null
        var compressedFile: File? = null
        var compressionType: CompressionType = CompressionType.MEDIUM
    }
}
