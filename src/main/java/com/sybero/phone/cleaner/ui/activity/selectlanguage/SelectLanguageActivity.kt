/*
 * Shows a fixed list of fourteen languages, marks the one whose code is stored under
 * "SELECTED_LANGUAGE", and lets the user pick another. A tap on a row only records the code in
 * selectedLanguageCode. The apply button then writes that code to tinyDB, reports it to Firebase
 * Analytics, finishes the task's activities and starts MainActivity again. Back navigation shows a
 * confirm dialog when a pick differs from the stored code. initViews must run before any click,
 * because it fills the list, reads the stored code and creates languageAdapter.
 */
package com.sybero.phone.cleaner.ui.activity.selectlanguage

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.viewbinding.ViewBinding
import com.alnoto.domain.model.LanguageModel
import com.sybero.phone.cleaner.databinding.ActivitySelectLanguageBinding
import com.sybero.phone.cleaner.ui.adapter.LanguageAdapter
import app.helpers.SpacingItemDecoration
import kotlin.LazyThreadSafetyMode

/**
 * Screen state lives in the two code strings and the languages list; the layout comes from the
 * base class through bindingFactory and is cast back to ActivitySelectLanguageBinding wherever
 * views are reached.
 */
class SelectLanguageActivity : BaseActivity<ActivitySelectLanguageBinding>() {
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Stays "" until the adapter callback fires, so "" means no row was tapped in this session;
     * handleBack and applySelectedLanguage both treat "" as nothing to save.
     */
    private var selectedLanguageCode = ""
    /**
     * Set once in initViews from storage and only read by handleBack to decide whether a pick is
     * unsaved.
     */
    private var savedLanguageCode = ""
    /**
     * The same list instance is handed to LanguageAdapter, so the isSelected flag set before the
     * adapter is built is what the first rows show.
     */
    private val languages = ArrayList<LanguageModel>()
    private val binding3 by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySelectLanguageBinding.inflate(layoutInflater)
    }
    /**
     * Assigned only in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var languageAdapter: LanguageAdapter
    /**
     * Handed to BaseActivity through getBindingInflater, which inflates the layout it casts back
     * as ActivitySelectLanguageBinding.
     */
    private val bindingInflate: (LayoutInflater) -> ActivitySelectLanguageBinding = ActivitySelectLanguageBinding::inflate

    override val bindingFactory: (LayoutInflater) -> ActivitySelectLanguageBinding
        get() = bindingInflate

    /**
     * The dialog appears only for a real, different pick. For example, with "en" stored and "de"
     * tapped, Stay dismisses the dialog and keeps the pick, while Exit finishes without saving. If
     * "en" was tapped again, or nothing was tapped, the screen finishes at once.
     */
    override fun handleBack() {
        if (selectedLanguageCode != savedLanguageCode && selectedLanguageCode != "") {
            val builder = MaterialAlertDialogBuilder(this@SelectLanguageActivity)
            builder.setTitle(this@SelectLanguageActivity.getString(R.string.alert))
            builder.setMessage(this@SelectLanguageActivity.getString(R.string.leave_screen))
            builder.setPositiveButton(
                this@SelectLanguageActivity.getString(R.string.stay)
            ) { dialog, _ -> dialog.dismiss() }
            builder.setNegativeButton(
                this@SelectLanguageActivity.getString(R.string.exit)
            ) { _, _ -> finish() }
            builder.create().show()
        } else {
            finish()
        }
    }


    /**
     * The order matters: the list is built first, then the stored code is read and matched, and
     * only then is the adapter created and attached.
     */
    override fun initViews() {
        val typedValue = TypedValue()
        theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            typedValue,
            true
        )
        // Each entry starts unselected; only the entry matched against storage is flipped to
        // selected below.
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_england,
                this@SelectLanguageActivity.getString(R.string.language_english),
                "en",
                this@SelectLanguageActivity.getString(R.string.language_info_english),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_germany,
                this@SelectLanguageActivity.getString(R.string.language_german),
                "de",
                this@SelectLanguageActivity.getString(R.string.language_info_german),
                false
            )
        )
        // Hindi and Gujarati share the India flag and the same info string; only the name and the
        // code tell them apart.
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_india,
                this@SelectLanguageActivity.getString(R.string.language_hindi),
                "hi",
                this@SelectLanguageActivity.getString(R.string.language_info_indian),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_india,
                this@SelectLanguageActivity.getString(R.string.language_gujarati),
                "gu",
                this@SelectLanguageActivity.getString(R.string.language_info_indian),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_spain,
                this@SelectLanguageActivity.getString(R.string.language_spannish),
                "es",
                this@SelectLanguageActivity.getString(R.string.language_info_spanish),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_portugal,
                this@SelectLanguageActivity.getString(R.string.language_portugal),
                "pt",
                this@SelectLanguageActivity.getString(R.string.language_info_portuguese),
                false
            )
        )

        languages.add(
            LanguageModel(
                R.drawable.ic_flag_bangladesh,
                this@SelectLanguageActivity.getString(R.string.language_bangla),
                "bn",
                this@SelectLanguageActivity.getString(R.string.language_info_bangla),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_france,
                this@SelectLanguageActivity.getString(R.string.language_french),
                "fr",
                this@SelectLanguageActivity.getString(R.string.language_info_french),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_poland,
                this@SelectLanguageActivity.getString(R.string.language_polish),
                "pl",
                this@SelectLanguageActivity.getString(R.string.language_info_polish),
                false
            )
        )

        languages.add(
            LanguageModel(
                R.drawable.ic_flag_arabia,
                this@SelectLanguageActivity.getString(R.string.language_arabic),
                "ar",
                this@SelectLanguageActivity.getString(R.string.language_info_arabic),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_italy,
                this@SelectLanguageActivity.getString(R.string.language_italian),
                "it",
                this@SelectLanguageActivity.getString(R.string.language_info_italian),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_japan,
                this@SelectLanguageActivity.getString(R.string.language_japanese),
                "ja",
                this@SelectLanguageActivity.getString(R.string.language_info_japanese),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_russia,
                this@SelectLanguageActivity.getString(R.string.language_russian),
                "ru",
                this@SelectLanguageActivity.getString(R.string.language_info_russian),
                false
            )
        )
        languages.add(
            LanguageModel(
                R.drawable.ic_flag_china,
                this@SelectLanguageActivity.getString(R.string.language_chinese),
                "zh",
                this@SelectLanguageActivity.getString(R.string.language_info_chinese),
                false
            )
        )
        // The stored value is compared as-is with each languageCode, so it must be one of the
        // fourteen codes here to mark a row.
        savedLanguageCode =
            tinyDB.getString("SELECTED_LANGUAGE")
        // find returns the first match or null, so an unknown or empty stored code leaves every
        // row unselected and the ?. call is skipped.
        val savedLanguage = languages.find { it.languageCode == savedLanguageCode }
        savedLanguage?.isSelected = true
        // copy of the list, not used further
        val languageList = languages.map { it }
        // The callback only records the tapped code; nothing is persisted until
        // applySelectedLanguage runs.
        languageAdapter = LanguageAdapter(languages) {
            selectedLanguageCode = it.languageCode
        }
        // The spacing decoration is added before the adapter, so the first layout pass already
        // includes the spacing.
        val itemDecoration = SpacingItemDecoration(this@SelectLanguageActivity)
        (binding as ActivitySelectLanguageBinding).rvLanguages.addItemDecoration(itemDecoration)
        (binding as ActivitySelectLanguageBinding).rvLanguages.setAdapter(
            languageAdapter
        )
        (binding as ActivitySelectLanguageBinding).cvChangeLanguage.setOnClickListener(
            View.OnClickListener {
                // Saving happens only through this button; a row tap alone never changes storage.
                applySelectedLanguage()
            }
        )
        (binding as ActivitySelectLanguageBinding).ivBack.setOnClickListener(
            View.OnClickListener {
                onBackPressed()
            }
        )
    }


    /**
     * In the saving branch the steps run in this order: analytics, then storage, then the task
     * reset and restart.
     */
    fun applySelectedLanguage() {
        // Compares against the stored code rather than savedLanguageCode; pressing apply with
        // no pick (selectedLanguageCode still "") just finishes, leaving storage untouched.
        if (selectedLanguageCode == "" || tinyDB.getString("SELECTED_LANGUAGE") == selectedLanguageCode) {
            finish()
        } else {
            // The user property holds the latest code, while the event below records each
            // individual change.
            firebaseAnalytics.setUserProperty(
                "selected_language",
                selectedLanguageCode
            )
            val logParams1 = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, "Language Changed")
                putString("new_language", selectedLanguageCode)
            }
            // The event uses the standard SELECT_CONTENT name, with "new_language" carried as an
            // extra parameter.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, logParams1)
            // The write happens before MainActivity is started, so the restarted screens read the
            // new code from storage.
            tinyDB.putString("SELECTED_LANGUAGE", selectedLanguageCode)
            // finishAffinity closes this activity and the ones below it in the task. startActivity
            // still works afterwards, because this activity is not destroyed until the call
            // returns.
            finishAffinity()
            val intent = Intent(
                this@SelectLanguageActivity,
                MainActivity::class.java
            )
            // Assigning 0 clears any flags, so MainActivity is launched with default flags onto
            // the emptied task.
            intent.flags = 0
            startActivity(intent)
        }
    }

}
