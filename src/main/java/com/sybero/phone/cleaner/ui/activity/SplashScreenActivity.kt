/*
 * Shows a themed splash animation, then moves on to MainActivity. Meanwhile it sets up remote
 * config and loads default values from a bundled XML resource. It then starts a fetch whose
 * completion listener is tied to this activity through a lifecycle fragment found by tag. The
 * parse of defaults must finish before the container is built, and the listener is registered
 * before the fetch is started.
 */
package com.sybero.phone.cleaner.ui.activity

import analytics.AnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.google.android.gms.common.api.internal.zzd
import databinding.ActivitySplashScreenBinding
import java.io.IOException
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import viewmodel.SplashViewModel

class SplashScreenActivity : BaseActivity<ActivitySplashScreenBinding>() {

    private val viewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SplashViewModel::class.java]
    }

    val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AnalyticsTracker.getInstance(this)
    }

    override val bindingInflater: (LayoutInflater) -> ActivitySplashScreenBinding =
        ActivitySplashScreenBinding::inflate

    override fun setUpScreen() {
        // Unknown or missing theme values fall back to the default animation.
        val animationFile = when (appPreferences().getString("APP_THEME_STYLE")) {
            "THEME_TYPE_DEFAULT" -> "splash_animation_default.json"
            "THEME_TYPE_PINK" -> "splash_animation_pink.json"
            "THEME_TYPE_ROSE_DUST" -> "splash_animation_rose_dust.json"
            "THEME_TYPE_PURPLE" -> "splash_animation_purple.json"
            "THEME_TYPE_CYAN" -> "splash_animation_cyan.json"
            "THEME_TYPE_RED" -> "splash_animation_red.json"
            "THEME_TYPE_ORANGE" -> "splash_animation_orange.json"
            "THEME_TYPE_BROWN" -> "splash_animation_brown.json"
            "THEME_TYPE_GREEN" -> "splash_animation_green.json"
            else -> "splash_animation_default.json"
        }
        binding.splashAnimation.setAnimation(animationFile)

        // Remote config settings
        val remoteConfig = X4.b_2.l()
        val settingsBuilder = V7.e_2(2)
        settingsBuilder.a(m6.f_2.i)
        val configSettings = V7.e_2()
        configSettings.a = settingsBuilder.a
        configSettings.b = settingsBuilder.b
        N7.l_2.a = true
        // The same headers map is assigned again in the completion listener, but only if the
        // activity is not finishing.
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        N7.l_2.b = headers
        N7.d_2.e(remoteConfig.c, V5.h_2(1, remoteConfig, configSettings))

        // Remote config defaults read from the bundled XML resource
        val context = remoteConfig.a
        // Defaults are parsed as a small state machine. A start tag records its name, text inside
        // key or value fills that slot, and the end of an entry stores the pair and clears both
        // slots. Every end tag clears tagName, so whitespace between tags is ignored. For example,
        // an entry with key a and value b yields defaults["a"] = "b". Entries missing either part
        // are skipped with a warning, and a duplicate key overwrites the earlier one.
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
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            key = null
                            value = null
                        }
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
            // On a parse or read error, the pairs collected before the failure stay in defaults
            // and are still used below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        run {
            // If the map cannot be turned into JSON, return@run leaves the block, so no defaults
            // container is handed on.
            val container = try {
                val containerBuilder = m6.c_2.c()
                containerBuilder.b = JSONObject(defaults)
                containerBuilder.a()
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                N7.d_2.h(null)
                return@run
            }
            remoteConfig.f.d(container).l(p5.i_2.INSTANCE, B5.a_2(27))
        }

        // Fetch and activate, with the completion listener bound to this activity
        val fetchTask = remoteConfig.a()
        // The listener checks isFinishing, so it does no work for an activity that is closing.
        val completionListener = q4.q_2(q4.m_2.a) { _ ->
            if (!isFinishing) {
                N7.l_2.b = headers
            }
        }
        fetchTask.b.i(completionListener)
        // The lifecycle fragment is cached per activity behind a weak reference. The cache is used
        // first, then the fragment manager by tag; a new fragment is added and committed only if
        // none exists or the existing one is being removed.
        val lifecycleFragments = zzd.F
        val reference = lifecycleFragments[this] as WeakReference<*>?
        val cachedFragment = reference?.get() as zzd?
        val lifecycleFragment: zzd = if (cachedFragment != null) {
            cachedFragment
        } else {
            var fragment = try {
                supportFragmentManager.findFragmentByTag("SupportLifecycleFragmentImpl") as zzd?
            } catch (e: ClassCastException) {
                // A fragment under this tag that has a different type is treated as a fatal state.
                throw IllegalStateException(
                    "Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                    e
                )
            }
            if (fragment == null || fragment.isRemoving) {
                fragment = zzd()
                val transaction = androidx.fragment.app.a_2(supportFragmentManager)
                transaction.h(0, fragment, "SupportLifecycleFragmentImpl", 1)
                transaction.f(true, true)
            }
            lifecycleFragments[this] = WeakReference(fragment)
            fragment
        }
        // Finds or creates the stop callback under the fragment's lock. The listener is then added
        // as a weak reference under the list's own lock, so the callback does not keep it alive.
        val stopCallback = synchronized(lifecycleFragment) {
            (lifecycleFragment.b(q4.s_2::class.java, "TaskOnStopCallback") as q4.s_2?)
                ?: q4.s_2(lifecycleFragment)
        }
        synchronized(stopCallback.y) {
            stopCallback.y.add(WeakReference(completionListener))
        }
        fetchTask.s()

        binding.splashAnimation.J.y.addListener(object : AnimatorListenerAdapter() {
            // finish() removes the splash from the back stack, so going back from MainActivity
            // does not return here.
            override fun onAnimationEnd(animation: Animator) {
                startActivity(Intent(this@SplashScreenActivity, MainActivity::class.java))
                finish()
            }
        })
    }
}
