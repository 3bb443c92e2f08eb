/*
 * A loader dialog built from LoaderLayoutBinding with a theme chosen by the caller.
 */
package app.animation2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.sybero.phone.cleaner.databinding.LoaderLayoutBinding

/**
 * The progress loader shown while a backend request runs; it cannot be cancelled by the user.
 */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LoaderLayoutBinding.inflate(layoutInflater).root)
        // With cancelling off, back presses and outside taps do not close it, so code must dismiss
        // it.
        setCancelable(false)
    }
}
