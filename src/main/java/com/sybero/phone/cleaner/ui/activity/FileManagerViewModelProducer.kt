/*
 * Produces a FileManagerViewModel on demand for one activity. The class is itself a zero-argument
 * function, so it can be passed wherever such a factory is expected, and each call repeats the
 * Koin lookup below.
 */
package com.sybero.phone.cleaner.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.sybero.phone.cleaner.viewmodels.FileManagerViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [FileManagerViewModel] from the activity's Koin scope,
 * falling back to the activity's default creation extras.
 */
class FileManagerViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> FileManagerViewModel {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): FileManagerViewModel {
        // Passing a null key with the activity's ViewModelStore makes repeated calls reuse the
        // instance already stored for this class rather than build another.
        return resolveViewModel(
            FileManagerViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        ) as FileManagerViewModel
    }
}
