/*
 * Base plain dialog that inflates a subclass's view binding in onCreate and gives the window a
 * transparent background. It sizes the window to 95% of screen width with wrapped height, then
 * hands over to onViewBindingCreated.
 */
package com.sybero.phone.cleaner.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.sybero.phone.cleaner.util.TinyDB

abstract class BaseDialog<B : ViewBinding>(context: Context) : Dialog(context) {
    private var _binding: B? = null
    var mContext: Context = context
    lateinit var tinyDB: TinyDB

    abstract val bindingInflater: (LayoutInflater) -> B

    val binding: B
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)
        val lp = WindowManager.LayoutParams()
        this.window?.let {
            lp.copyFrom(it.attributes)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // For a screen 1080 px wide this gives 1026 px.
            lp.width = (context.resources.displayMetrics.widthPixels * 0.95).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
        // tinyDB is created before onViewBindingCreated, so subclasses may use it there but not
        // before onCreate runs.
        tinyDB = TinyDB(binding.root.context)
        onViewBindingCreated(savedInstanceState)
    }

    open fun onViewBindingCreated(savedInstanceState: Bundle?) {
        //setup here
    }
}
