/*
 * Resolves a BillingHelper from the given component's Koin scope on each call, passing the
 * optional qualifier and parameters producer through to Koin.
 */
package com.sybero.phone.cleaner.ui.activity

import android.content.ComponentCallbacks
import com.vojtkovszky.billinghelper.BillingHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class BillingHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BillingHelper {
    /**
     * The scope is looked up when invoked, not when the provider is built.
     */
    override fun invoke() =
        callbacks.getKoinScope().get<BillingHelper>(qualifier = qualifier, parameters = parameters)
}
