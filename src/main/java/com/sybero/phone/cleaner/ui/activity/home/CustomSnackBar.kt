/*
 * Builds a long-duration Material snackbar from a builder, recolours its message text and puts a
 * tinted icon before it. The wrapper only shows it.
 */
package com.sybero.phone.cleaner.ui.activity.home

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** A snackbar with a coloured message and a leading tinted icon. */
class CustomSnackBar private constructor(private val snackbar: Snackbar) {

    fun show() = snackbar.show()

    class Builder {
        private var view: View? = null
        private var message: String = ""
        // textColor, icon and iconColor are resource ids. A value of 0 means not set, and make
        // then leaves the snackbar's default in place.
        private var textColor: Int = 0
        private var icon: Int = 0
        private var iconColor: Int = 0

        fun setView(view: View) = apply { this.view = view }
        fun setMessage(message: String) = apply { this.message = message }
        fun setTextColor(colorRes: Int) = apply { textColor = colorRes }
        fun setIcon(drawableRes: Int) = apply { icon = drawableRes }
        fun setIconColor(colorRes: Int) = apply { iconColor = colorRes }

        fun make(): CustomSnackBar {
            // setView must be called first, because make throws here without an anchor view.
            val anchor = view!!
            val context = anchor.context
            val snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG)
            val text = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            if (textColor != 0) text.setTextColor(ContextCompat.getColor(context, textColor))
            if (icon != 0) {
                // mutate gives this snackbar its own drawable state, so the tint does not reach
                // other users of the same resource.
                val drawable = ContextCompat.getDrawable(context, icon)?.mutate()
                if (drawable != null && iconColor != 0) drawable.setTint(ContextCompat.getColor(context, iconColor))
                text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                // 8 dp in pixels, for example 22 at density 2.75.
                text.compoundDrawablePadding = (8 * context.resources.displayMetrics.density).toInt()
            }
            return CustomSnackBar(snackbar)
        }
    }
}
