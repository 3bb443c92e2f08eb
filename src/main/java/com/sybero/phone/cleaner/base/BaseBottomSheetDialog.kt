/*
 * Base bottom sheet dialog that inflates a subclass's view binding in onCreate and sets it as
 * content. It then stretches the Material sheet container to full width and height with a custom
 * background, and finally calls onViewBindingCreated for subclass setup.
 */
package com.sybero.phone.cleaner.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.sybero.phone.cleaner.R
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BaseBottomSheetDialog<B : ViewBinding>(context: Context) :
    BottomSheetDialog(context, R.style.CustomBottomSheetDialog) {
    private var _binding: B? = null
    var mContext: Context = context

    abstract val bindingInflater: (LayoutInflater) -> B

    /**
     * Throws NullPointerException until onCreate has inflated the binding, so use it only from
     * onViewBindingCreated onward.
     */
    val binding: B
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)
        val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout

        bottomSheet.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_bg)
        onViewBindingCreated(savedInstanceState)
    }

    open fun onViewBindingCreated(savedInstanceState: Bundle?) {
        //setup here
    }
}
