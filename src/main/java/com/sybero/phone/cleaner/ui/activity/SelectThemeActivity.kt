/*
 * Lets the user choose a color theme and a light, dark or system night mode, previews it on a
 * sample screen, then stores and applies it. initialize loads the stored "APP_THEME_STYLE" and
 * "APP_THEME" preferences into matching selected and saved fields, checks the right radio button
 * and paints the preview once through applyThemeColors. The adapter and radio listeners then
 * change only the selected fields. handleBackPress compares them with the saved ones to decide
 * whether to warn about unsaved changes. applyTheme logs analytics and then either calls
 * restartWithThemeMode, which writes the preferences, sets the night mode and relaunches
 * MainActivity on a cleared task, or opens PurchaseActivity.
 */
package com.sybero.phone.cleaner.ui.activity

import adapter.AppThemeChangeAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import base.AppThemeManager
import base.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import databinding.ActivitySelectThemeBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ThemeItem
import org.json.JSONObject
import tracking.AnalyticsTracker

class SelectThemeActivity : BaseActivity<ActivitySelectThemeBinding>() {

    // ---------------- ViewBinding ----------------
    private val inflater: (LayoutInflater) -> ActivitySelectThemeBinding =
        ActivitySelectThemeBinding::inflate

    // ---------------- Dependencies ----------------
    private val themeObserver by lazy(LazyThreadSafetyMode.NONE) {
        // NONE mode skips locking, so this must only be read from one thread; initialize reads it
        // to get the theme list.
        AppThemeManager()
    }
    /**
     * Reads the CURRENT_OPEN_VERSION_DATE preference as an ISO date such as 2020-01-31. It yields
     * null when the preference is absent or parsing throws, and the exception is printed rather
     * than rethrown.
     */
    val mCurrentOpenVersionDate by lazy(LazyThreadSafetyMode.NONE) {
        kotlin.runCatching {
            prefs.getString(CURRENT_OPEN_VERSION_DATE)?.let { date ->
                LocalDate.parse(date, DateTimeFormatter.ISO_DATE)
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }
    /**
     * The tracker is bound to this activity and is created on the first applyTheme call.
     */
    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnalyticsTracker(this) }

    // ---------------- Adapter & States ----------------
    private lateinit var appThemeChangeAdapter: AppThemeChangeAdapter
    /**
     * Theme currently picked in the list. It starts as an empty ThemeItem and stays that way if
     * initialize finds no item whose key matches the stored preference.
     */
    private var selectedColorTheme: ThemeItem = ThemeItem()
    /**
     * Theme stored when the screen opened. handleBackPress compares it with selectedColorTheme by
     * key only.
     */
    private var savedColorTheme: ThemeItem = ThemeItem()
    /**
     * Mode string chosen by the radio buttons; one of THEME_DARK, THEME_LIGHT or THEME_SYSTEM.
     */
    private var selectedThemeMode = "THEME_SYSTEM"
    /**
     * Mode stored when the screen opened, kept for the unsaved-changes check in handleBackPress.
     */
    private var savedThemeMode = "THEME_SYSTEM"
    /**
     * Picks the dark or light preview palette in applyThemeColors. For THEME_SYSTEM it mirrors the
     * device's current night setting.
     */
    private var isDarkMode = false

    companion object {
        private const val DEFAULT_INDEX = 0
    }


    override fun getBindingInflater(): (LayoutInflater) -> ActivitySelectThemeBinding =
        inflater

    /**
     * Leaves directly when both key and mode equal their stored values, otherwise asks first. For
     * example, opening in THEME_LIGHT, ticking Dark and then Light again restores
     * selectedThemeMode to THEME_LIGHT, so no dialog appears.
     */
    override fun handleBackPress() {
        if (savedColorTheme.key == selectedColorTheme.key && savedThemeMode == selectedThemeMode) {
            finish()
        } else {
            showExitConfirmationDialog(
                title = getString(R.string.title_discard_changes),
                message = getString(R.string.message_discard_changes),
                positiveText = getString(R.string.discard_changes),
                negativeText = getString(R.string.cancel),
                positiveClick = { _, _ -> finish() },
                negativeClick = { dialog, _ -> dialog.dismiss() }
            )
        }
    }

    override fun initialize() {
        // The coroutine runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            showBannerAds()
        }

        // This lookup is kept to fill both selectedColorTheme and savedColorTheme further down. It
        // is null when no item key matches the stored "APP_THEME_STYLE", and in that case the
        // preview is never painted.
        val selectedThemeList = themeObserver.getThemeList()
            .firstOrNull { it.key == prefs.getString("APP_THEME_STYLE") }

        // A second list is fetched for the adapter, and its matching item is flagged isSelected so
        // the list shows the stored choice highlighted.
        val themeList = themeObserver.getThemeList()
            .apply {
                firstOrNull { it.key == prefs.getString("APP_THEME_STYLE") }?.let {
                    it.isSelected = true
                    selectedColorTheme = it
                }
            }

        // A tap only records the item. Nothing is stored until the apply button runs applyTheme.
        appThemeChangeAdapter = AppThemeChangeAdapter(themeList) { item, _ ->
            selectedColorTheme = item
        }
        binding.rvAppTheme.adapter = appThemeChangeAdapter

        // Load current theme mode
        when (prefs.getString("APP_THEME")) {
            "THEME_DARK" -> {
                // Each branch sets both the selected and the saved mode, so an untouched screen
                // counts as unchanged. A stored value that is none of the three strings checks no
                // radio button and leaves both modes at THEME_SYSTEM with isDarkMode false.
                isDarkMode = true
                binding.rbDark.isChecked = true
                selectedThemeMode = "THEME_DARK"
                savedThemeMode = "THEME_DARK"
            }

            "THEME_LIGHT" -> {
                isDarkMode = false
                binding.rbLight.isChecked = true
                selectedThemeMode = "THEME_LIGHT"
                savedThemeMode = "THEME_LIGHT"
            }

            "THEME_SYSTEM" -> {
                // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, which equal
                // UI_MODE_NIGHT_YES only while the device is in dark mode.
                isDarkMode = (resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                binding.rbSystemDefault.isChecked = true
                selectedThemeMode = "THEME_SYSTEM"
                savedThemeMode = "THEME_SYSTEM"
            }
        }

        // Runs after the mode is loaded so that applyThemeColors receives the right isDarkMode
        // value.
        selectedThemeList?.let {
            selectedColorTheme = it
            savedColorTheme = it
            applyThemeColors(it.key, isDarkMode)
        }

        // Listeners
        binding.btnApplyTheme.setOnClickListener { applyTheme() }
        // The listeners are attached after the radio buttons were checked above, so restoring the
        // stored state does not go through them. Each listener acts only on isChecked true,
        // because unchecking the previous button fires with false.
        binding.rbDark.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isDarkMode = true
                selectedThemeMode = "THEME_DARK"
            }
        }
        binding.rbLight.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isDarkMode = false
                selectedThemeMode = "THEME_LIGHT"
            }
        }
        binding.rbSystemDefault.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The system night setting is read again at tap time rather than reused from
                // initialize.
                isDarkMode = (resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                selectedThemeMode = "THEME_SYSTEM"
            }
        }
        // The on-screen back button goes through the same unsaved-changes check as the system back
        // action.
        binding.btnBack.setOnClickListener { handleBackPress() }

    }

    /**
     * Logs the choice and then decides whether to apply it. Pro users apply immediately. Others
     * apply if the reward-ad date is still valid or the default color was picked; otherwise
     * PurchaseActivity opens and nothing is stored.
     */
    fun applyTheme() {
        // firebaseAnalytics comes from BaseActivity.
        firebaseAnalytics.setUserProperty("selected_theme", selectedThemeMode)

        val bundle = Bundle().apply {
            putString("item_name", "Theme Color")
            putString("new_color", selectedColorTheme.key)
        }
        firebaseAnalytics.logEvent("select_content", bundle)

        // apply returns the tracker itself, so both events are queued and then sent together by a
        // single flush call.
        analytics.apply {
            logUserEvent(
                "USER_CHANGED_THEME_MODE",
                JSONObject().apply {
                    put("Description", "User changed theme mode")
                    put("SELECTED_THEME_MODE", selectedThemeMode)
                })
            logUserEvent(
                "USER_CHANGED_THEME_COLOR",
                JSONObject().apply {
                    put("Description", "User changed theme color")
                    put("SELECTED_THEME_COLOR", selectedColorTheme.key)
                })
        }.flush()


        if (prefs.getBoolean("IS UPGRADED PRO VERSION")) {
            restartWithThemeMode(selectedThemeMode)
        } else {
            val lastWatchedDate = prefs.getString("LAST_REWARD_AD_WATCHED_DATE")

            // An unparseable stored date becomes null, which counts as no valid reward.
            val mRewardAdWatchedDate = try {
                LocalDate.parse(
                    lastWatchedDate,
                    DateTimeFormatter.ISO_DATE
                )
            } catch (e: DateTimeParseException) {
                null
            }

            // The reward counts as valid while today is not after the watched date. If the date is
            // today it is valid; if the date is yesterday, today is after it and the reward has
            // lapsed.
            val isRewardAdStillValid = mRewardAdWatchedDate?.let {
                !LocalDate.now().isAfter(it)
            } ?: false

            if (isRewardAdStillValid) {
                restartWithThemeMode(selectedThemeMode)
            } else {
                // The default color is free without a reward. Any other color sends the user to
                // PurchaseActivity while this screen stays open with the choice unsaved.
                if (selectedColorTheme.key == "THEME_TYPE_DEFAULT") {
                    restartWithThemeMode(selectedThemeMode)
                } else {
                    startActivity(Intent(this, PurchaseActivity::class.java))
                }
            }
        }
    }

    /**
     * Maps the theme key to a primary color and a card icon; any unknown key falls back to the
     * default pair. It then recolors every preview view with either the dark or the light palette.
     */
    private fun applyThemeColors(key: String, enableDarkMode: Boolean) {
        val (primary, icon) = when (key) {
            "THEME_TYPE_DEFAULT" -> resources.getColor(R.color.colorPrimary, null) to R.drawable.ic_theme_default
            "THEME_TYPE_CYAN" -> resources.getColor(R.color.colorCyan, null) to R.drawable.ic_theme_blue
            "THEME_TYPE_BROWN" -> resources.getColor(R.color.colorBrown, null) to R.drawable.ic_theme_brown
            "THEME_TYPE_GREEN" -> resources.getColor(R.color.colorGreen, null) to R.drawable.ic_theme_green
            "THEME_TYPE_ORANGE" -> resources.getColor(R.color.colorOrange, null) to R.drawable.ic_theme_orange
            "THEME_TYPE_PINK" -> resources.getColor(R.color.colorPink, null) to R.drawable.ic_theme_pink
            "THEME_TYPE_PURPLE" -> resources.getColor(R.color.colorPurple, null) to R.drawable.ic_theme_purple
            "THEME_TYPE_RED" -> resources.getColor(R.color.colorRed, null) to R.drawable.ic_theme_red
            "THEME_TYPE_ROSE_DUST" -> resources.getColor(R.color.colorRoseDust, null) to R.drawable.ic_theme_rose_dust
            else -> resources.getColor(R.color.colorPrimary, null) to R.drawable.ic_theme_default
        }

        // Setting common color and icon
        binding.ivThemeCardIcon.setImageResource(icon)
        binding.cardThemeColorMain.setCardBackgroundColor(primary)
        binding.lpiColorProbation.setIndicatorColor(primary)
        // The alpha of 100 out of 255 gives the track about 39 percent opacity of the primary
        // color.
        binding.lpiColorProbation.trackColor = ColorUtils.setAlphaComponent(primary, 100)

        // The light palette's hex strings are parsed with toColorInt into ARGB ints.
        val lightBackground = "#FFFFFF".toColorInt()         // App Background
        val lightCardBackground = "#F8F8F8".toColorInt()     // CardViews Background
        val lightTextPrimary = "#282828".toColorInt()        // Primary Text
        val lightTextSecondary = "#44464F".toColorInt()      // Secondary Text

        val darkBackground = "#000000".toColorInt()          // App Background
        val darkCardBackground = "#0E1111".toColorInt()      // CardViews Background
        val darkTextPrimary = "#E2E2E9".toColorInt()         // Primary Text
        val darkTextSecondary = "#C5C6D0".toColorInt()       // Secondary Text

        // Both branches recolor the same set of views. A view added to one branch must also be
        // added to the other, or it keeps its previous colors. Card strokes use the card fill
        // color, so the borders blend in.
        if (enableDarkMode) {
            // Background
            binding.flRootContainer.setCardBackgroundColor(darkBackground)

            // CardViews Background + Text
            binding.cardThemeColor.apply {
                setCardBackgroundColor(darkCardBackground)
                strokeColor = darkCardBackground
            }
            binding.cardPageIndicator.apply {
                setCardBackgroundColor(darkCardBackground)
                strokeColor = darkCardBackground
            }
            binding.cardCacheSize.apply {
                setCardBackgroundColor(darkCardBackground)
                strokeColor = darkCardBackground
            }
            binding.cardItemSize.apply {
                setCardBackgroundColor(darkCardBackground)
                strokeColor = darkCardBackground
            }
            binding.cardAppTheme.apply {
                setCardBackgroundColor(darkCardBackground)
                strokeColor = darkCardBackground
            }
            binding.tvLabelThemeCardIcon.setTextColor(darkTextPrimary)
            binding.tvValueThemeCardPrice.setTextColor(darkTextPrimary)
            binding.tvLabelThemeCardGb.setTextColor(darkTextPrimary)
            binding.tvCacheSize.setTextColor(darkTextPrimary)
            binding.tvStorageSize.setTextColor(darkTextPrimary)
            binding.tvFiles.setTextColor(darkTextPrimary)

            binding.tvLabelThemeNightMode.setTextColor(darkTextSecondary)
            binding.tvValueThemeCardTitle.setTextColor(darkTextSecondary)
            binding.tvThemeCardGbSuffix.setTextColor(darkTextSecondary)
            binding.tvLabelSelectCacheLimit.setTextColor(darkTextSecondary)
            binding.tvDay.setTextColor(darkTextSecondary)
            binding.tvLabelCachePath.setTextColor(darkTextSecondary)

            // Other elements
            binding.ibAddCache.imageTintList = ColorStateList.valueOf(darkTextPrimary)
            binding.ibSubtractCache.imageTintList = ColorStateList.valueOf(darkTextPrimary)
            binding.ibAddDay.imageTintList = ColorStateList.valueOf(darkTextPrimary)
            binding.ibSubtractDay.imageTintList = ColorStateList.valueOf(darkTextPrimary)

        } else {
            // Background
            binding.flRootContainer.setCardBackgroundColor(lightBackground)


            // CardViews Background + Text
            binding.cardThemeColor.apply {
                setCardBackgroundColor(lightCardBackground)
                strokeColor = lightCardBackground
            }
            binding.cardPageIndicator.apply {
                setCardBackgroundColor(lightCardBackground)
                strokeColor = lightCardBackground
            }
            binding.cardCacheSize.apply {
                setCardBackgroundColor(lightCardBackground)
                strokeColor = lightCardBackground
            }
            binding.cardItemSize.apply {
                setCardBackgroundColor(lightCardBackground)
                strokeColor = lightCardBackground
            }
            binding.cardAppTheme.apply {
                setCardBackgroundColor(lightCardBackground)
                strokeColor = lightCardBackground
            }
            binding.tvLabelThemeCardIcon.setTextColor(lightTextPrimary)
            binding.tvValueThemeCardPrice.setTextColor(lightTextPrimary)
            binding.tvLabelThemeCardGb.setTextColor(lightTextPrimary)
            binding.tvCacheSize.setTextColor(lightTextPrimary)
            binding.tvStorageSize.setTextColor(lightTextPrimary)
            binding.tvFiles.setTextColor(lightTextPrimary)

            binding.tvLabelThemeNightMode.setTextColor(lightTextSecondary)
            binding.tvValueThemeCardTitle.setTextColor(lightTextSecondary)
            binding.tvThemeCardGbSuffix.setTextColor(lightTextSecondary)
            binding.tvLabelSelectCacheLimit.setTextColor(lightTextSecondary)
            binding.tvDay.setTextColor(lightTextSecondary)
            binding.tvLabelCachePath.setTextColor(lightTextSecondary)

            // Other elements
            binding.ibAddCache.imageTintList = ColorStateList.valueOf(lightTextPrimary)
            binding.ibSubtractCache.imageTintList =
                ColorStateList.valueOf(lightTextPrimary)
            binding.ibAddDay.imageTintList = ColorStateList.valueOf(lightTextPrimary)
            binding.ibSubtractDay.imageTintList =
                ColorStateList.valueOf(lightTextPrimary)
        }
    }

    /**
     * Stores the selected key and selectedThemeMode, then uses mode to choose the AppCompat night
     * setting. Callers pass selectedThemeMode. For a mode other than the three strings, the
     * preferences are still written but the app does not restart.
     */
    private fun restartWithThemeMode(mode: String) {
        prefs.putString("APP_THEME_STYLE", selectedColorTheme.key)
        prefs.putString("APP_THEME", selectedThemeMode)

        when (mode) {
            "THEME_LIGHT" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                // finishAffinity closes every activity in this task. MainActivity then starts
                // fresh with the IS_THEME_CHANGED extra set to true.
                window.setWindowAnimations(R.style.ThemeChangeStyle)
                finishAffinity()
                startActivity(Intent(this, MainActivity::class.java).apply {
                    putExtra("IS_THEME_CHANGED", true)
                })
            }

            "THEME_DARK" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                window.setWindowAnimations(R.style.ThemeChangeStyle)
                finishAffinity()
                startActivity(Intent(this, MainActivity::class.java).apply {
                    putExtra("IS_THEME_CHANGED", true)
                })
            }

            "THEME_SYSTEM" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                window.setWindowAnimations(R.style.ThemeChangeStyle)
                finishAffinity()
                startActivity(Intent(this, MainActivity::class.java).apply {
                    putExtra("IS_THEME_CHANGED", true)
                })
            }
        }
    }

}
