package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import app.ui.binding.GroupCardBinding
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.R
import store.PreferenceStore
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The reward-ad dialog. firstGroup holds the two buttons: the first runs [action] (watch the ad,
 * or try again after a failed load), the second closes. secondGroup is the loading state that
 * [app.helpers.RewardAdLoader] shows while a rewarded ad loads.
 */
class RewardAdDialog(val activity: BaseActivity<*>, private val action: () -> Unit) : Dialog(activity) {

    var binding: GroupCardBinding? = null
    val tinyDB = PreferenceStore(activity)
    private var offerOwner: BaseActivity<*>? = null

    /**
     * The offer shown over [owner] after a visit to the subscription screen: watching the ad
     * grants the reward pass only when the ad reports the reward as earned.
     */
    constructor(activity: BaseActivity<*>, owner: BaseActivity<*>) : this(activity, {}) {
        offerOwner = owner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupCardBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.firstButton.setOnClickListener {
            dismiss()
            val owner = offerOwner
            if (owner == null) action()
            else owner.billingRepository.showRewardDialog(owner, { onRewardEarned() }, {})
        }
        binding!!.secondButton.setOnClickListener { dismiss() }
    }

    /** Stores today as the last reward-ad date (ISO, e.g. 2024-01-31) and tells the user. */
    private fun onRewardEarned() {
        tinyDB.putString("LAST_REWARD_AD_WATCHED_DATE", LocalDate.now().format(DateTimeFormatter.ISO_DATE))
        Toast.makeText(context, context.getString(R.string.file_successfully_deleted), Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
