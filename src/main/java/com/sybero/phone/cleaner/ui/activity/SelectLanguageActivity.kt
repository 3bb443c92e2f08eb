/*
 * Shows a fixed list of thirteen languages and lets the user pick one to store under
 * "SELECTED_LANGUAGE". During setup the stored code is read into currentLanguage, and the matching
 * entry is marked as selected. Each tap in the adapter overwrites pendingLanguage, and nothing is
 * saved until Apply is pressed. Back and Apply both compare the pending code with the stored one:
 * if nothing changed, they just close the screen. Otherwise Back asks for confirmation, while
 * Apply logs the change, saves it and restarts the app at MainActivity.
 */
package com.sybero.phone.cleaner.ui.activity

import D2.LanguageChangeObserver
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnoto.domain.model.LanguageModel
import kotlin.LazyThreadSafetyMode
import p2.BaseActivity
import q2.ActivityLanguageBinding
import x2.ThemeLazyInitializer
import z2.LanguageAdapter

class SelectLanguageActivity : BaseActivity<ActivityLanguageBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityLanguageBinding = ActivityLanguageBinding::inflate
    private val viewModel by lazy(LazyThreadSafetyMode.NONE, ThemeLazyInitializer(this, 2))
    /**
     * Entries are appended without clearing first, so each call to setupLanguageList adds the
     * whole set again.
     */
    private val languages = ArrayList<LanguageModel>()
    private lateinit var languageAdapter: LanguageAdapter
    /**
     * Holds the code read from preferences during setup, and is the baseline that handleBackPress
     * compares against.
     */
    private var currentLanguage: String = ""
    /**
     * An empty string means the user has not tapped any language yet; after a tap it holds that
     * entry's language code.
     */
    private var pendingLanguage: String = ""
    /**
     * For example, if "en" is stored and the user taps "de" and then goes back, the dialog
     * appears. If the user taps "de" and then "en" again, the pending code equals the current one
     * and the screen closes at once.
     */
    override fun handleBackPress() {
        if (pendingLanguage == currentLanguage || pendingLanguage == "") {
            finish()
        } else {
            val dialogBuilder = MaterialAlertDialogBuilder(this).apply {
                setTitle(getString(R.string.exit_confirm))
                setMessage(getString(R.string.leave_this_page_unsaved_changes_will_be_lost))
                // Confirming discards the pending choice by closing without writing preferences.
                setPositiveButton(getString(R.string.ok)) { _, _ ->
                    finish()
                }
                setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    // Do nothing, just dismiss the dialog
                }
            }
            dialogBuilder.create().show()

        }
    }

    override fun setupLanguageList() {
        val outValue = TypedValue()
        theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

        languages.add(
            LanguageModel(
                R.drawable.united_kingdom,
                getString(R.string.english),
                "en",
                getString(R.string.eng),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.germany,
                getString(R.string.german),
                "de",
                getString(R.string.ger),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.india,
                getString(R.string.hindi),
                "hi",
                getString(R.string.hin),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.india,
                getString(R.string.gujarati),
                "gu",
                getString(R.string.hin),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.spain,
                getString(R.string.spanish),
                "es",
                getString(R.string.span),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.bengali,
                getString(R.string.bengali),
                "bn",
                getString(R.string.ben),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.france,
                getString(R.string.french),
                "fr",
                getString(R.string.fren),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.pola,
                getString(R.string.polish),
                "pl",
                getString(R.string.pol),
                false
            )
        )

        languages.add(
            LanguageModel(
                R.drawable.arabic,
                getString(R.string.arabic),
                "ar",
                getString(R.string.ara),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.italy,
                getString(R.string.italian),
                "it",
                getString(R.string.ita),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.japan,
                getString(R.string.japanese),
                "ja",
                getString(R.string.jap),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.russian,
                getString(R.string.russian),
                "ru",
                getString(R.string.rus),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.chinese,
                getString(R.string.chinese),
                "zh",
                getString(R.string.chi),
                false
            )
        )


        // If the stored code matches none of the listed codes, no entry is marked as selected and
        // the list shows no initial choice.
        currentLanguage = prefs.getString("SELECTED_LANGUAGE")
        // The codes in the list are distinct, so find marks at most one entry.
        languages.find { it.languageCode == currentLanguage }?.isSelected = true
        val favLanguages = languages.map { it }

        // The callback receives the tapped language code and is the only place pendingLanguage is
        // assigned. The choice stays in memory until applySelectedLanguage saves it.
        languageAdapter = LanguageAdapter(languages) {
            pendingLanguage = it
        }

        binding.languageRc.g(LanguageChangeObserver(this@SelectLanguageActivity))
        binding.languageRc.adapter = languageAdapter
        // Goes through the back dispatcher instead of calling finish directly.
        binding.backBtn.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.applyButton.setOnClickListener {
            applySelectedLanguage()
        }
    }

    private fun applySelectedLanguage() {
        // This check reads the stored value again rather than using currentLanguage. Re-applying
        // the language already in force only closes the screen.
        if (pendingLanguage == "" || prefs.getString("SELECTED_LANGUAGE") == pendingLanguage) {
            finish()
        } else {
            // The analytics property and event are sent before the preference is written, both
            // carrying the new code.
            firebaseAnalytics.setUserProperty("selected_language", pendingLanguage)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, "Language Changed")
                putString("new_language", pendingLanguage)
            }
            )
            // The new code must be stored before MainActivity starts, so the restarted screen
            // reads the updated value.
            prefs.putString("SELECTED_LANGUAGE", pendingLanguage)
            Intent(this, MainActivity::class.java).apply {
                flags = 0
                startActivity(this)
            }
            // Finishes this activity and the activities beneath it in the task. The MainActivity
            // started just above is left as the remaining screen.
            finishAffinity()
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
