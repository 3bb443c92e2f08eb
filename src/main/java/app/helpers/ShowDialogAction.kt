/*
 * Function object that restarts RewardAdLoader.showRewardDialog. That method fills its fields
 * finish-first, so passing them back in this order restores the original pair.
 */
package app.helpers

import app.ui.common.BaseActivity

class ShowDialogAction(private val main:RewardAdLoader, private val context:BaseActivity<*>, private val onAdFail: () -> Unit, private val onAdFinish: () -> Unit) : ()->Unit {

    override fun invoke() {
        main.showRewardDialog(context,onAdFail,onAdFinish)

    }
}
