/*
 * Callback contract that receives the package name of a changed app.
 */
package com.sybero.phone.cleaner.interfaces

interface AppChangeReceiverInterface {
    fun onAppChanged(packageName: String)
}
