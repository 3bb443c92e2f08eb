/*
 * Runs two walks in one test on the home that firstRunIntoHome returns: the referral screen, then
 * the media cleaner reached through the sticky notification after a purchase. Before the test, the
 * referrer service is installed and a fixed tree of media files with known sizes is written, and
 * every size assertion is a sum of those sizes. Friends' installs are simulated by changing the
 * device id and building fresh home activities directly. Share counts, email and redeem state are
 * read straight from the server's referral records. Results between the delete, listing and
 * manager screens are passed by hand through the shadows' receiveResult.
 */
package com.sybero.phone.cleaner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.ItemLinearGridBinding
import com.sybero.phone.cleaner.server.InstallReferrerService
import com.sybero.phone.cleaner.ui.activity.WhatsAppListingActivity
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.util.AppConstants
import com.sybero.phone.cleaner.util.UtilsMethods
import org.robolectric.Robolectric
import store.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.graphics.Color
import com.github.mikephil.charting.charts.PieChart
import java.io.File

/**
 * Home's referral card: the code and share count come from the backend stand-in, the share sheet
 * carries the invite link, friends use the code until ten shares earn the reward, which the user
 * claims with an email. Then the sticky toolbar's WhatsApp button, the paywall and a purchase lead
 * into the WhatsApp cleaner: sizes by type, a type's listing, the Sent filter, a ticked file deleted.
 */
class AppStartWhatsApp : StartRun() {
    /**
     * Root of the media tree the cleaner scans; every file written in whatsAppMedia lies under it.
     */
    private val whatsApp = File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media")

