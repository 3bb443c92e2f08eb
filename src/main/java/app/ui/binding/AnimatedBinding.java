/*
 * Groups a ConstraintLayout root with one LottieAnimationView and two text views. The constructor
 * stores them and getRoot hands back the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * The logo argument is kept as animationView. Like the other fields, it is stored without any
   * check against rootView.
   */
  public AnimatedBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView logo,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.animationView = logo;
    this.titleText = title;
    this.subtitleText = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
