package app.tools

import analytics.AnalyticsTracker
import com.google.android.gms.tasks.OnFailureListener
import org.koin.core.context.GlobalContext

import com.sybero.phone.cleaner.ui.activity.home.MainActivity

class TokenFailureListener(private val activity: MainActivity, private val token: String?) : OnFailureListener {
  override fun onFailure(exception: Exception) {
    val viewModel = activity.viewModel
    val packageManager = activity.packageManager
    val packageName = activity.packageName
    // The device report is still sent after a token failure, without a token, for the device id
    // captured at creation. A null id throws NullPointerException here.
    viewModel.getDeviceInfo(packageManager, packageName, token!!, "")
    GlobalContext.get().get<AnalyticsTracker>().track("GET FCM TOKEN", null)
  }
}
