/*
 * Opens CommonPermissionGuideActivity and checks that it shows a dialog at once and finishes when
 * that dialog is cancelled.
 */
package com.sybero.phone.cleaner.start

import android.os.Looper
import com.sybero.phone.cleaner.ui.activity.CommonPermissionGuideActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionScreensTest {
    @Test
    fun accessGuideShowsOverSettingsAndClosesOnBack() {
        val guide = Robolectric.buildActivity(CommonPermissionGuideActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(guide.isFinishing)
        // cancel, unlike dismiss, takes the same cancel path as a back press. The looper is then
        // idled so the activity's reaction runs before isFinishing is read.
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(guide.isFinishing)
    }
}
