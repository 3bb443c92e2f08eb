/*
 * Builds a SelectLanguageLayoutBinding by inflating the row layout and looking up the icon and two
 * text views by id. If any of them is not found, it throws a NullPointerException naming the first
 * one missing. The root view is a MaterialCardView and fills both the root and card slots of the
 * binding.
 */
package app.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.SelectLanguageLayoutBinding
import bindings.ChildViews
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

object LanguageItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> SelectLanguageLayoutBinding
{
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectLanguageLayoutBinding
    {
        // Inflated unattached because attaching is done by hand below; a null parent with
        // attachToParent true throws there.
        val root = inflater.inflate(2131558619, parent, false)
        if (attachToParent) parent!!.addView(root)
        // id of the first required child that could not be found
        var missingId = 2131362333
        val langIcon = ChildViews.findChildViewById(root, 2131362333) as AppCompatImageView?
        if (langIcon != null) {
            val card = root as MaterialCardView
            missingId = 2131362897
            val forwardTitle = ChildViews.findChildViewById(root, 2131362897) as MaterialTextView?
            if (forwardTitle != null) {
                missingId = 2131362941
                val backSubtitle = ChildViews.findChildViewById(root, 2131362941) as MaterialTextView?
                if (backSubtitle != null) {
                    return SelectLanguageLayoutBinding(
                        card,
                        langIcon,
                        card,
                        forwardTitle,
                        backSubtitle
                    )
                }
            }
        }
        // Reached whenever a lookup returned null; missingId is updated just before each lookup,
        // so it names the view that failed.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
}
