package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

/**
 * Each entry carries two string resource ids: resId names the type itself and title heads its
 * listing. Both default to 0 when omitted.
 */
enum class FileType(val resId: Int = 0, val title: Int = 0) {
    VIDEO(resId = R_2.string.enum_video, title = R_2.string.whatsapp_videos),
    IMAGE(resId = R_2.string.enum_image, title = R_2.string.whatsapp_images),
    AUDIO(resId = R_2.string.enum_audio, title = R_2.string.whatsapp_audios),
    DOCUMENT(resId = R_2.string.enum_document, title = R_2.string.whatsapp_documents),
    DATABASE(resId = R_2.string.enum_database, title = R_2.string.databases),
    STICKER(resId = R_2.string.enum_sticker, title = R_2.string.whatsapp_stickers),
    STATUS(resId = R_2.string.enum_status, title = R_2.string.whatsapp_statuses),
    GIF(resId = R_2.string.enum_gif, title = R_2.string.whatsapp_gifs),
    VOICE_NOTE(resId = R_2.string.enum_voice_note, title = R_2.string.voices),
    WALLPAPER(resId = R_2.string.enum_wallpaper, title = R_2.string.whatsapp_wallpapers),
    PROFILE_PHOTO(resId = R_2.string.enum_profile_photo, title = R_2.string.whatsapp_profile_photos),

    ;

    companion object {
        /**
         * Matches the exact constant name, case-sensitive, so renaming an entry breaks lookups of
         * previously stored names. Unknown or empty input gives null.
         */
        fun from(value: String): FileType? = entries.find { it.name == value }

        /**
         * Returns the label resource of the entry whose name equals value, or null when none
         * matches.
         */
        fun getName(value: String): Int? {
            return FileType.entries.find { it.name == value }?.resId
        }
    }
}
