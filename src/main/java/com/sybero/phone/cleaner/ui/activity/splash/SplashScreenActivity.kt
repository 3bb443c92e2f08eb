/*
 * Shows a themed splash animation and, while it plays, sets up Firebase Remote Config. onCreate
 * clears the subscription-visited flag and attaches NavigationAnimatorListener to the animation
 * view. It then picks the animation asset and side images from the stored APP_THEME_STYLE and
 * starts playback. Next it sets a 12-hour minimum fetch interval, parses key/value defaults from
 * an XML resource into a map, installs them if the map converts to JSON, and starts
 * fetchAndActivate without waiting. The Koin dependencies are injected lazily and resolve from the
 * global Koin context.
 */
package com.sybero.phone.cleaner.ui.activity.splash

import android.os.Bundle
import android.util.Log
import app.animation2.NavigationAnimatorListener
import com.sybero.phone.cleaner.databinding.ActivitySplashBinding
import com.sybero.phone.cleaner.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.Koin
import analytics.AnalyticsTracker
import app.helpers.RewardAdLoader
import app.mediascan.MediaScanner
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import store.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class SplashScreenActivity : AppCompatActivity(), KoinComponent {
    /**
     * Assigned in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tinyDB: PreferenceStore
    val remoteConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirebaseRemoteConfig.getInstance() }
    // Read by NavigationAnimatorListener when the animation ends: the media scan starts and an ad loads.
    val configLazy: Lazy<MediaScanner> = inject()
    /**
     * Like configLazy, this resolves through getKoin only when .value is first read, not when the
     * activity is constructed, so Koin must be started by that time.
     */
    val prefsLazy: Lazy<RewardAdLoader> = inject()
    private val preferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PreferenceStore(this) }
    private lateinit var binding: ActivitySplashBinding
    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnalyticsTracker(this) }
    /**
     * Exposes the lazily built tracker to Java callers as analyticsTracker(); the first call
     * creates it with this activity as context.
     */
    @JvmName("analyticsTracker")
    fun getAnalytics(): AnalyticsTracker = analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tinyDB = PreferenceStore(this)

        // Cleared on every splash launch; PurchaseActivity writes true when it is opened with no
        // intent extras.
        tinyDB.putBoolean(
            "IS_VISITED_SUBSCRIPTION_SCREEN",
            false
        )

        // Attached before playAnimation so the listener sees the whole run, including its end.
        val listener = NavigationAnimatorListener(this, 1)

        binding.animationView.addAnimatorListener(listener)

        // These defaults stay for THEME_TYPE_DEFAULT and for any stored value that matches none of
        // the branches below.
        var animationName = "splash_animation_default.json"
        var rightImageRes = R.drawable.right_splash_image
        var leftImageRes = R.drawable.left_splash_image

        // Example: a stored "THEME_TYPE_CYAN" selects splash_animation_cyan.json together with
        // both cyan side images.
        when (tinyDB.getString("APP_THEME_STYLE")) {
            "THEME_TYPE_PURPLE" -> {
                animationName = "splash_animation_purple.json"
                rightImageRes = R.drawable.right_splash_image_purple
                leftImageRes = R.drawable.left_splash_image_purple
            }

            "THEME_TYPE_CYAN" -> {
                animationName = "splash_animation_cyan.json"
                rightImageRes = R.drawable.right_splash_image_cyan
                leftImageRes = R.drawable.left_splash_image_cyan
            }

            "THEME_TYPE_RED" -> {
                animationName = "splash_animation_red.json"
                rightImageRes = R.drawable.right_splash_image_red
                leftImageRes = R.drawable.left_splash_image_red
            }

            "THEME_TYPE_ROSE_DUST" -> {
                animationName = "splash_animation_rose_dust.json"
                rightImageRes = R.drawable.right_splash_image_rose_dust
                leftImageRes = R.drawable.left_splash_image_rose_dust
            }

            "THEME_TYPE_BROWN" -> {
                animationName = "splash_animation_brown.json"
                rightImageRes = R.drawable.right_splash_image_brown
                leftImageRes = R.drawable.left_splash_image_brown
            }

            "THEME_TYPE_ORANGE" -> {
                animationName = "splash_animation_orange.json"
                rightImageRes = R.drawable.right_splash_image_orange
                leftImageRes = R.drawable.left_splash_image_orange
            }

            "THEME_TYPE_GREEN" -> {
                animationName = "splash_animation_green.json"
                rightImageRes = R.drawable.right_splash_image_green
                leftImageRes = R.drawable.left_splash_image_green
            }

            "THEME_TYPE_PINK" -> {
                animationName = "splash_animation_pink.json"
                rightImageRes = R.drawable.right_splash_image_pink
                leftImageRes = R.drawable.left_splash_image_pink
            }

            // The default theme keeps the default animation and images
            "THEME_TYPE_DEFAULT" -> {}
        }

        // The asset and both images are set before playAnimation, so playback starts with the
        // themed content already in place.
        binding.animationView.setAnimation(animationName)
        binding.rightImage.setImageResource(rightImageRes)
        binding.leftImage.setImageResource(leftImageRes)
        binding.animationView.playAnimation()

        // Remote config settings
        val config = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // Firebase's default minimum fetch interval, 12 hours
        val minimumFetchInterval = 43200L
        if (minimumFetchInterval < 0L) {
            throw IllegalArgumentException(
                "Minimum interval between fetches has to be a non-negative number. $minimumFetchInterval is an invalid argument"
            )
        }
        // With 43200 seconds, a fetchAndActivate within 12 hours of the last successful fetch is
        // served from the cached values instead of the network.
        settingsBuilder.setMinimumFetchIntervalInSeconds(minimumFetchInterval)
        val settings = settingsBuilder.build()


        // The returned task is not awaited; the code goes straight on to loading defaults.
        config.setConfigSettingsAsync(settings)

        // Read the key/value defaults from the XML resource
        val context = applicationContext
        // Holds key to value pairs; a later entry with the same key replaces an earlier one.
        val defaults = HashMap<String, String>()
        try {
            val resources = context.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                val xml = resources.getXml(R.xml.remote_config_defaults)
                // The loop walks pull events: START_TAG remembers the current tag, TEXT is stored
                // as key or value depending on that tag, and the END_TAG of an entry commits the
                // pair.
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Example: <entry><key>a</key><value>b</value></entry> yields
                        // defaults["a"] = "b"; an entry lacking either tag logs a warning and adds
                        // nothing.
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            // Reset after every entry so one entry's key or value can never carry
                            // over into the next.
                            key = null
                            value = null
                        }
                        // Cleared on every end tag, so text that follows a closing tag is not
                        // taken as key or value text.
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        // The JSON conversion acts only as a check: defaults reach setDefaultsAsync only when it
        // succeeds.
        val container = try {
            JSONObject(defaults as Map<*, *>)
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            null
        }
        if (container != null) {
            config.setDefaultsAsync(defaults)
        }
        // Fetch and activation run asynchronously; onCreate returns without waiting, and no result
        // is handled here.
        config.fetchAndActivate()
    }

    /**
     * Makes every inject() in this class resolve from the globally started Koin instance.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
