// Stand-in for the Play Store's install-referrer service (part of the Play Store, a host program):
// the service the Install Referrer library binds to. It hands over the referrer the run gave this
// install ([referrer]) and nothing more. [install] puts the Play Store with this service on the
// Robolectric device.
package com.sybero.phone.cleaner.server

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.Shadows.shadowOf

class InstallReferrerService(var referrer: String) : IGetInstallReferrerService.Stub() {
    private val component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
    private val action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"

    /**
     * Ignores the request and returns only install_referrer; the Play Store also fills the click
     * and install-begin timestamps, which read 0 here.
     */
    override fun c(request: Bundle): Bundle = Bundle().apply { putString("install_referrer", referrer) }

    fun install(app: Application) {
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = component.packageName
            longVersionCode = 80_837_300
            applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
        })
        packages.addServiceIfNotPresent(component)
        packages.addIntentFilterForService(component, IntentFilter(action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(action).setComponent(component), component, this)
    }
}
