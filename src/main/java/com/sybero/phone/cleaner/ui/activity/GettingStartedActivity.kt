/*
 * Shows the first-run welcome screen. It stores the install time, picks the logo drawable from the
 * saved theme, and builds the policy text with a bold get-started phrase plus tappable terms and
 * privacy links that open in a viewer. It then slides the layout's children in one after another,
 * logs the visit, and sets FIRST_APP_OPEN. Back closes every activity in the task.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker as AnalyticsManager

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.children

import app.ui.callbacks.ListingActionRunnable
import app.ui.common.BaseActivity

import com.sybero.phone.cleaner.R

import com.sybero.phone.cleaner.databinding.ActivityGettingStartedBinding

import kotlin.LazyThreadSafetyMode

import org.json.JSONObject

class GettingStartedActivity : BaseActivity<ActivityGettingStartedBinding>() {

    override val bindingFactory: (LayoutInflater) -> ActivityGettingStartedBinding =
        ActivityGettingStartedBinding::inflate

    private val analytics: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsManager(
            applicationContext,
            this@GettingStartedActivity.lifecycle,
            this@GettingStartedActivity
        )
    }

    override fun handleBack() {
        finishAffinity()
    }

    override fun initViews() {

        // This is overwritten every time initViews runs, not only on the first launch.
        tinyDB.putLong("APP INSTALL TIME", System.currentTimeMillis())
        // A missing or unknown theme name falls back to the same drawable as the default theme.
        val bgR = when (tinyDB.getString("APP_THEME_STYLE")) {
            "THEME_TYPE_PURPLE" -> R.drawable.gradient_bg_purple
            "THEME_TYPE_ROSE_DUST" -> R.drawable.gradient_bg_rose_dust
            "THEME_TYPE_RED" -> R.drawable.gradient_bg_red
            "THEME_TYPE_DEFAULT" -> R.drawable.gradient_bg
            "THEME_TYPE_CYAN" -> R.drawable.gradient_bg_cyan
            "THEME_TYPE_PINK" -> R.drawable.gradient_bg_pink
            "THEME_TYPE_BROWN" -> R.drawable.gradient_bg_brown
            "THEME_TYPE_GREEN" -> R.drawable.gradient_bg_green
            "THEME_TYPE_ORANGE" -> R.drawable.gradient_bg_orange
            else -> R.drawable.gradient_bg
        }
        binding!!.ivAppLogo.setImageResource(bgR)

        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight hides the flash when a link is pressed.
        binding!!.tvAppPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding!!.tvAppPolicy.highlightColor = Color.TRANSPARENT
        val urlPrivacy =
            "https://api.vendor.example/express-cleaner/privacy-policy.html".toUri()
        val urlTerms =
            "https://api.vendor.example/express-cleaner/terms-and-conditions.html".toUri()
        // Both intents are built once and reused by the spans; ACTION_VIEW lets the system choose
        // an app for each link.
        val privacyIntent = Intent(Intent.ACTION_VIEW, urlPrivacy)
        val termsIntent = Intent(Intent.ACTION_VIEW, urlTerms)
        val color =
            ContextCompat.getColor(
                this,
            R.color.dark_blue
        )

        val part1 = getString(R.string.terms_and_conditions_part1)
        // The quotes are added so the phrase matches its quoted form inside part1.
        val part2 =
            "\"" + getString(R.string.get_started) + "\""
        val part3 = getString(R.string.terms_of_service)
        val part4 = getString(R.string.privacy_policy)

        // Only part1 becomes the text, and parts 2 to 4 are searched inside it. Each one must
        // appear verbatim in the current translation of part1; when indexOf returns -1, that span
        // is skipped.
        val fullText: SpannableString = SpannableString(part1)


        with(part1) {
            val startIndex1 = indexOf(part2)
            val endIndex1 = startIndex1 + part2.length

            if (startIndex1 >= 0) {
                fullText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex1,
                    endIndex1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        with(part1) {
            val termsClickable =
                object : ClickableSpan() {
                    override fun onClick(widget: View) {

                        startActivity(termsIntent)
                    }

                    // Forces an underline and the dark_blue color on top of the default link
                    // styling.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = color
                    }
                }
            // The terms link is applied only when the terms string appears in the text.
            val startIndex3 = indexOf(part3)
            val endIndex3 = startIndex3 + part3.length
            if (startIndex3 >= 0) {
                fullText.setSpan(
                    termsClickable,
                    startIndex3,
                    endIndex3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }


        with(part1) {
            val privacyClickable =
                object : ClickableSpan() {
                    override fun onClick(widget: View) {

                        startActivity(privacyIntent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = color
                    }
                }
            // Uses the same presence check as the terms link, so a missing privacy string leaves
            // the text plain.
            val startIndex4 = indexOf(part4)
            val endIndex4 = startIndex4 + part4.length
            if (startIndex4 >= 0) {
                fullText.setSpan(
                    privacyClickable,
                    startIndex4,
                    endIndex4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        binding!!.tvAppPolicy.setText(fullText, TextView.BufferType.SPANNABLE)

        // Marks the first open, then replaces this screen with the onboarding pages.
        binding!!.btnGetStarted.setOnClickListener {
            tinyDB.putBoolean("FIRST_APP_OPEN", true)
            // The runnable is invoked at once through its invoke operator, with 3 passed exactly
            // as written.
            ListingActionRunnable(this@GettingStartedActivity, 3)()
        }

        val screenWidth = resources.displayMetrics.widthPixels.toFloat()

        // Children slide in from the left one after another
        val startDelay = 300L
        // Example: the first child starts after 300 ms, the second after 450 ms and the third
        // after 600 ms, and each slide lasts 500 ms.
        var subDelay = startDelay
        binding!!.parentConstraintLayout.children.toList().forEach { child ->
            child.apply {
                // Each child starts one full screen width to the left of its laid-out position.
                translationX = -screenWidth
                animate()
                    .translationX(0f)
                    .setStartDelay(subDelay)
                    .setDuration(500)
                    .start()
            }
            subDelay += 150
        }

        val params = JSONObject()
        params.put("Description", "User is on Getting Started Screen")
        analytics.log("GETTING_STARTED_SCREEN", params)
        analytics.flush()
        // The flag is also written here, so it is set as soon as the screen is built, whether or
        // not the button is tapped.
        tinyDB.putBoolean("FIRST_APP_OPEN", true)
    }
}
