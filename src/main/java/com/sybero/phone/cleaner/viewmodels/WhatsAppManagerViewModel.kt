/*
 * Gathers WhatsApp files that a use case has scanned and turns its per-category lists into one
 * filtered, sorted list for the screen. A caller first starts the scan through getWhatAppData,
 * which raises progressLoader and hands the eleven category strings to the use case. applyFilter
 * then reads the use case's lists on the IO dispatcher and picks lists by file type and folder. It
 * sorts them, optionally keeps only large files, and posts either the result to filteredList or
 * true to isListEmpty. The use case owns all file data and progress state, and this class holds
 * only the three LiveData fields that observers watch.
 */
package com.sybero.phone.cleaner.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.enumClasses.Folder
import com.sybero.phone.cleaner.enumClasses.ShowOnly
import com.sybero.phone.cleaner.enumClasses.SortBy
import com.alnoto.domain.interacter.WhatsAppManagerUseCase
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.alnoto.domain.model.FileListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Takes its use case through the constructor, and every getter, setter and private list property
 * below reads or writes that one instance.
 */
class WhatsAppManagerViewModel(private val whatsAppManagerUseCase: WhatsAppManagerUseCase) :
    BaseViewModel() {

    /**
     * This member and the nine after it forward straight to the use case and keep nothing here, so
     * each read reflects whatever the use case holds at that moment.
     */
    fun getWhatsAppFileList(): ArrayList<ZalmeNiaDataModel> = whatsAppManagerUseCase.whatsAppFileList
    fun setCurrentProgress(value: Int) = whatsAppManagerUseCase.setCurrentProgress(value)
    fun getCurrentProgress() = whatsAppManagerUseCase.currentProgress
    fun getWhatsAppProgress() = whatsAppManagerUseCase.whatsAppProgress
    fun setFetch() = whatsAppManagerUseCase.setFetch()
    fun getOnceDataFetch() = whatsAppManagerUseCase.onceDataFetch
    fun getOnceFetched() = whatsAppManagerUseCase.onceFetched
    fun getVideoSize() = whatsAppManagerUseCase.videoSize
    fun getImageSize() = whatsAppManagerUseCase.imageSize
    fun getOtherSize() = whatsAppManagerUseCase.otherSize
    /** Drops a deleted file from the use case's lists. */
    fun deleteFiles(file: FileListModel) = whatsAppManagerUseCase.deleteFiles(file)


    /**
     * Posted only when the filtered result is non-empty, so after an empty result observers still
     * see the previous list and must check isListEmpty to tell the two cases apart.
     */
    val filteredList = MutableLiveData<ArrayList<FileListModel>>()
    /**
     * Set true by getWhatAppData and at the start of applyFilter; within this class it is set
     * false only at the end of applyFilter.
     */
    val progressLoader = MutableLiveData<Boolean>()
    /**
     * Starts false, so before any filter runs observers see a non-empty state.
     */
    private val isListEmpty = MutableLiveData(false)

    /**
     * Returns the same mutable instance that applyFilter posts to, so any caller holding it can
     * also post values.
     */
    fun isListEmpty(): MutableLiveData<Boolean> {
        return isListEmpty
    }

    /**
     * Passes all eleven category strings to the use case in the same order; the loader it raises
     * here is not lowered by this method.
     */
    fun getWhatAppData(
        videoCategory: String, imageCategory: String, audioCategory: String,
        documentCategory: String, databaseCategory: String, statusCategory: String,
        stickerCategory: String, gifCategory: String, voiceNoteCategory: String, wallpaperCategory: String,
        profilePhotoCategory: String
    ) {
        progressLoader.postValue(true)
        whatsAppManagerUseCase.getWhatAppData(videoCategory, imageCategory, audioCategory, documentCategory, databaseCategory, statusCategory, stickerCategory, gifCategory, voiceNoteCategory, wallpaperCategory, profilePhotoCategory)
    }

    /**
     * Builds a fresh list from the use case's lists for one file type and folder, then sorts it by
     * the chosen SortBy and filters it by the chosen ShowOnly, and publishes the outcome.
     */
    fun applyFilter(fileType: FileType, childPosition: Folder, sortByOrdinal: SortBy, showOnlyOrdinal: ShowOnly) {

        // Runs on Dispatchers.IO because the sort and size filter call File.length and
        // lastModified for each file, and postValue is used throughout since this is off the main
        // thread; two calls made close together run concurrently and whichever finishes last sets
        // the final values.
        viewModelScope.launch(Dispatchers.IO)
        {
            progressLoader.postValue(true)

            Log.e("categorizedFiles", "WhatsApp setFolderFromFileType")
            // A new list each run, so sorting and clearing below never change the use case's own
            // lists.
            val list = ArrayList<FileListModel>()
            when (fileType) {
                // For the split types, ALL joins private, sent and other in that order; with 3
                // private, 2 sent and 1 other video, the list holds 6 items before sorting.
                FileType.VIDEO -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppVideoPrivateList +
                                        whatsAppVideoSentList +
                                        whatsAppVideoOtherList
                            )
                        }
                        Folder.PRIVATE -> {
                            list.addAll(whatsAppVideoPrivateList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppVideoSentList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppVideoOtherList)
                        }
                        else -> {
                        }
                    }
                }
                FileType.IMAGE -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppImagePrivateList +
                                        whatsAppImageSentList +
                                        whatsAppImageOtherList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppImagePrivateList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppImageSentList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppImageOtherList)
                        }
                        else -> {
                        }
                    }
                }
                // The logs before and after the folder choice show how many audio items the folder
                // added, since the list starts empty.
                FileType.AUDIO -> {
                    Log.e("PrintOtherFiles", "whatsAppFileList AUDIO before childPosition = ${list.size}")

                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppAudioPrivateList +
                                        whatsAppAudioSentList +
                                        whatsAppAudioOtherList
                            )
                        }

                        Folder.PRIVATE -> {
                            list.addAll(whatsAppAudioPrivateList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppAudioSentList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppAudioOtherList)
                        }
                        else -> {
                        }
                    }
                    Log.e("PrintOtherFiles", "whatsAppFileList AUDIO = ${list.size}")
                }
                FileType.DOCUMENT -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppDocumentPrivateList +
                                        whatsAppDocumentSentList +
                                        whatsAppDocumentOtherList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppDocumentPrivateList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppDocumentSentList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppDocumentOtherList)
                        }
                        else -> {
                        }
                    }
                }
                // Database files come from one list, so every folder choice yields the same items.
                FileType.DATABASE -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppDatabaseList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppDatabaseList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppDatabaseList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppDatabaseList)
                        }
                        else -> {
                        }
                    }
                }
                // Status, sticker, voice note, wallpaper and profile photo types work the same way
                // as database: one list for any folder.
                FileType.STATUS -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppStatusList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppStatusList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppStatusList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppStatusList)
                        }
                        else -> {
                        }
                    }
                }
                FileType.STICKER -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppStickerList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppStickerList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppStickerList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppStickerList)
                        }
                        else -> {
                        }
                    }
                }
                // GIFs follow the same three-list split as video, image, audio and document.
                FileType.GIF -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppGifPrivateList +
                                        whatsAppGifSentList +
                                        whatsAppGifOtherList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppGifPrivateList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppGifSentList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppGifOtherList)
                        }
                        else -> {
                        }
                    }
                }
                FileType.VOICE_NOTE -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppVoiceNoteList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppVoiceNoteList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppVoiceNoteList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppVoiceNoteList)
                        }
                        else -> {
                        }
                    }
                }
                FileType.WALLPAPER -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppWallpaperList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppWallpaperList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppWallpaperList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppWallpaperList)
                        }
                        else -> {
                        }
                    }
                }
                FileType.PROFILE_PHOTO -> {
                    when (childPosition) {
                        Folder.ALL -> {
                            list.addAll(
                                whatsAppProfilePhotoList
                            )
                        }


                        Folder.PRIVATE -> {
                            list.addAll(whatsAppProfilePhotoList)
                        }
                        Folder.SENT -> {
                            list.addAll(whatsAppProfilePhotoList)
                        }

                        Folder.OTHER -> {
                            list.addAll(whatsAppProfilePhotoList)
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }

            // Every sort is descending; sortByDescending is stable, so items with equal keys keep
            // the order from the concatenation above.
            when (sortByOrdinal) {
                SortBy.SIZE -> {
                    // Largest first: files of 5 MB, 1 MB and 12 MB come out as 12, 5, 1.
                    // File.length gives 0 for a file that no longer exists, so such files go to
                    // the end.
                    list.sortByDescending {
                        it.file.length()
                    }
                }
                SortBy.NAME -> {
                    // Names compare as plain strings, character by character, so lowercase sorts
                    // ahead of uppercase when descending: "b.jpg", "a.jpg", "Z.jpg".
                    list.sortByDescending {
                        it.file.name
                    }
                }
                SortBy.DATE -> {
                    // Newest first; a missing file's lastModified is 0, so it sorts last.
                    list.sortByDescending {
                        it.file.lastModified()
                    }
                }
                else -> {
                }
            }


            // Filtering after sorting keeps the sorted order, since filter preserves the order of
            // the items it keeps.
            when (showOnlyOrdinal) {
                ShowOnly.LARGE -> {
                    // Keep only files of at least 20,000,000 bytes
                    val larger = list.filter {
                        // The bound is inclusive: a file of exactly 20,000,000 bytes stays and one
                        // of 19,999,999 bytes is dropped.
                        it.file.length() >= 20000000L
                    }
                    // The list is a val, so its contents are replaced in place rather than the
                    // reference being reassigned.
                    list.clear()
                    list.addAll(larger)
                }
                else -> {
                }
            }

            // Checked after the size filter, so a type with files but none of at least 20,000,000
            // bytes also counts as empty.
            if (list.isEmpty()) {
                isListEmpty.postValue(true)
            } else {
                isListEmpty.postValue(false)
                filteredList.postValue(list)
            }
            // Lowered after both branches, so the loader stops once either the list or the empty
            // flag has been posted.
            progressLoader.postValue(false)
        }
    }

    /**
     * Each of these properties has a custom getter that reads the use case's list on every access,
     * so applyFilter sees whatever the use case holds when it runs, including any change made
     * through deleteFiles.
     */
    private val whatsAppDatabaseList
        get() = whatsAppManagerUseCase.whatsAppDatabaseList

    /**
     * The three video lists line up with the PRIVATE, SENT and OTHER folders in applyFilter, as do
     * the image, audio, document and GIF triples below.
     */
    private val whatsAppVideoPrivateList
        get() = whatsAppManagerUseCase.whatsAppVideoPrivateList

    private val whatsAppVideoSentList
        get() = whatsAppManagerUseCase.whatsAppVideoSentList

    private val whatsAppVideoOtherList
        get() = whatsAppManagerUseCase.whatsAppVideoOtherList

    private val whatsAppImagePrivateList
        get() = whatsAppManagerUseCase.whatsAppImagePrivateList

    private val whatsAppImageSentList
        get() = whatsAppManagerUseCase.whatsAppImageSentList

    private val whatsAppImageOtherList
        get() = whatsAppManagerUseCase.whatsAppImageOtherList

    private val whatsAppAudioPrivateList
        get() = whatsAppManagerUseCase.whatsAppAudioPrivateList

    private val whatsAppAudioSentList
        get() = whatsAppManagerUseCase.whatsAppAudioSentList

    private val whatsAppAudioOtherList
        get() = whatsAppManagerUseCase.whatsAppAudioOtherList

    private val whatsAppDocumentPrivateList
        get() = whatsAppManagerUseCase.whatsAppDocumentPrivateList

    private val whatsAppDocumentSentList
        get() = whatsAppManagerUseCase.whatsAppDocumentSentList

    private val whatsAppDocumentOtherList
        get() = whatsAppManagerUseCase.whatsAppDocumentOtherList

    /**
     * Status, sticker, voice note, profile photo and wallpaper each have one list with no folder
     * split.
     */
    private val whatsAppStatusList
        get() = whatsAppManagerUseCase.whatsAppStatusList

    private val whatsAppStickerList
        get() = whatsAppManagerUseCase.whatsAppStickerList

    private val whatsAppGifPrivateList
        get() = whatsAppManagerUseCase.whatsAppGifPrivateList

    private val whatsAppGifSentList
        get() = whatsAppManagerUseCase.whatsAppGifSentList

    private val whatsAppGifOtherList
        get() = whatsAppManagerUseCase.whatsAppGifOtherList

    private val whatsAppVoiceNoteList
        get() = whatsAppManagerUseCase.whatsAppVoiceNoteList

    private val whatsAppProfilePhotoList
        get() = whatsAppManagerUseCase.whatsAppProfilePhotoList

    private val whatsAppWallpaperList
        get() = whatsAppManagerUseCase.whatsAppWallpaperList
}
