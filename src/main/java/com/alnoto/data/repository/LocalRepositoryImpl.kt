/*
 * Implements the local repository by passing each call straight to the DAO of the database that
 * CleanMasterDbClient returns for the stored context. None of the methods add logic, so atomicity
 * and conflict handling come from the DAO's queries.
 */
package com.alnoto.data.repository

import android.content.Context

import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.MediaFileModel
import com.alnoto.domain.repository.LocalRepository

class LocalRepositoryImpl(private val context: Context) : LocalRepository {

    override suspend fun getAllMediaImages(): List<MediaFileModel> {
        return CleanMasterDbClient.getDatabase(context).cleanMasterDatabaseDao().getAllMediaImages()
    }

    override suspend fun insertMediaImage(mediaImage: List<MediaFileModel>) {
        // This goes through the DAO's transactional insertMediaImage, which empties the table
        // first, so the list replaces every stored row instead of adding to them.
        CleanMasterDbClient.getDatabase(context).cleanMasterDatabaseDao().insertMediaImage(mediaImage)
    }

    override suspend fun updateMediaModel(id: Int, duplicate: Boolean, duplicateGroupId: Int) {
        CleanMasterDbClient.getDatabase(context).cleanMasterDatabaseDao().updateMediaTableForDuplicate(
            id = id,
            isDuplicateImage = duplicate,
            duplicateGroupId = duplicateGroupId
        )
    }

    override suspend fun updateMediaTableForBlur(id: Int, blur: Boolean) {
        CleanMasterDbClient.getDatabase(context).cleanMasterDatabaseDao().updateMediaTableForBlur(
            id = id,
            isBlur = blur
        )
    }

    /**
     * One UPDATE sets both the group id and the flag on every listed id at once.
     */
    override suspend fun updateSimilarMedia(ids: ArrayList<Int>, similarGroupId: Int, isSimilar: Boolean) {
        CleanMasterDbClient.getDatabase(context).cleanMasterDatabaseDao().updateSimilarImages(
            ids = ids,
            newSimilarGroupId = similarGroupId,
            isSimilar = isSimilar
        )
    }

    /**
     * Only isSimilarImage is cleared for the group. The rows keep their similarGroupId.
     */
    override suspend fun updateSimilarToImage(similarGroupId: Int){
        CleanMasterDbClient.getDatabase(context)
            .cleanMasterDatabaseDao()
            .updateSimilarToImage(similarGroupId)
    }
}
