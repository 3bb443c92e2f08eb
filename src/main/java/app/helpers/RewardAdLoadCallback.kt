package app.helpers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import app.dialogs.RewardAdDialog
import app.navigation.JsonBuilder
import app.rewards.RewardEarnedListener
import app.ui.common.BaseActivity
import com.google.android.gms.internal.ads.cd

class RewardAdLoadCallback(private val main: RewardAdLoader, private val onFinished: () -> Unit, private val activity: BaseActivity, private val loadingDialog: RewardAdDialog, private val onReward: () -> Unit) : A4.b_2() {


    override fun a(error: o4.j) {
        // Clearing the ad makes the next showRewardDialog call request a new one instead of
        // reusing this one.
        main.rewardedAd = null
        onFinished()
        // No dialog is shown for a finishing activity, but the failure is still logged below.
        if (!activity.isFinishing) {
            loadingDialog.binding!!.firstGroup.visibility = View.VISIBLE
            loadingDialog.binding!!.secondGroup.visibility = View.GONE
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            loadingDialog.show()
            val param = WindowManager.LayoutParams()
            // Resized only once showing. The width is 95% of the screen, so 1080 px gives 1026 px.
            if (loadingDialog.isShowing)
                loadingDialog.window?.let { window ->
                    param.copyFrom(window.attributes)
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    param.width = (loadingDialog.activity.resources.displayMetrics.widthPixels * 0.95).toInt()
                    param.height = WindowManager.LayoutParams.WRAP_CONTENT
                    window.attributes = param
                }
        }

        main.analytics.e("REWARD_AD_FAILED_TO_LOAD", JsonBuilder.of("Description", "Reward Ad Failed To Load"))
        main.analytics.b()
    }

    override fun b(ad: cd) {
        main.rewardedAd = ad
        loadingDialog.dismiss()
        // The full-screen callback is attached before b() is called on the ad.
        main.rewardedAd?.let { rewardedAd ->
            rewardedAd.c.x = FullScreenCallback(main, onFinished)
            rewardedAd.b(activity, RewardEarnedListener(1, onReward, main))
        }
        main.analytics.e("REWARD_AD_LOADED", JsonBuilder.of("Description", "Reward Ad Is Loaded"))
        main.analytics.b()
    }

}
