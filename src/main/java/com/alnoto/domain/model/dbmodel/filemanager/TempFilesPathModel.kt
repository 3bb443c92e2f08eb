/*
 * Wraps a single file path, empty by default and reassignable after creation.
 */
package com.alnoto.domain.model.dbmodel.filemanager

data class TempFilesPathModel(
    var filePath: String = "",
)
