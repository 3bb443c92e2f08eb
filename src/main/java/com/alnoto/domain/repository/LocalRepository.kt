/*
 * Declares suspend operations on stored media images: fetching and inserting them, and setting
 * blur, duplicate and similar flags by id or group id.
 */
package com.alnoto.domain.repository

import com.alnoto.domain.model.dbmodel.MediaFileModel

interface LocalRepository {
    suspend fun getAllMediaImages(): List<MediaFileModel>
    suspend fun insertMediaImage(mediaImage: List<MediaFileModel>)
    suspend fun updateSimilarToImage(similarGroupId: Int)
    suspend fun updateMediaTableForBlur(id: Int, blur: Boolean)
    suspend fun updateMediaModel(id: Int, duplicate: Boolean,duplicateGroupId: Int)
    suspend fun updateSimilarMedia(ids: ArrayList<Int>, similarGroupId: Int, isSimilar: Boolean)
}
