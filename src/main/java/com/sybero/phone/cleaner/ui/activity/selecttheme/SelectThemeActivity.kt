/*
 * Lets the user pick an accent color and a light, dark or system mode, and previews both on a mock
 * home screen before saving. initViews reads the stored color and mode, fills the color list and
 * the radio buttons, then wires listeners. Each listener updates the pending values and calls
 * applyThemeColors to repaint the preview. selectedTheme and selectedThemeMode hold the pending
 * choice, while originalTheme and originalThemeMode hold the values stored on entry, so handleBack
 * can tell whether anything changed. Applying logs analytics and checks the upgrade flag and
 * reward date, then either opens the purchase screen or stores the choice and relaunches
 * MainActivity through restartWithTheme.
 */
package com.sybero.phone.cleaner.ui.activity.selecttheme

import analytics.AnalyticsTracker

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope

import androidx.viewbinding.ViewBinding
import com.sybero.phone.cleaner.databinding.ActivitySelectThemeBinding
import com.sybero.phone.cleaner.base.BaseViewModel
import app.ui.common.BaseActivity
import store.PreferenceStore
import com.sybero.phone.cleaner.model.AppThemeData

import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.sybero.phone.cleaner.ui.adapter.AppThemeChangeAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.android.ext.android.inject

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class SelectThemeActivity : BaseActivity<ActivitySelectThemeBinding>() {
    lateinit var appThemeChangeAdapter: AppThemeChangeAdapter
    /**
     * Pending color choice. It starts as an empty AppThemeData and stays so if no listed theme
     * matches the stored style.
     */
    private var selectedTheme: AppThemeData = AppThemeData()
    /**
     * Color stored when the screen opened; handleBack compares it with selectedTheme by themeType
     * only.
     */
    private var originalTheme: AppThemeData = AppThemeData()
    /**
     * Whether the preview is painted dark. For the system mode it is read from the current
     * configuration rather than stored.
     */
    private var isDarkMode: Boolean = false
    /**
     * Pending mode, one of THEME_LIGHT, THEME_DARK or THEME_SYSTEM, written to APP_THEME on save.
     */
    private var selectedThemeMode: String = "THEME_SYSTEM"
    /**
     * Mode stored on entry. Both mode fields keep the THEME_SYSTEM default when the stored
     * APP_THEME matches none of the three cases, and in that case no radio button is checked and
     * isDarkMode stays false.
     */
    private var originalThemeMode: String = "THEME_SYSTEM"
    /**
     * Used by the base activity to inflate this screen's view binding.
     */
    override val bindingFactory: (LayoutInflater) -> ActivitySelectThemeBinding = ActivitySelectThemeBinding::inflate
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so these delegates must first be read from
     * one thread, as the UI callbacks here do.
     */
    private val preferenceManager by inject<PreferenceStore>(mode = LazyThreadSafetyMode.NONE)
    private val themeBinding get() = binding as ActivitySelectThemeBinding
    private val themeRepository by inject<BaseViewModel>(mode = LazyThreadSafetyMode.NONE)
    private val analyticsManager by inject<AnalyticsTracker>()

    override fun initViews() {
        // Looked up from its own getAppThemeList call; it becomes originalTheme and drives the
        // first preview paint below.
        val defaultTheme = themeRepository.getAppThemeList().find {
            it.themeType == tinyDB.getString("APP_THEME_STYLE")
        }
        // themeList is the list handed to the adapter, so the entry flagged below is the one the
        // adapter sees.
        val themeList = themeRepository.getAppThemeList()
        // This local shadows the field. The matching entry is flagged isSelected and copied into
        // the field.
        val selectedTheme = themeList.find {
            it.themeType == tinyDB.getString("APP_THEME_STYLE")
        }
        selectedTheme?.isSelected = true
        selectedTheme?.let {
            this.selectedTheme = it
        }
        // Each tap in the list replaces the pending color and repaints with the current
        // isDarkMode, so a color change keeps the chosen mode.
        appThemeChangeAdapter = AppThemeChangeAdapter(themeList) { theme ->
            this.selectedTheme = theme
            applyThemeColors(theme.themeType, isDarkMode)
        }
        themeBinding.rvThemeColor.adapter = appThemeChangeAdapter
        // Load tinyDb value for theme mode
        when (tinyDB.getString("APP_THEME")) {
            "THEME_LIGHT" -> {
                isDarkMode = false
                themeBinding.rbLight.isChecked = true
                selectedThemeMode = "THEME_LIGHT"
                originalThemeMode = "THEME_LIGHT"
            }
            "THEME_DARK" -> {
                isDarkMode = true
                themeBinding.rbDark.isChecked = true
                selectedThemeMode = "THEME_DARK"
                originalThemeMode = "THEME_DARK"
            }
            "THEME_SYSTEM" -> {
                // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark, so
                // an undefined night setting previews as light.
                val currentNightMode = resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK
                isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES
                themeBinding.rbSystem.isChecked = true
                selectedThemeMode = "THEME_SYSTEM"
                originalThemeMode = "THEME_SYSTEM"
            }
        }
        // Runs after the mode is resolved so the first paint uses the right isDarkMode. If the
        // stored style matches no theme, nothing is painted here and the layout keeps its own
        // colors.
        if (defaultTheme != null) {
            this.selectedTheme = defaultTheme
            originalTheme = defaultTheme
            applyThemeColors(defaultTheme.themeType, isDarkMode)
        }
        themeBinding.btnBack.setOnClickListener {
            handleBack()
        }

        // Listeners are attached only after the stored mode's button was checked above, so that
        // initial check does not fire them. Each acts only when its own button becomes checked and
        // ignores the event from the button being unchecked.
        themeBinding.rbDark.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isDarkMode = true
                selectedThemeMode = "THEME_DARK"
                applyThemeColors(this.selectedTheme.themeType, isDarkMode)
            }
        }

        themeBinding.rbLight.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isDarkMode = false
                selectedThemeMode = "THEME_LIGHT"
                applyThemeColors(this.selectedTheme.themeType, isDarkMode)
            }
        }

        // Re-reads the configuration on every check, so choosing system previews whatever night
        // setting is in force at that moment.
        themeBinding.rbSystem.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
                selectedThemeMode = "THEME_SYSTEM"
                applyThemeColors(this.selectedTheme.themeType, isDarkMode)
            }
        }

        themeBinding.btnApplyTheme.setOnClickListener {
            saveThemeSelection()
        }
    }

    /**
     * Leaves at once when both color and mode equal their values on entry, including after the
     * user changed them and changed them back. Otherwise it asks for confirmation: the positive
     * button finishes without saving, and the negative one only dismisses the dialog.
     */
    override fun handleBack() {
        if (originalTheme.themeType == selectedTheme.themeType && originalThemeMode == selectedThemeMode) {
            finish()
        } else {
            val title = getString(R.string.leave_without_saving)
            val message = getString(R.string.unsaved_changes_message)
            val positiveText = getString(R.string.leave)
            val negativeText = getString(R.string.leave_cancel)

            MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText) { _, _ -> finish() }
                .setNegativeButton(negativeText) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    /**
     * Analytics are sent before any gate, so both the Firebase events and the AnalyticsTracker
     * events go out even when the user is then sent to the purchase screen. flush runs after both
     * trackEvent calls so the two queued events are pushed together.
     */
    private fun saveThemeSelection() {
        firebaseAnalytics.setUserProperty("selected_theme", selectedThemeMode)
        val bundle = Bundle()
        bundle.putString("item_name", "Theme Color")
        bundle.putString("new_color", selectedTheme.themeType)
        firebaseAnalytics.logEvent("select_content", bundle)
        val themeModeData = JSONObject()
        themeModeData.put("Description", "User changed theme mode")
        themeModeData.put("SELECTED_THEME_MODE", selectedThemeMode)
        val themeColorData = JSONObject()
        themeColorData.put("Description", "User changed theme color")
        themeColorData.put("SELECTED_THEME_COLOR", selectedTheme.themeType)
        analyticsManager.trackEvent("USER_CHANGED_THEME_MODE", themeModeData)
        analyticsManager.trackEvent("USER_CHANGED_THEME_COLOR", themeColorData)
        analyticsManager.flush()
        // Upgraded users skip the reward check and always reach the save at the end.
        val isPremiumUser = tinyDB.getBoolean("IS UPGRADED PRO VERSION")
        if (!isPremiumUser) {
            val lastAdDate: String = tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
            // A true value here lets the save go through. If the stored date is today, isAfter is
            // false and isLocked is true, so the choice is saved. If it was yesterday, isAfter is
            // true and isLocked is false. An empty or unparseable value throws
            // DateTimeParseException and counts as false.
            val isLocked = try {
                val lastDate = LocalDate.parse(lastAdDate, DateTimeFormatter.ISO_DATE)
                !LocalDate.now().isAfter(lastDate)  // True while today is not past the last reward date
            } catch (e: DateTimeParseException) {
                false
            }
            // Without an active reward day only THEME_TYPE_DEFAULT is saved. Any other color opens
            // PurchaseActivity, and the return skips the save below, so nothing is stored and this
            // screen remains open under the purchase screen.
            if (!isLocked) {
                if (selectedTheme.themeType == "THEME_TYPE_DEFAULT") {
                    restartWithTheme(selectedThemeMode)
                } else {
                    startActivity(Intent(this, PurchaseActivity::class.java))
                }
                return
            }
        }
        restartWithTheme(selectedThemeMode)
    }

    /**
     * Repaints the preview only; nothing is stored. The accent color and header image come from
     * themeType, and any unknown type falls back to the default image and purple.
     */
    private fun applyThemeColors(themeType: String, isDarkMode: Boolean) {
        val accentColor = when (themeType) {
            "THEME_TYPE_DEFAULT" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_default)
                resources.getColor(R.color.material_purple, null)
            }
            "THEME_TYPE_CYAN" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_cyan)
                resources.getColor(R.color.material_cyan, null)
            }
            "THEME_TYPE_GREEN" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_green)
                resources.getColor(R.color.material_green, null)
            }
            "THEME_TYPE_RED" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_red)
                resources.getColor(R.color.material_red, null)
            }

            "THEME_TYPE_BROWN" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_brown)
                resources.getColor(R.color.material_brown, null)
            }

            "THEME_TYPE_ROSE_DUST" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_rose)
                resources.getColor(R.color.material_rose, null)
            }

            "THEME_TYPE_PINK" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_pink)
                resources.getColor(R.color.material_pink, null)
            }

            "THEME_TYPE_ORANGE" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_orange)
                resources.getColor(R.color.material_orange, null)
            }

            "THEME_TYPE_PURPLE" -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_purple)
                resources.getColor(R.color.material_purple_secondary, null)
            }

            else -> {
                themeBinding.tvAppName.setImageResource(R.drawable.ic_theme_default)
                resources.getColor(R.color.material_purple, null)
            }
        }

        // Fixed palettes for the mock screen, independent of the app's current theme resources, so
        // the preview can show dark colors while the app itself is light and the reverse.
        val lightBackground = Color.parseColor("#FFFFFF")
        val lightSurface = Color.parseColor("#F8F8F8")
        val lightTextPrimary = Color.parseColor("#282828")
        val lightTextSecondary = Color.parseColor("#44464F")
        val darkBackground = Color.parseColor("#000000")
        val darkSurface = Color.parseColor("#0E1111")
        val darkTextPrimary = Color.parseColor("#E2E2E9")
        val darkTextSecondary = Color.parseColor("#C5C6D0")

        themeBinding.tvQuickScan.setCardBackgroundColor(accentColor)
        themeBinding.pbStorage.setIndicatorColor(accentColor)
        // Alpha 100 of 255 gives the progress track the accent color at about 39 percent opacity.
        themeBinding.pbStorage.trackColor = ColorUtils.setAlphaComponent(accentColor, 100)
        // Both branches set the same views, so switching mode fully overwrites the previous paint.
        // A view added to one branch must also be added to the other, or it keeps stale colors.
        if (isDarkMode) {
            themeBinding.cvHomePreview.setCardBackgroundColor(darkBackground)
            themeBinding.cvStorage.setCardBackgroundColor(darkSurface)
            themeBinding.cvStorage.strokeColor = darkSurface
            themeBinding.cvZalmeNia.setCardBackgroundColor(darkSurface)
            themeBinding.cvZalmeNia.strokeColor = darkSurface
            themeBinding.cvFileManager.setCardBackgroundColor(darkSurface)
            themeBinding.cvFileManager.strokeColor = darkSurface
            themeBinding.cvAppManager.setCardBackgroundColor(darkSurface)
            themeBinding.cvAppManager.strokeColor = darkSurface
            themeBinding.cvWhatsappCleaner.setCardBackgroundColor(darkSurface)
            themeBinding.cvWhatsappCleaner.strokeColor = darkSurface
            themeBinding.tvAvailableStorage.setTextColor(darkTextPrimary)
            themeBinding.tvStorageProgress.setTextColor(darkTextPrimary)
            themeBinding.tvZalmeNiaTitle.setTextColor(darkTextPrimary)
            themeBinding.tvFileManagerTitle.setTextColor(darkTextPrimary)
            themeBinding.tvAppManagerTitle.setTextColor(darkTextPrimary)
            themeBinding.tvWhatsappCleanerTitle.setTextColor(darkTextPrimary)
            themeBinding.tvLabelAvailableStorage.setTextColor(darkTextSecondary)
            themeBinding.tvLabelStorageUsed.setTextColor(darkTextSecondary)
            themeBinding.tvZalmeNiaMessage.setTextColor(darkTextSecondary)
            themeBinding.tvFileManagerMessage.setTextColor(darkTextSecondary)
            themeBinding.tvAppManagerMessage.setTextColor(darkTextSecondary)
            themeBinding.tvWhatsappCleanerMessage.setTextColor(darkTextSecondary)
            themeBinding.ivZalmeNia.imageTintList = ColorStateList.valueOf(darkTextPrimary)
            themeBinding.ivFileManager.imageTintList = ColorStateList.valueOf(darkTextPrimary)
            themeBinding.ivAppManager.imageTintList = ColorStateList.valueOf(darkTextPrimary)
            themeBinding.ivWhatsappCleaner.imageTintList = ColorStateList.valueOf(darkTextPrimary)
        } else {
            themeBinding.cvHomePreview.setCardBackgroundColor(lightBackground)
            themeBinding.cvStorage.setCardBackgroundColor(lightSurface)
            themeBinding.cvStorage.strokeColor = lightSurface
            themeBinding.cvZalmeNia.setCardBackgroundColor(lightSurface)
            themeBinding.cvZalmeNia.strokeColor = lightSurface
            themeBinding.cvFileManager.setCardBackgroundColor(lightSurface)
            themeBinding.cvFileManager.strokeColor = lightSurface
            themeBinding.cvAppManager.setCardBackgroundColor(lightSurface)
            themeBinding.cvAppManager.strokeColor = lightSurface
            themeBinding.cvWhatsappCleaner.setCardBackgroundColor(lightSurface)
            themeBinding.cvWhatsappCleaner.strokeColor = lightSurface
            themeBinding.tvAvailableStorage.setTextColor(lightTextPrimary)
            themeBinding.tvStorageProgress.setTextColor(lightTextPrimary)
            themeBinding.tvZalmeNiaTitle.setTextColor(lightTextPrimary)
            themeBinding.tvFileManagerTitle.setTextColor(lightTextPrimary)
            themeBinding.tvAppManagerTitle.setTextColor(lightTextPrimary)
            themeBinding.tvWhatsappCleanerTitle.setTextColor(lightTextPrimary)
            themeBinding.tvLabelAvailableStorage.setTextColor(lightTextSecondary)
            themeBinding.tvLabelStorageUsed.setTextColor(lightTextSecondary)
            themeBinding.tvZalmeNiaMessage.setTextColor(lightTextSecondary)
            themeBinding.tvFileManagerMessage.setTextColor(lightTextSecondary)
            themeBinding.tvAppManagerMessage.setTextColor(lightTextSecondary)
            themeBinding.tvWhatsappCleanerMessage.setTextColor(lightTextSecondary)
            themeBinding.ivZalmeNia.imageTintList = ColorStateList.valueOf(lightTextPrimary)
            themeBinding.ivFileManager.imageTintList = ColorStateList.valueOf(lightTextPrimary)
            themeBinding.ivAppManager.imageTintList = ColorStateList.valueOf(lightTextPrimary)
            themeBinding.ivWhatsappCleaner.imageTintList = ColorStateList.valueOf(lightTextPrimary)
        }
    }

    /**
     * Stores both choices before restarting so the relaunched MainActivity reads the new values.
     * It writes the fields rather than the parameter, and the callers pass selectedThemeMode so
     * the two agree. setDefaultNightMode applies to the whole app, finishAffinity closes this
     * task's activities, and MainActivity then starts fresh with IS_THEME_CHANGED set. A themeMode
     * outside the three cases stores the values but neither restarts nor changes the night mode.
     */
    private fun restartWithTheme(themeMode: String) {
        tinyDB.putString("APP_THEME_STYLE", selectedTheme.themeType)
        tinyDB.putString("APP_THEME", selectedThemeMode)
        when (themeMode) {
            "THEME_LIGHT" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                window.setWindowAnimations(R.style.WindowFadeAnimation)
                finishAffinity()
                val intent = Intent(this, MainActivity::class.java).apply {
                    putExtra("IS_THEME_CHANGED", true)
                }
                startActivity(intent)
            }
            "THEME_DARK" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                window.setWindowAnimations(R.style.WindowFadeAnimation)
                finishAffinity()
                val intent = Intent(this, MainActivity::class.java).apply {
                    putExtra("IS_THEME_CHANGED", true)
                }
                startActivity(intent)
            }
            "THEME_SYSTEM" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                window.setWindowAnimations(R.style.WindowFadeAnimation)
                finishAffinity()
                val intent = Intent(this, MainActivity::class.java).apply {
                    putExtra("IS_THEME_CHANGED", true)
                }
                startActivity(intent)
            }
        }
    }
}
