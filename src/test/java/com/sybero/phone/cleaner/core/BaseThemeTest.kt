/*
 * Checks that a screen's colorPrimary follows the theme name held in the preference store. With
 * nothing stored it equals the default colour, and after the red theme value is stored, a newly
 * built screen resolves the red colour.
 */
package com.sybero.phone.cleaner.core

import android.util.TypedValue
import androidx.test.core.app.ApplicationProvider
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.FaqActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import store.PreferenceStore

// The base activity sets the stored accent theme before the screen's layout is inflated.
@RunWith(RobolectricTestRunner::class)
class BaseThemeTest {
    @After
    fun stopApp() = stopKoin()

    /**
     * Builds a new FaqActivity through its whole start-up on each call, so it reads whatever theme
     * is stored at that moment. Passing true to resolveAttribute follows references, so value.data
     * holds the final colour integer.
     */
    private fun primaryOfScreen(): Int {
        val activity = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val value = TypedValue()
        activity.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true)
        return value.data
    }

    @Test
    fun storedAccentThemeColoursTheScreen() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertEquals(app.getColor(R.color.colorPrimary), primaryOfScreen())
        PreferenceStore(app).putString("APP_THEME_STYLE", "THEME_TYPE_RED")
        assertEquals(app.getColor(R.color.theme_red), primaryOfScreen())
    }
}
