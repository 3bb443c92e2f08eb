/*
 * Standalone row holder that exposes a row's view binding as binder.
 */
package com.sybero.phone.cleaner.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseViewHolder<BINDING : ViewBinding>(val binder: BINDING) :
    RecyclerView.ViewHolder(binder.root)
