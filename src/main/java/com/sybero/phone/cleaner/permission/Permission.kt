/*
 * Checks whether a context holds every permission in a given array.
 */
package com.sybero.phone.cleaner.permission

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

class Permission {
    companion object {
        /**
         * Returns false at the first permission not granted. An empty array skips the loop and
         * returns true.
         */
        fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
            var result: Int
            for (perms in permissions) {
                result = ContextCompat.checkSelfPermission(context, perms)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
    }
}
