/*
 * Builds the first-run welcome screen: it records a timestamp, shows an icon matching the saved
 * theme, and turns parts of a legal notice into bold text and tappable links. Everything runs from
 * initViews on the inflated binding supplied by the base class. The two link spans each get a
 * listener wrapping a view intent. After the text is set, every child of the root layout slides in
 * from the left one after another, and an analytics event is logged and flushed last.
 */
package com.sybero.phone.cleaner.ui.activity.gettingstarted

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.helpers.LinkSpan
import app.navigation.JsonBuilder
import databinding.AdtConnectDeviceBinding
import app.ui.common.BaseActivity
import actions.FaqClickListener
import listeners.LinkClickListener
import tracking.AnalyticsTracker

/**
 * Leaves layout inflation to the base class through bindingFactory, so binding is ready before
 * initViews uses it.
 */
class GettingStartedActivity :
    BaseActivity<AdtConnectDeviceBinding>() {
    override val bindingFactory: (LayoutInflater) -> AdtConnectDeviceBinding =
        AdtConnectDeviceBinding::inflate


    /**
     * The tracker is built on first use, in initViews, with this activity as its context;
     * SYNCHRONIZED makes concurrent first reads share one instance.
     */
    val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker(
            this
        )
    }

    override fun handleBack() {
        // Back closes this activity and every activity beneath it in the same task, rather than
        // returning to an earlier screen.
        finishAffinity()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override fun initViews() {
        // Store installation time
        tinyDb.apply {
            // The current time is written every time initViews runs, not just on first launch.
            saveLong(System.currentTimeMillis(), "APP INSTALL TIME")
        }

        // Set theme icon
        val currentTheme = tinyDb.getString("APP_THEME_STYLE")
        // A missing or unrecognized theme string falls through to else, so the default icon always
        // shows.
        val iconResId = when (currentTheme) {
            "THEME_TYPE_DEFAULT" -> R.drawable.ic_default_theme
            "THEME_TYPE_CYAN" -> R.drawable.ic_cyan_cleaner_fast
            "THEME_TYPE_BROWN" -> R.drawable.ic_brown_cleaner_fast
            "THEME_TYPE_GREEN" -> R.drawable.ic_green
            "THEME_TYPE_ORANGE" -> R.drawable.ic_orange
            "THEME_TYPE_PINK" -> R.drawable.ic_pink_cleaner_fast
            "THEME_TYPE_PURPLE" -> R.drawable.ic_purple_cleaner_fast
            "THEME_TYPE_RED" -> R.drawable.ic_red_cleaner_fast
            "THEME_TYPE_ROSE_DUST" -> R.drawable.ic_rose_dust_cleaner_fast
            else -> R.drawable.ic_default_theme
        }
        binding.iconImage.setImageResource(iconResId)

        // Setup clickable links
        binding.labelText.movementMethod = LinkMovementMethod.getInstance()
        // Without a transparent highlight, tapping a link span would paint a colored box behind
        // the pressed text.
        binding.labelText.highlightColor = Color.TRANSPARENT

        // Create intents for terms and privacy policy
        val intentTerm = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://legal.example/app/terms-and-conditions.html")
        )
        val intentPrivacy = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://legal.example/app/privacy-policy.html")
        )

        binding.apply {
            val termsListener = LinkClickListener(
                this@GettingStartedActivity,
                intentTerm,
                0
            )
            val privacyListener = LinkClickListener(
                this@GettingStartedActivity,
                intentPrivacy,
                1
            )

            val fullText = getString(R.string.text_and_our)
            val spannable = SpannableString(fullText)

            // Define phrases
            val quote = "\"" + getString(R.string.get_started_title) + "\""
            val phrase1 = getString(R.string.text_terms_and)
            val phrase2 = getString(R.string.privacy_policy)
            val linkColor = ContextCompat.getColor(this@GettingStartedActivity, R.color.bright_red)

            // Apply bold
            val boldStart = fullText.indexOf(quote)
            // indexOf returns -1 when the phrase is absent, so the span is skipped; only the first
            // occurrence is styled.
            if (boldStart >= 0) {
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    boldStart,
                    boldStart + quote.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Apply clickable spans
            val spanOne = LinkSpan(linkColor, termsListener, 0)
            val spanTwo = LinkSpan(linkColor, privacyListener, 1)

            // Example: if phrase1 is "Terms" and starts at index 30, the span covers indices 30 to
            // 35, end exclusive.
            val start1 = fullText.indexOf(phrase1)
            if (start1 >= 0) {
                spannable.setSpan(
                    spanOne,
                    start1,
                    start1 + phrase1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // A missing phrase leaves its link unclickable, and the screen still shows the
                // plain text.
                android.util.Log.w("makeLinks", "Phrase1 ('$phrase1') not found in text: '$fullText'")
            }

            val start2 = fullText.indexOf(phrase2)
            if (start2 >= 0) {
                spannable.setSpan(
                    spanTwo,
                    start2,
                    start2 + phrase2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                android.util.Log.w("makeLinks", "Phrase2 ('$phrase2') not found in text: '$fullText'")
            }

            // SPANNABLE keeps the spans live in the TextView so LinkMovementMethod can route taps
            // to them.
            labelText.setText(spannable, TextView.BufferType.SPANNABLE)

            // Setup action button
            actionButton.setOnClickListener(
                FaqClickListener(
                    this@GettingStartedActivity,
                    9
                )
            )

            val display = resources.displayMetrics
            val constraintLayout = parentConstraintLayout

            // Each child waits 150 ms longer than the previous one. The first starts at 300 ms,
            // the second at 450 ms and the third at 600 ms, and each slide lasts 500 ms.
            var delayValue = 300L

            // Convert to a list before iterating
            for (view in constraintLayout.children.toList()) {
                // Set initial X translation off-screen to the left
                view.translationX = -display.widthPixels.toFloat()

                // Animate to its final position (0)
                view.animate()
                    .translationX(0f)
                    .setStartDelay(delayValue) // Apply the dynamic delay
                    .setDuration(500)
                    .start()

                // Increase the delay for the next view
                delayValue += 150
            }

        }
        // Log analytics event
        val dataMap = JsonBuilder.create(
            "Description", "User is on Getting Started Screen"
        )
        analytics.logEvent("GETTING_STARTED_SCREEN", dataMap)
        // Flushing right after logging sends the queued event now instead of waiting for a later
        // batch.
        analytics.flush()
    }


    private val preferences by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceHelper(this)
    }


}
