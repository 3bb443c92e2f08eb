/*
 * Lists media categories, each pairing a short label string resource with a title string resource,
 * and maps stored names back to entries.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

/**
 * Both ids default to 0, but every constant here sets both.
 */
enum class FileType(val resId: Int = 0, val title: Int = 0) {
    VIDEO(resId = R.string.enum_video, title = R.string.whatsapp_videos),
    IMAGE(resId = R.string.enum_image, title = R.string.whatsapp_images),
    AUDIO(resId = R.string.enum_audio, title = R.string.whatsapp_audios),
    DOCUMENT(resId = R.string.enum_document, title = R.string.whatsapp_documents),
    DATABASE(resId = R.string.enum_database, title = R.string.databases),
    STICKER(resId = R.string.enum_sticker, title = R.string.whatsapp_stickers),
    STATUS(resId = R.string.enum_status, title = R.string.whatsapp_statuses),
    GIF(resId = R.string.enum_gif, title = R.string.whatsapp_gifs),
    VOICE_NOTE(resId = R.string.enum_voice_note, title = R.string.voices),
    WALLPAPER(resId = R.string.enum_wallpaper, title = R.string.whatsapp_wallpapers),
    PROFILE_PHOTO(resId = R.string.enum_profile_photo, title = R.string.whatsapp_profile_photos),

    ;

    companion object {
        /**
         * Matching is exact and case-sensitive on the constant name, so "video" finds nothing and
         * returns null.
         */
        fun from(value: String): FileType? = entries.find { it.name == value }

        /**
         * Same lookup as from, but yields only the label id, e.g. "GIF" gives R.string.enum_gif.
         */
        fun getName(value: String): Int? {
            return FileType.entries.find { it.name == value }?.resId
        }
    }
}
