/*
 * Handles the install referrer client's setup result for PreferenceStore, whose delegate must be
 * MainActivity. On success it reads the referrer string and finds utm_source and utm_content. When
 * the source is "refer", it submits the content code with the device's Android ID through the
 * activity's view model. It then records REFERRAL_CHECK in tinyDB and ends the connection; the
 * failure codes only log.
 */
package store

import android.provider.Settings
import android.util.Log
import com.android.installreferrer.api.ReferrerDetails
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.util.AppConstants

// The install-referrer listener role of PreferenceStore (its delegate is MainActivity).
    /**
     * Only response 0 reads the referrer. Codes 1 and 2 are just logged, and any other code is
     * ignored.
     */
    fun PreferenceStore.onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            0 -> {
                Log.d("REFERRAL_DATA", "Connection established")

                // A delegate of any other type throws ClassCastException here.
                val mainActivity = delegate as MainActivity
                val installReferrerClient = mainActivity.referrerClient
                // Throws when the client is not connected; a remote failure is rethrown.
                val referrerDetails: ReferrerDetails = installReferrerClient.installReferrer

                Log.d("REFERRAL_DATA", "response - $referrerDetails")

                val rawString = referrerDetails.installReferrer
                Log.d("REFERRAL_DATA", "referrerUrl - $rawString")

                // Parameters are split on "&", and a value is the text after the first "=".
                // For example, "utm_source=refer&utm_content=AB12" gives source "refer" and
                // content "AB12". A matching part with no "=" makes [1] throw.
                if (rawString.length > 0) {
                    // Example: "a=1&utm_source=refer" gives ["a=1", "utm_source=refer"].
                    val splitUrl = rawString.split("&")
                    Log.d("REFERRAL_DATA", "referrerParts - $splitUrl")

                    // When several parts start with this prefix, the first one wins.
                    val referrerPartSource =
                        splitUrl.firstOrNull { it.startsWith("utm_source") }

                    val referrerSource =
                        referrerPartSource?.let {
                            // Takes the piece between the first and second "=": "utm_content=a=b"
                            // gives "a", and "utm_content=" gives "".
                            it.split("=")[1]
                        }
                    Log.d("REFERRAL_DATA", "utmSource - $referrerSource")

                    if (referrerSource != null) {
                        // Any other source ends here and submits nothing.
                        if (referrerSource == "refer") {
                            val referrerPartContent =
                                splitUrl.firstOrNull { it.startsWith("utm_content") }

                            val referrerContent =
                                referrerPartContent?.let {
                                    it.split("=")[1]
                                }

                            Log.d("REFERRAL_DATA", "utmContent - $referrerContent")

                            // A source of "refer" without utm_content submits nothing but still
                            // sets the flag below.
                            if (referrerContent != null) {
                                Log.d("REFERRAL_DATA", "REFERRER CODE - $referrerContent")

                                // The platform returns a Java String; assigning it to the non-null
                                // String type makes a null throw here.
                                val androidId: String = Settings.Secure.getString(
                                    mainActivity.contentResolver,
                                    Settings.Secure.ANDROID_ID
                                )

                                // Referral data is saved only when the source is exactly
                                // "refer" and a utm_content value exists.
                                mainActivity.viewModel.submitReferralData(androidId, referrerContent)
                            }
                        }
                    }
                }

                // The flag is set after every successful read, whether or not a code was
                // found. Then the client unbinds.
                mainActivity.tinyDB.putBoolean(AppConstants.REFERRAL_CHECK, true)

                // Only branch 0 ends the connection and sets REFERRAL_CHECK; after code 1 or 2
                // neither happens.
                installReferrerClient.endConnection()
            }
            1 -> {
                Log.d("REFERRAL_DATA", "Connection couldn't be established.")
            }
            2 -> {
                Log.d("REFERRAL_DATA", "API not available on the current Play Store app.")
            }
        }
    }
