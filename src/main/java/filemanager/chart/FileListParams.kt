package filemanager.chart

import app.filescan.FileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy

/** The listing's choices: file type, filter, folder, sort and show-only. */
data class FileListParams(
    val fileType: FileType,
    val filterBy: FileManagerFilterBy?,
    val folderType: FileManagerFolderType?,
    val sortBy: FileManagerSortBy?,
    val showOnly: FileManagerShowOnly?
)
