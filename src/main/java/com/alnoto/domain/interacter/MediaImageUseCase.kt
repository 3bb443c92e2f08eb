/*
 * Passes image-record reads and flag updates straight to LocalRepository and adds no logic of its
 * own. Reads return every stored MediaFileModel, and updates address rows by id, by similar group,
 * or by a list of ids.
 */
package com.alnoto.domain.interacter

import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.alnoto.domain.repository.LocalRepository

/**
 * The stored image records with their duplicate, similar and blur flags, read and updated through
 * the local repository.
 */
class MediaImageUseCase(private val localRepository: LocalRepository) {

    suspend fun getAllMediaImages(): List<MediaFileModel> = localRepository.getAllMediaImages()

    suspend fun updateMediaModel(id: Int, duplicate: Boolean, duplicateGroupId: Int) =
        localRepository.updateMediaModel(id, duplicate, duplicateGroupId)

    suspend fun updateSimilarToImage(similarGroupId: Int) =
        localRepository.updateSimilarToImage(similarGroupId)

    /**
     * Gives every listed id the same similar group and flag in one call.
     */
    suspend fun updateSimilarMedia(ids: ArrayList<Int>, similarGroupId: Int, isSimilar: Boolean) =
        localRepository.updateSimilarMedia(ids, similarGroupId, isSimilar)

    suspend fun updateMediaTableForBlur(id: Int, blur: Boolean) =
        localRepository.updateMediaTableForBlur(id, blur)
}
