/*
 * Lists filter contexts; from returns the constant whose name matches exactly, else null.
 */
package com.sybero.phone.cleaner.enumClasses

enum class FilterType {
    APP_MANAGER_LISTING, APP_MANAGER_DETAILS, WHATSAPP_MANAGER, FILE_MANAGER, QUICK_SCAN, ;

    companion object {
        fun from(value: String): FilterType? = entries.find { it.name == value }
    }
}
