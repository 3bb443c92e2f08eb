/*
 * Base for the app's view-binding fragments: onAttach creates the TinyDB store, the Firebase
 * Analytics instance and the size formatter, and onCreateView then inflates the binding through
 * the subclass's bindingInflater. Both lifecycle methods are final, so a subclass only supplies
 * bindingInflater and reads binding after onCreateView. The two guide builders turn a list of
 * media files or apps into a ZalmeNiaDataModel. Its message gives the item count and total size,
 * and its list holds at most 10 entries as a preview.
 */
package com.sybero.phone.cleaner.base

import android.content.Context
import com.sybero.phone.cleaner.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.AppDataList
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.alnoto.domain.model.FileListModel
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.sybero.phone.cleaner.util.UtilsMethods
import com.sybero.phone.cleaner.util.TinyDB
import java.io.File
import kotlin.jvm.functions.Function3

abstract class BaseFragment<B : ViewBinding, VM : BaseViewModel?> : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var sizeFormatter: UtilsMethods? = null
    lateinit var tinyDB: TinyDB

    /** The preference store set up in onAttach. */
    fun tinyDb(): TinyDB = tinyDB

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so tinyDB and firebaseAnalytics are ready by the time a
        // subclass builds its views.
        tinyDB = TinyDB(requireContext())
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        sizeFormatter = UtilsMethods
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = bindingInflater.invoke(inflater, container, false)
        return binding.root
    }

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    override fun onDestroy() {
        super.onDestroy()
        // Only sizeFormatter is released here; binding and the other lateinit fields keep their
        // values.
        sizeFormatter = null
    }

    fun createMediaGuideData(
        key: String,
        title: String,
        files: List<MediaFileModel>
    ): ZalmeNiaDataModel {
        val count = files.size
        // File.length() returns 0 for a path that does not exist, so a missing file adds nothing
        // to the total; files of 2,000 and 3,000 bytes plus a missing one give count 3 and 5,000
        // bytes.
        val totalSize = files.fold(0L) { total, file ->
            total + File(file.filePath).length()
        }
        val details = "$count ${getString(R.string.files)} | ${
            UtilsMethods.getFileSize(
                totalSize,
                requireContext()
            )
        }"

        // The count and size cover every file, but only the first 10 become previews, each
        // unselected and carrying the file's blur, similar and duplicate flags and group ids.
        val filePreviewList = ArrayList<FileListModel>(
            files.take(10)
                .map {
                    FileListModel(
                        file = File(it.filePath),
                        isSelected = false,
                        isBlurImage = it.isBlurImage,
                        isSimilarImage = it.isSimilarImage,
                        isDuplicateImage = it.isDuplicateImage,
                        duplicateGroupId = it.duplicateGroupId,
                        similarImageGroupId = it.similarGroupId,
                    )
                }
        )

        return ZalmeNiaDataModel(
            fileType = key,
            title = title,
            message = details,
            appList = null,
            fileList = filePreviewList
        )
    }

    fun createAppGuideData(
        apps: List<AppDataList>,
        key: String,
        title: String,
        iconRes: Int
    ): ZalmeNiaDataModel {
        val count = apps.size
        // An app's weight is its app, data and cache sizes added together: 40,000,000 + 10,000,000
        // + 5,000,000 gives 55,000,000 bytes.
        val totalSize = apps.fold(0L) { total, app ->
            total + app.appSize + app.dataSize + app.cacheSize
        }
        val details = "$count ${getString(R.string.files)} | ${
            UtilsMethods.getFileSize(
                totalSize,
                requireContext()
            )
        }"


        // As with media, the count and size span all apps while appList keeps only the first 10;
        // here fileList is null, the reverse of the media builder.
        return ZalmeNiaDataModel(
            fileType = key,
            title = title,
            message = details,
            appList = ArrayList(apps.take(10)),
            fileList = null
        )
    }
}
