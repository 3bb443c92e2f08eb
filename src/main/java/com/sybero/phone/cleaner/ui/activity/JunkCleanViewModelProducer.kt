/*
 * Wraps the lookup of a JunkCleanViewModel as a callable factory for one activity. The constructor
 * only stores its four arguments, so no Koin or ViewModelStore work happens until invoke is
 * called.
 */
package com.sybero.phone.cleaner.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.sybero.phone.cleaner.viewmodels.JunkCleanViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [JunkCleanViewModel] from the activity's Koin scope,
 * falling back to the activity's default creation extras.
 */
class JunkCleanViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> JunkCleanViewModel {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): JunkCleanViewModel {
        // The extras producer, if present, runs on every invoke, and a null result from it is
        // treated the same as having no producer.
        return resolveViewModel(
            JunkCleanViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        ) as JunkCleanViewModel
    }
}
