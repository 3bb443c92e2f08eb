/*
 * Handles the result of the rewarded-ad request that RewardAdLoader.getRewardedAd starts while its
 * loading dialog is up. On failure it clears the stored ad, runs onFinished and switches the same
 * dialog to its first group. On success it stores the ad, closes the dialog and shows the ad at
 * once. Both paths log an analytics event and flush it.
 */
package app.helpers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import app.dialogs.RewardAdDialog
import app.ui.common.BaseActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import org.json.JSONObject

class RewardAdLoadCallback(private val main: RewardAdLoader, private val onFinished: () -> Unit, private val activity: BaseActivity<*>, private val loadingDialog: RewardAdDialog, private val onReward: () -> Unit) : RewardedAdLoadCallback() {


    override fun onAdFailedToLoad(error: LoadAdError) {
        main.rewardedAd = null
        onFinished()
        if (!activity.isFinishing) {
            // showRewardDialog opened the dialog on secondGroup, and a failed load flips it to
            // firstGroup. This is skipped when the activity is finishing, so no dialog is shown
            // over it.
            loadingDialog.binding!!.firstGroup.visibility = View.VISIBLE
            loadingDialog.binding!!.secondGroup.visibility = View.GONE
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            loadingDialog.show()
            val param = WindowManager.LayoutParams()
            if (loadingDialog.isShowing)
                loadingDialog.window?.let { window ->
                    param.copyFrom(window.attributes)
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The width is 95% of the screen, wider than the 80% used while loading: on a
                    // 1080 px screen that is 1026 px instead of 864 px.
                    param.width = (loadingDialog.activity.resources.displayMetrics.widthPixels * 0.95).toInt()
                    param.height = WindowManager.LayoutParams.WRAP_CONTENT
                    window.attributes = param
                }
        }

        main.analytics.track("REWARD_AD_FAILED_TO_LOAD", JSONObject().put("Description", "Reward Ad Failed To Load"))
        main.analytics.flush()
    }

    override fun onAdLoaded(ad: RewardedAd) {
        main.rewardedAd = ad
        // The ad is shown straight away. onFinished runs when it closes or fails to show, and
        // onReward runs only when the reward is earned.
        loadingDialog.dismiss()
        // The full-screen callback is attached before the ad is shown.
        main.rewardedAd?.let { rewardedAd ->
            rewardedAd.fullScreenContentCallback = main.fullScreenCallback(onFinished)
            rewardedAd.show(activity, main.rewardEarnedListener(onReward))
        }
        main.analytics.track("REWARD_AD_LOADED", JSONObject().put("Description", "Reward Ad Is Loaded"))
        main.analytics.flush()
    }

}
