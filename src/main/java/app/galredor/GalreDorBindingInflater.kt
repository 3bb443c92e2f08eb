/*
 * Inflates the notification-cleaner layout with no parent and binds it as ActivityGalreDorBinding,
 * exposed as a callable function object.
 */
package app.galredor

import android.view.LayoutInflater
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.ActivityGalreDorBinding

object GalreDorBindingInflater :
    (LayoutInflater) -> ActivityGalreDorBinding by { layoutInflater: LayoutInflater ->
        val rootView = layoutInflater.inflate(R.layout.activity_notification_cleaner, null, false)
        val binding = ActivityGalreDorBinding.bind(rootView)
        binding
    }
