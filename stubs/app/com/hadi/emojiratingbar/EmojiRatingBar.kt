// Stand-in for the emoji rating bar view (com.hadi.emojiratingbar.EmojiRatingBar, not served): a
// plain row of five faces; tapping one sets the rating to its place, 1..5 (0 before any tap).
package com.hadi.emojiratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class EmojiRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var rating = 0
        private set

    init {
        orientation = HORIZONTAL
        listOf("\uD83D\uDE21", "\uD83D\uDE1F", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE0D").forEachIndexed { index, face ->
            addView(TextView(context).apply {
                text = face
                textSize = 28f
                setPadding(12, 12, 12, 12)
                setOnClickListener { select(index + 1) }
            })
        }
    }

    private fun select(value: Int) {
        rating = value
        for (i in 0 until childCount) getChildAt(i).alpha = if (i < value) 1f else 0.4f
    }
}
