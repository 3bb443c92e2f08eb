package app.tools

import com.google.android.gms.tasks.OnFailureListener

import com.sybero.phone.cleaner.ui.activity.home.MainActivity

class TokenFailureListener(private val activity: MainActivity, private val token: String?) : OnFailureListener {
  override fun onFailure(exception: Exception) {
    val viewModel = activity.getViewModel()
    val packageManager = activity.packageManager
    val packageName = activity.packageName
    // Cards still load after a token failure, using the token captured at creation. A null token
    // throws NullPointerException here.
    viewModel.loadCards(packageManager, packageName, token!!, "")
    activity.getAnalytics().track("GET FCM TOKEN", "")
  }
}
