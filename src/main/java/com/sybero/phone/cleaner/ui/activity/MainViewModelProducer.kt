/*
 * Builds the main screen's view model through Koin for the given activity. It is scoped to that
 * activity's ViewModelStore, so it survives configuration changes for as long as the activity's
 * store lives.
 */
package com.sybero.phone.cleaner.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.sybero.phone.cleaner.viewmodels.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [MainViewModel] from the activity's Koin scope,
 * falling back to the activity's default creation extras.
 */
class MainViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> MainViewModel {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): MainViewModel {
        // The qualifier selects among Koin definitions of MainViewModel. Parameters, if non-null,
        // go to that definition when a new instance has to be created.
        return resolveViewModel(
            MainViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        ) as MainViewModel
    }
}
