/*
 * Two view modes, Original and Reverse, carrying no extra data.
 */
package com.sybero.phone.cleaner.enumClasses

enum class ListViewType{
    Original, Reverse
}