    /**
     * Creates missing parent folders and writes size zero bytes, so a file's length is exactly
     * size.
     */
    private fun put(path: String, size: Int) = File(whatsApp, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /** The Play Store's referrer for this install: it came from the store's own listing. */
    private val playStoreReferrer = InstallReferrerService("utm_source=google-play&utm_medium=organic")

    @Before
    fun whatsAppMedia() {
        // The referrer is installed before any activity is built, so the first home can read it.
        playStoreReferrer.install(app)
        // Sizes by type: images 30000+50000+20000=100000 in three files; videos
        // 400000+250000=650000; documents 120000+90000=210000; voice notes 8000+6000=14000.
        // Documents and voice notes together give the 224000 expected as "other".
        put("WhatsApp Images/IMG-0001.jpg", 30_000)
        put("WhatsApp Images/Sent/IMG-0002.jpg", 50_000)
        put("WhatsApp Images/Private/IMG-0003.jpg", 20_000)
        put("WhatsApp Video/VID-0001.mp4", 400_000)
        put("WhatsApp Video/Sent/VID-0002.mp4", 250_000)
        put("WhatsApp Voice Notes/202612/PTT-0001.opus", 8_000)
        put("WhatsApp Voice Notes/202612/PTT-0002.opus", 6_000)
        put("WhatsApp Documents/report.pdf", 120_000)
        put("WhatsApp Documents/Sent/slides.pdf", 90_000)
    }

    @Test
    fun start() {
        val home = firstRunIntoHome()
        // Both walks share one test: the referral runs first on the home the cleaner later returns
        // to.
        referral(home)
        whatsAppCleaner()
    }

    private fun referral(home: Activity) {
        var screen = follow(home, "referral") { tap(home, R.id.promoButton) }
        // The code comes from the server asynchronously; a non-empty text means it loaded.
        waitUntil { screen.findViewById<TextView>(R.id.tvReferralCode).text.isNotEmpty() }
        shot(screen, "referral-loaded")
        // The server keeps referral records keyed by device id; getValue throws if none exists
        // under this id.
        val mine = server.referrals.getValue("a1b2c3d4e5f60718")
        assertEquals(mine.code, screen.findViewById<TextView>(R.id.tvReferralCode).text.toString())
        assertEquals("0", screen.findViewById<TextView>(R.id.tvShareCount).text.toString())
        // With no shares yet, the claim button must be disabled.
        assertFalse(screen.findViewById<View>(R.id.btnClaimReward).isEnabled)
        // The "more" button hands the invite link, which carries the code, to the system's share sheet.
        tap(screen, R.id.ivMore)
        // The ivMore tap must start a chooser, and nextStartedActivity removes it from the queue.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val link = share.getStringExtra(Intent.EXTRA_TEXT)!!
        println("shared: $link")
        // The link's ending is the URL-encoded form of utm_content=<code> (%3D is "="). For a code
        // X it ends in utm_content%3DX.
        assertTrue(link.contains("id=${app.packageName}") && link.endsWith("utm_content%3D${mine.code}"))
        // This install came from the store's listing: its home reported no code, once.
        assertTrue(PreferenceStore(app).getBoolean(AppConstants.REFERRAL_CHECK))
        // The original install came from the store listing, so it added no share.
        assertEquals(0, mine.shareCount)
        // Ten friends install the app from that link: the store keeps the link's referrer for each
        // install, and each one's own home reads it and reports the code.
        val referrer = Uri.parse(link.substring(link.indexOf("https://"))).getQueryParameter("referrer")!!
        assertEquals("utm_source=refer&utm_content=${mine.code}", referrer)
        repeat(10) { friendsInstall("friend$it", referrer) }
        // Each friend's install adds exactly one share to the user's record, giving 10.
        assertEquals(10, mine.shareCount)
        // Each friend install changed the device id, so it is set back to the user's before the
        // screen is reopened; otherwise the reopened screen would load a friend's record.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // The user leaves the screen and opens it again from home's card.
        tap(screen, R.id.btnBack)
        assertTrue(screen.isFinishing)
        controllers.getValue(screen).pause().stop().destroy()
        // Drains the queue so follow reads only what the next promo tap starts.
        while (shadowOf(screen).nextStartedActivity != null) Unit
        screen = follow(home, "referral-again") { tap(home, R.id.promoButton) }
        // The reopened screen reloads the count from the server; waiting for "10" waits for that
        // reload.
        waitUntil { screen.findViewById<TextView>(R.id.tvShareCount).text.toString() == "10" }
        shot(screen, "referral-earned")
        // Ten shares unlock the claim button.
        assertTrue(screen.findViewById<View>(R.id.btnClaimReward).isEnabled)
        tap(screen, R.id.btnClaimReward)
        // The claim button opens an email dialog, the most recent one created.
        val claim = ShadowDialog.getLatestDialog()
        claim.findViewById<EditText>(R.id.etInputField).setText("friend.of.cleaner@example.com")
        idle(0.5)
        shot(claim, "claim-email")
        claim.findViewById<View>(R.id.btnOk).performClick()
        // The server marks the reward redeemed once the email is posted, and stores that email.
        waitUntil { mine.rewardRedeem }
        assertEquals("friend.of.cleaner@example.com", mine.email)
        // The confirmation is a different dialog from the claim one, so the wait excludes claim
        // itself.
        waitUntil { ShadowDialog.getLatestDialog() != claim && ShadowDialog.getLatestDialog().isShowing }
        shot(ShadowDialog.getLatestDialog(), "claimed")
        ShadowDialog.getLatestDialog().dismiss()
        controllers.getValue(screen).pause().stop().destroy()
    }

    /** A friend's phone with the app just installed from [referrer]'s link: its home opens once. */
    private fun friendsInstall(deviceId: String, referrer: String) {
        // Each friend gets a distinct device id, so the server sees a new install.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        // Removing the flag, and committing synchronously before the activity is built, makes the
        // new home report the referral again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(AppConstants.REFERRAL_CHECK).commit()
        playStoreReferrer.referrer = referrer
        // The total of all records' share counts is taken before the install. The next wait then
        // needs exactly one more.
        val shares = server.referrals.values.sumOf { it.shareCount }
        // Built directly rather than through open, so this home is not kept in controllers and
        // gets no screenshot.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { server.referrals.values.sumOf { it.shareCount } == shares + 1 }
        waitUntil { PreferenceStore(app).getBoolean(AppConstants.REFERRAL_CHECK) }
        // Only the first friend's home is captured, so the ten installs do not add ten
        // near-identical screenshots.
        if (deviceId == "friend0") shot(home.get(), "friend-home")
        home.pause().stop().destroy()
    }

    private fun whatsAppCleaner() {
        val manager = whatsAppAfterPurchase()
        // The sizes are computed in the background; the layout turning visible means they are
        // ready.
        waitUntil { manager.findViewById<View>(R.id.whatsAppLayout).visibility == View.VISIBLE }
        idle(3)
        shot(manager, "whatsapp-sizes")
        // Three slices in three colours, none the black a missing theme colour gives.
        val slices = manager.findViewById<PieChart>(R.id.whatsappChart).data!!.dataSet.colors
        assertEquals(3, slices.toSet().size)
        assertFalse(Color.BLACK in slices)
        // The chart's figures: videos, images, and the rest (documents and voice notes here).
        fun figure(id: Int) = manager.findViewById<TextView>(id).text.toString()
        // Each figure starts with the platform formatting of the summed sizes: 650000 for videos,
        // 100000 for images and 224000 for the rest.
        assertTrue(figure(R.id.tvVideo).startsWith(Formatter.formatFileSize(app, 650_000)))
        assertTrue(figure(R.id.tvImage).startsWith(Formatter.formatFileSize(app, 100_000)))
        assertTrue(figure(R.id.tvOther).startsWith(Formatter.formatFileSize(app, 224_000)))
        val rows = manager.findViewById<RecyclerView>(R.id.rvWhatsApp)
        assertEquals(11, rows.adapter!!.itemCount)
        // Scrolls the row into view and idles so the recycler binds it. The !! fails if no holder
        // is laid out at that position.
        fun row(position: Int): View {
            rows.scrollToPosition(position)
            idle(0.5)
            return rows.findViewHolderForAdapterPosition(position)!!.itemView
        }
        val files = app.getString(R.string.files)
        val images = row(1).findViewById<TextView>(R.id.tvFileDescription).text.toString()
        println("images row: $images")
        // The images row counts three files and ends with the 100000 total, formatted by the app's
        // own size method.
        assertTrue(images.contains("3 $files") && images.endsWith(UtilsMethods.getFileSize(100_000, app)))
        // Row 8 is the voice notes: two files in one subfolder.
        val voice = row(8).findViewById<TextView>(R.id.tvFileDescription).text.toString()
        assertTrue(voice.contains("2 $files"))
        // The images row opens their listing: all three, 100 kB.
        val listing = follow(manager, "image-listing") { row(1).performClick(); idle(1) } as WhatsAppListingActivity
        // Three items: the sent and private images count alongside the top-level one.
        waitUntil { listing.items.size == 3 }
        idle(1)
        shot(listing, "image-listing-loaded")
        // The filter sheet: sent images only.
        tap(listing, R.id.cvFilter)
        val sheet = ShadowDialog.getLatestDialog()
        // chip scrolls the sheet's groups until the Sent option is visible, then it is clicked.
        chip(sheet, app.getString(R.string.enum_sent)).performClick()
        idle(1)
        shot(sheet, "filter-sent")
        sheet.findViewById<View>(R.id.btnApplyFilter).performClick()
        // With the Sent filter applied, only the 50000-byte sent image remains.
        waitUntil { listing.items.map { it.file.name } == listOf("IMG-0002.jpg") }
        idle(1)
        shot(listing, "image-listing-sent")
        // Tick the one sent image and delete it through the result screen.
        val grid = listing.findViewById<RecyclerView>(R.id.rvWhatsApp)
        @Suppress("UNCHECKED_CAST")
        val box = (grid.findViewHolderForAdapterPosition(0) as BaseViewHolder<ItemLinearGridBinding>).binder.itemGrid.cbCheck
        // The box is marked pressed around the click, as a finger would leave it, so a listener
        // that checks isPressed sees a user tap.
        box.isPressed = true
        box.performClick()
        box.isPressed = false
        idle(1)
        // Ticking a file shows the delete bar.
        assertEquals(View.VISIBLE, listing.findViewById<View>(R.id.deleteView).visibility)
        shot(listing, "image-listing-ticked")
        val sent = File(whatsApp, "WhatsApp Images/Sent/IMG-0002.jpg")
        tap(listing, R.id.btnDelete)
        // The delete runs asynchronously. peek waits without consuming, then
        // nextStartedActivityForResult takes the intent together with its request code.
        waitUntil { shadowOf(listing).peekNextStartedActivity() != null }
        val cleaning = shadowOf(listing).nextStartedActivityForResult
        val result = open(cleaning.intent, "delete-result")
        waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
        shot(result, "deleted")
        // The freed size is exactly the deleted sent image's 50000 bytes.
        assertEquals(Formatter.formatFileSize(result, 50_000), result.findViewById<TextView>(R.id.sizeText).text.toString())
        assertFalse(sent.exists())
        // The unticked images stay. So does the sent video, because the listing held only images.
        assertTrue(File(whatsApp, "WhatsApp Images/IMG-0001.jpg").exists() && File(whatsApp, "WhatsApp Images/Private/IMG-0003.jpg").exists())
        assertTrue(File(whatsApp, "WhatsApp Video/Sent/VID-0002.mp4").exists())
        // Back from the result: the listing reloads without the file, and so does the manager behind it.
        // (The system started both screens in the app's task, above the manager.)
        shadowOf(result).setIsTaskRoot(false)
        shadowOf(listing).setIsTaskRoot(false)
        (result as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1)
        // The result is delivered by hand: receiveResult finds the request code of the intent the
        // listing started and calls its onActivityResult.
        shadowOf(listing).receiveResult(cleaning.intent, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)
        // The listing reloads with the Sent filter still on; the only sent image is gone, so
        // nothing is left.
        waitUntil { listing.items.isEmpty() }
        idle(1)
        shot(listing, "image-listing-after-delete")
        listing.onBackPressedDispatcher.onBackPressed()
        idle(1)
        assertTrue(listing.isFinishing)
        // The manager gets the listing's result the same way, through the intent it started for
        // result.
        shadowOf(manager).receiveResult(shadowOf(manager).nextStartedActivityForResult.intent, shadowOf(listing).resultCode, shadowOf(listing).resultIntent)
        idle(2)
        shot(manager, "whatsapp-after-delete")
        println("after delete: ${figure(R.id.tvImage)} / ${row(1).findViewById<TextView>(R.id.tvFileDescription).text}")
        // Images drop by the deleted file: 100000-50000=50000.
        assertTrue(figure(R.id.tvImage).startsWith(Formatter.formatFileSize(app, 50_000)))
        val imagesNow = row(1).findViewById<TextView>(R.id.tvFileDescription).text.toString()
        // The row now counts two files and 50000 bytes.
        assertTrue(imagesNow.contains("2 $files") && imagesNow.endsWith(UtilsMethods.getFileSize(50_000, app)))
        // Videos are untouched, so their figure stays at 650000.
        assertTrue(figure(R.id.tvVideo).startsWith(Formatter.formatFileSize(app, 650_000)))
    }
}
