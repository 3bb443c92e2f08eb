/*
 * Resolves the WhatsApp manager view model for one activity through Koin and acts as the
 * zero-argument factory that returns it. The class opts into Koin's internal API marker.
 */
package com.sybero.phone.cleaner.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.sybero.phone.cleaner.viewmodels.WhatsAppManagerViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [WhatsAppManagerViewModel] from the activity's Koin scope,
 * falling back to the activity's default creation extras.
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class WhatsAppManagerViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> WhatsAppManagerViewModel {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): WhatsAppManagerViewModel {
        // Resolution uses the activity's own Koin scope, so definitions scoped to this activity
        // are visible. The null key means one shared instance per class in that store.
        return resolveViewModel(
            WhatsAppManagerViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        ) as WhatsAppManagerViewModel
    }
}
