/*
 * Wraps ActivityHomeBinding.inflate as a function value that turns a LayoutInflater into a home
 * binding.
 */
package com.sybero.phone.cleaner.ui.activity

import android.view.LayoutInflater
import com.sybero.phone.cleaner.databinding.ActivityHomeBinding

internal object ActivityHomeBindingInflater : (LayoutInflater) -> ActivityHomeBinding {
    override fun invoke(p0: LayoutInflater): ActivityHomeBinding = ActivityHomeBinding.inflate(p0)
}
