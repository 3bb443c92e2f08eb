/*
 * A rating dialog whose behaviour depends on which constructor built it. Built with onReview, it
 * shows the layout and reports a submitted rating. Built with onDone, show never opens the dialog
 * and only runs the step.
 */
package app.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding.RatingFeedbackBinding
import com.sybero.phone.cleaner.base.BaseDialog

/**
 * The home screen's review dialog: an emoji rating, an optional comment, submit and close. A
 * submitted rating is stored ("USER_RATING", "IS_REVIEW_DONE") and handed to [onReview].
 *
 * Screens that hold it as their back-press step pass [onDone] instead: no interstitial ever loads,
 * so showing runs the step at once.
 */
class BackPressHandler(activity: Activity) : BaseDialog<RatingFeedbackBinding>(activity) {

    /**
     * Each secondary constructor sets exactly one of the two callbacks. The primary constructor
     * leaves both null; the dialog then opens normally, and a submit reports to no one.
     */
    private var onReview: ((Int, String?) -> Unit)? = null
    private var onDone: (() -> Any?)? = null

    constructor(activity: Activity, onReview: (Int, String?) -> Unit) : this(activity) {
        this.onReview = onReview
    }

    constructor(activity: Activity, onDone: () -> Any?) : this(activity) {
        this.onDone = onDone
    }

    override val bindingInflater: (LayoutInflater) -> RatingFeedbackBinding
        get() = RatingFeedbackBinding::inflate

    override fun show() {
        val step = onDone
        // The step's result is discarded, and super.show is never reached.
        if (step != null) {
            step()
            return
        }
        super.show()
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        binding.closeIcon.setOnClickListener { dismiss() }
        binding.submitButton.setOnClickListener {
            val rating = binding.ratingBar.rating
            // Nothing is sent until a face is picked.
            if (rating == 0) return@setOnClickListener
            // A blank or empty comment is passed on as null.
            val comment = binding.commentInput.text?.toString()?.takeIf { it.isNotBlank() }
            // The rating and the done flag are stored before onReview runs and the dialog closes.
            tinyDB.preferences.edit().putInt("USER_RATING", rating).apply()
            tinyDB.putBoolean("IS_REVIEW_DONE", true)
            onReview?.invoke(rating, comment)
            dismiss()
        }
    }
}
