/*
 * Base screen that applies a saved colour theme, inflates a subclass-supplied view binding and
 * routes system back presses to an overridable hook. onCreate runs in a fixed order: it opens
 * TinyDB, sets the theme, inflates and shows the binding, calls onViewBindingCreated, registers
 * the back callback and only then sets up analytics. The firebaseAnalytics and analyticsPreference
 * members are therefore not ready inside onViewBindingCreated. Shared helpers check storage,
 * notification and usage-stats access, detect when list content is scrolled to its end, and build
 * ZalmeNiaDataModel summaries that report a count and total size but keep at most ten entries.
 */
package com.sybero.phone.cleaner.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.permission.Permission
import com.sybero.phone.cleaner.ui.dialog.ConfirmationDialog
import com.sybero.phone.cleaner.util.AnalyticsPreference
import com.sybero.phone.cleaner.util.TinyDB
import com.sybero.phone.cleaner.util.UtilsMethods
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.AppDataList
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.alnoto.domain.model.FileListModel
import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File

abstract class BaseActivity<B : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Null until onCreate inflates it and again after onDestroy, so the binding getter throws
     * outside that window.
     */
    private var _binding: B? = null
    abstract val bindingInflater: (LayoutInflater) -> B
    abstract val viewModel : VM


    open fun onViewBindingCreated(savedInstanceState: Bundle?) {}

    /**
     * Enabled from construction, so once registered it takes every back press, and the default
     * onBackPressCallBack does nothing unless a subclass overrides it.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressCallBack()
        }
    }
    open fun onBackPressCallBack() {

    }
    lateinit var confirmationDialog : ConfirmationDialog



    /**
     * Set in initAnalytics and cleared in onDestroy, so the non-null getter below throws before or
     * after that span.
     */
    private var _analyticsPreference: AnalyticsPreference? = null

    val analyticsPreference: AnalyticsPreference
        get() = _analyticsPreference!!

    lateinit var firebaseAnalytics: FirebaseAnalytics
    val readWritePermission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    val binding: B
        get() = _binding!!

    lateinit var tinyDB: TinyDB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first because the theme lookup below and the permission and delete-alert
        // helpers read from it.
        tinyDB = TinyDB(this)


        //Set Theme
        tinyDB.getString("APP_THEME_STYLE")?.let {
            when (it) {
                "THEME_TYPE_DEFAULT" -> {
                    setTheme(R.style.DefaultTheme)
                }

                "THEME_TYPE_RED" -> {
                    setTheme(R.style.OverlayPrimaryColorRed)
                }

                "THEME_TYPE_GREEN" -> {
                    setTheme(R.style.OverlayPrimaryColorGreen)

                }

                "THEME_TYPE_ORANGE" -> {
                    setTheme(R.style.OverlayPrimaryColorOrange)

                }

                "THEME_TYPE_BROWN" -> {
                    setTheme(R.style.OverlayPrimaryColorBrown)

                }

                "THEME_TYPE_PINK" -> {
                    setTheme(R.style.OverlayPrimaryColorPink)

                }

                "THEME_TYPE_ROSE_DUST" -> {
                    setTheme(R.style.OverlayPrimaryColorRose)

                }

                "THEME_TYPE_CYAN" -> {
                    setTheme(R.style.OverlayPrimaryColorCyan)

                }

                "THEME_TYPE_PURPLE" -> {
                    setTheme(R.style.OverlayPrimaryColorPurple)

                }
            }
        }

        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)

        // Runs after the content view is set, so subclasses can use binding here.
        onViewBindingCreated(savedInstanceState)
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        this.initAnalytics()
    }

    private fun initAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        _analyticsPreference = AnalyticsPreference()
    }

    /**
     * Returns false for an empty adapter. Otherwise it is true only when the last fully or partly
     * visible row is the adapter's final item, e.g. 15 items and last visible position 14.
     */
    fun RecyclerView.isLastPositionVisible(): Boolean {
        if (adapter?.itemCount == 0) {
            return false
        }
        val layoutManager = this.layoutManager as LinearLayoutManager?
        val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition()
        val itemCount = adapter!!.itemCount
        Log.e("PrintLastItemVisible", "PrintLastItemVisible = $lastVisiblePosition == ${itemCount - 1}")
        return lastVisiblePosition != -1 && lastVisiblePosition == adapter!!.itemCount - 1
    }

    /**
     * Works only when this RecyclerView's direct parent is a NestedScrollView and returns false
     * otherwise. With scrollY 1000, height 800, last child bottom 1810 and threshold 20, 1800 >=
     * 1790 is near the bottom.
     */
    fun RecyclerView.isLastPositionVisible(visibleThreshold: Int = 20): Boolean {
        val scrollView = this.parent as? NestedScrollView

        val scrollViewChild = scrollView?.getChildAt(scrollView.childCount - 1)
        if (scrollView != null && scrollViewChild != null) {
            val scrollY = scrollView.scrollY
            val scrollViewHeight = scrollView.height
            val scrollViewContentHeight = scrollViewChild.bottom

            val isNearBottom = (scrollY + scrollViewHeight) >= (scrollViewContentHeight - visibleThreshold)
            return isNearBottom
        }
        return false
    }


    /**
     * True only if storage, notification and usage-stats access all hold. Storage means all-files
     * access from Android R onward and both legacy read and write permissions below it.
     * Notifications also count as allowed if the user skipped that permission.
     */
    fun checkAllPermissionAllowed(): Boolean {
        var read = false
        read = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            Permission.hasPermissions(this@BaseActivity, permissions)
        }

        var noti = false
        noti = ContextCompat.checkSelfPermission(
            this@BaseActivity, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED || tinyDB.getBoolean("SKIPPED_NOTIFICATION_PERMISSION")

        var usage = false
        usage = UtilsMethods.hasUsageStatsPermission(this)
        return read && noti && usage
    }

    fun checkStoragePermissionAllow(): Boolean {
        var read = false
        read = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            Permission.hasPermissions(this@BaseActivity, permissions)
        }
        return read
    }

    fun checkUsageStatePermission(): Boolean {
        return UtilsMethods.hasUsageStatsPermission(this)
    }

    /**
     * The chooser lets the user pick the viewer, and the read-URI grant lets that app open content
     * URIs it does not own.
     */
    fun openFileWithType(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_VIEW)
        shareIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.data = uri
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, "Open with"))
    }

    /**
     * The count and total size cover the whole list, but only the first maxSize apps are kept.
     * With 25 apps and maxSize 10, the message reports 25 and the size of all 25 apps, while
     * appList holds 10. Each app's size is its app, data and cache sizes added together.
     */
    fun List<AppDataList>.getZalmeNiaFromAppList(
        title: String, fileType: String, maxSize: Int = 10
    ): ZalmeNiaDataModel {
        val count = "$size ${getString(R.string.files)}"
        val totalSize = sumOf {
            (it.appSize + it.dataSize + it.cacheSize)
        }
        val subHeading = "$count | ${UtilsMethods.getFileSize(totalSize, this@BaseActivity)}"
        return ZalmeNiaDataModel(
            fileType = fileType, title = title, message = subHeading, appList = ArrayList(
                take(maxSize)
            ), fileList = null
        )
    }

    /**
     * Same summary as for apps, with a fixed cap of 10 files. Sizes come from File.length, which
     * gives 0 for a file that no longer exists.
     */
    fun List<FileListModel>.getZalmeNiaFromFileList(
        title: String, fileType: String
    ): ZalmeNiaDataModel {
        val count = "$size ${getString(R.string.files)}"
        val totalSize = sumOf {
            (it.file.length())
        }
        val subHeading = "$count | ${UtilsMethods.getFileSize(totalSize, this@BaseActivity)}"
        return ZalmeNiaDataModel(
            fileType = fileType, title = title, message = subHeading, appList = null, fileList = ArrayList(
                take(10)
            )
        )
    }

    /**
     * The size is summed over every media entry, while fileList is capped at 10 by
     * convertToFileListModelList.
     */
    fun List<MediaFileModel>.fetchZalmeNiaFromMediaModel(
        title: String, fileType: String
    ): ZalmeNiaDataModel {
        val count = "$size ${getString(R.string.files)}"
        val totalSize = sumOf {
            (File(it.filePath).length())
        }
        val subHeading = "$count | ${UtilsMethods.getFileSize(totalSize, this@BaseActivity)}"
        return ZalmeNiaDataModel(
            fileType = fileType, title = title, message = subHeading, appList = null, fileList = ArrayList(
                convertToFileListModelList()
            )
        )
    }

    /**
     * Returns -1 without a LinearLayoutManager. If the view at the last visible position is
     * attached, its position is returned, otherwise the raw finder result, which can be -1 when
     * nothing is shown.
     */
    fun RecyclerView.getLastVisibleItemPosition(): Int {
        val layoutManager = this.layoutManager as LinearLayoutManager? ?: return -1
        val centerView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
        return if (centerView != null) {
            layoutManager.getPosition(centerView)
        } else {
            layoutManager.findLastVisibleItemPosition()
        }
    }

    /**
     * The key contains spaces and must match exactly the key used by whatever stores this flag.
     */
    fun getSkipDeleteAlert(): Boolean {
        return tinyDB.getBoolean("SKIP DELETE ALERT")
    }

    /**
     * Each converted entry starts unselected, and the media model's similarGroupId is carried into
     * similarImageGroupId.
     */
    private fun MediaFileModel.convertMediaModel(): FileListModel {
        return FileListModel(
            file = File(filePath),
            isSelected = false,
            isBlurImage = isBlurImage,
            isSimilarImage = isSimilarImage,
            isDuplicateImage = isDuplicateImage,
            duplicateGroupId = duplicateGroupId,
            similarImageGroupId = similarGroupId
        )
    }

    private fun List<MediaFileModel>.convertToFileListModelList(): List<FileListModel> {
        val fileListModels = take(10).map {
            it.convertMediaModel()
        }
        return fileListModels
    }

    /**
     * Dropping these references lets the views and preference object be released; any later use of
     * binding or analyticsPreference throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        _analyticsPreference = null
    }
}
