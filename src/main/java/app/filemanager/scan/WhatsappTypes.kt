/*
 * Gives the WhatsApp scanner its own names for shared filter enums and database models, so its
 * code reads in scan terms while the values stay the app's own types.
 */
package app.filemanager.scan

import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerTotalSelectedModel
import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.enumClasses.Folder
import com.sybero.phone.cleaner.enumClasses.ShowOnly
import com.sybero.phone.cleaner.enumClasses.SortBy

/**
 * The names the WhatsApp scanner and its callers use for the app's filter enums and models: the
 * media type, the folder (private/sent/other/all), the sort order the listing asks for, the size
 * filter, and the stored file row with its count summary.
 */
typealias MediaType = FileType
typealias AppSource = Folder
/**
 * Same enum as AppSource; the two aliases are interchangeable anywhere.
 */
typealias FileOrigin = Folder
/**
 * An alias, not a new type, so any SortBy value is accepted where a category is expected.
 */
typealias WhatsappCategory = SortBy
typealias WhatsappSubtype = ShowOnly
typealias RecoverableFile = WhatsappManagerModel
typealias WhatsappMediaCountSummary = WhatsappManagerTotalSelectedModel
