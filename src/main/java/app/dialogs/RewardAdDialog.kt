/*
 * Shows a two-button dialog over an activity. The first button dismisses it and then either runs
 * the caller's action or, when the dialog was built with an owner, asks that owner's billing
 * repository to show its reward dialog. The second button only dismisses. Which path the first
 * button takes depends only on whether offerOwner was set, and only the secondary constructor sets
 * it.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import app.ui.binding.GroupCardBinding
import app.ui.callbacks.ListingActionRunnable
import app.ui.common.BaseActivity
import store.PreferenceStore

/**
 * The reward-ad dialog. firstGroup holds the two buttons: the first runs [action] (watch the ad,
 * or try again after a failed load), the second closes. secondGroup is the loading state that
 * [app.helpers.RewardAdLoader] shows while a rewarded ad loads.
 */
class RewardAdDialog(val activity: BaseActivity<*>, private val action: () -> Unit) : Dialog(activity) {

    /**
     * Null until onCreate inflates the layout. The listeners read it with !!, so nothing that
     * touches it may run before onCreate.
     */
    var binding: GroupCardBinding? = null
    val tinyDB = PreferenceStore(activity)
    /**
     * Non-null only through the secondary constructor; it decides what the first button does.
     */
    private var offerOwner: BaseActivity<*>? = null

    /**
     * The offer shown over [owner] after a visit to the subscription screen: watching the ad
     * grants the reward pass only when the ad reports the reward as earned.
     */
    constructor(activity: BaseActivity<*>, owner: BaseActivity<*>) : this(activity, {}) {
        // Runs after the primary constructor has already stored an empty action, so setting the
        // owner is what turns the first button into the reward offer.
        offerOwner = owner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupCardBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.firstButton.setOnClickListener {
            // Dismissed first, so this dialog is already closed whatever the action or the reward
            // flow shows next.
            dismiss()
            val owner = offerOwner
            // With no owner the primary-constructor action runs. Otherwise the owner's billing
            // repository gets a first callback that invokes ListingActionRunnable(this, 1) and an
            // empty second callback.
            if (owner == null) action()
            else owner.billingRepository.showRewardDialog(owner, { ListingActionRunnable(this, 1)() }, {})
        }
        binding!!.secondButton.setOnClickListener { dismiss() }
    }
}
