/*
 * Room DAO for the media_image_model table. It reads all rows, replaces the whole table, and sets
 * duplicate, blur and similar flags either by row id or by similar group.
 */
package com.alnoto.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.alnoto.domain.model.dbmodel.MediaFileModel

@Dao
interface CleanMasterDatabaseDao {

//    Media Table
    @Query("SELECT * FROM media_image_model")
    suspend fun getAllMediaImages(): List<MediaFileModel>

    /**
     * The Transaction wraps the delete and the insert together. If the insert fails, the delete
     * rolls back, and readers never see the emptied table in between.
     */
    @Transaction
    suspend fun insertMediaImage(quickScanList: List<MediaFileModel>) {
        deleteMediaImages()
        insertMediaImages(quickScanList)
    }

    /**
     * REPLACE overwrites a row with the same primary key. After the delete, this only applies to
     * repeats inside the list itself, where the later entry wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMediaImages(quickScanList: List<MediaFileModel>)

    @Query("DELETE FROM media_image_model")
    suspend fun deleteMediaImages()

    @Query("UPDATE media_image_model SET isDuplicateImage=:isDuplicateImage, duplicateGroupId=:duplicateGroupId WHERE id = :id")
    suspend fun updateMediaTableForDuplicate(id: Int, isDuplicateImage: Boolean, duplicateGroupId: Int)

    @Query("UPDATE media_image_model SET isBlurImage=:isBlur WHERE id = :id")
    suspend fun updateMediaTableForBlur(id: Int, isBlur: Boolean)

    @Query("UPDATE media_image_model SET similarGroupId = :newSimilarGroupId, isSimilarImage = :isSimilar WHERE id IN (:ids)")
    suspend fun updateSimilarImages(ids: List<Int>, newSimilarGroupId: Int, isSimilar: Boolean)

    /**
     * Resets only the flag, so rows stay findable by their group id.
     */
    @Query("UPDATE media_image_model SET isSimilarImage = 0 WHERE similarGroupId = :similarGroupId")
    suspend fun updateSimilarToImage(similarGroupId: Int)
}
