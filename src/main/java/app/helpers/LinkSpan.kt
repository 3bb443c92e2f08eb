/*
 * Clickable text span: the linked text is drawn in color with an underline, and a tap goes to
 * listener. Both methods check mode, yet every value gives the same color, underline and click.
 */
package app.helpers

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(private val color: Int, private val listener: View.OnClickListener, private val mode: Int) :
    ClickableSpan() {
    /**
     * Both mode values hand the click to listener.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> listener.onClick(view)
            else -> listener.onClick(view)
        }
    }

    /**
     * The color and underline are set on every redraw, so they replace whatever the surrounding
     * text style set.
     */
    override fun updateDrawState(ds: TextPaint) {
        when (mode) {
            0 -> {
                ds.color = color
                ds.isUnderlineText = true
            }

            else -> {
                ds.color = color
                ds.isUnderlineText = true
            }
        }
    }

}
