package com.sybero.phone.cleaner.util

/** The app's preferences ("TinyDB") are the one store class in `store`. */
typealias TinyDB = store.PreferenceStore
