package store

import android.content.Context
import android.os.BaseBundle
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.util.Log
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import connection.ReferrerConnection
import details.ReferrerDetails
import logging.ReferrerLog
import referrerservice.ReferrerServiceProxy

// The install-referrer listener role of PreferenceStore (its delegate is MainActivity).
    /**
     * Only response 0 reads the referrer. Codes 1 and 2 are just logged, and any other code is
     * ignored.
     */
    fun PreferenceStore.onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            0 -> {
                Log.d("REFERRAL_DATA", "Connection established")

                val mainActivity = delegate as MainActivity
                val installReferrerClient = mainActivity.referrerClient
                // The client must be connected, in state 2 with both service and connection set,
                // or this throws before anything is read.
                if (installReferrerClient.state != 2 || installReferrerClient.service == null || installReferrerClient.connection == null) {
                    throw IllegalStateException("Service not connected. Please start a connection before using the service.")
                } else {
                    val bundle: Bundle = Bundle()
                    bundle.putString("package_name", (installReferrerClient.context as Context).packageName)
                    val referrerBundle: BaseBundle
                    val referrerDetails: ReferrerDetails
                    try {
                        referrerBundle =
                            (installReferrerClient.service as ReferrerServiceProxy).getInstallReferrer(bundle)
                        referrerDetails = ReferrerDetails(3)
                    } catch (exception: RemoteException) {
                        ReferrerLog.warn("RemoteException getting install referrer information")
                        // On a remote failure the client state drops to 0 and the exception is
                        // rethrown. The connection stays bound and the check flag is not set.
                        installReferrerClient.state = 0
                        throw exception
                    }

                    Log.d("REFERRAL_DATA", "response - $referrerDetails")

                    // The bundle must contain install_referrer, or this throws.
                    val rawString = referrerBundle.getString("install_referrer")!!
                    Log.d("REFERRAL_DATA", "referrerUrl - $rawString")

                    // Parameters are split on "&", and a value is the text after the first "=".
                    // For example, "utm_source=refer&utm_content=AB12" gives source "refer" and
                    // content "AB12". A matching part with no "=" makes [1] throw.
                    if (rawString.length > 0) {
                        val splitUrl = rawString.split("&")
                        Log.d("REFERRAL_DATA", "referrerParts - $splitUrl")

                        val referrerPartSource =
                            splitUrl.firstOrNull { it.startsWith("utm_source") }

                        val referrerSource =
                            referrerPartSource?.let {
                                it.split("=")[1]
                            }
                        Log.d("REFERRAL_DATA", "utmSource - $referrerSource")

                        if (referrerSource != null) {
                            if (referrerSource == "refer") {
                                val referrerPartContent =
                                    splitUrl.firstOrNull { it.startsWith("utm_content") }

                                val referrerContent =
                                    referrerPartContent?.let {
                                        it.split("=")[1]
                                    }

                                Log.d("REFERRAL_DATA", "utmContent - $referrerContent")

                                if (referrerContent != null) {
                                    Log.d("REFERRAL_DATA", "REFERRER CODE - $referrerContent")

                                    val androidId: String = Settings.Secure.getString(
                                        mainActivity.contentResolver,
                                        Settings.Secure.ANDROID_ID
                                    )

                                    // Referral data is saved only when the source is exactly
                                    // "refer" and a utm_content value exists.
                                    mainActivity.getViewModel().saveReferralData(androidId, referrerContent)
                                }
                            }
                        }
                    }

                    // The flag is set after every successful read, whether or not a code was
                    // found. Then the client moves to state 3 and unbinds.
                    mainActivity.getPreferenceStore().putBoolean("REFERRAL CHECK", true)

                    installReferrerClient.state = 3
                    if (installReferrerClient.connection != null) {
                        ReferrerLog.verbose("Unbinding from service.")
                        (installReferrerClient.context as Context)
                            .unbindService(installReferrerClient.connection as ReferrerConnection)
                        installReferrerClient.connection = null
                    }
                    installReferrerClient.service = null
                }
            }
            1 -> {
                Log.d("REFERRAL_DATA", "Connection couldn't be established.")
            }
            2 -> {
                Log.d("REFERRAL_DATA", "API not available on the current Play Store app.")
            }
        }
    }
