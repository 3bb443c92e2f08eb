/*
 * Gives named access to a MaterialCardView root that holds a second MaterialCardView, an icon and
 * two text views. The constructor just stores them, and getRoot returns the outer card, not
 * secondCard.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class DoubleCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  /**
   * bottomCardView becomes secondCard, cardBottomTitle becomes titleText and adminNametxt becomes
   * subtitleText. Nothing checks that secondCard sits inside rootView.
   */
  public DoubleCardBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView cardItemIcon,
      @NonNull MaterialCardView bottomCardView, @NonNull MaterialTextView cardBottomTitle,
      @NonNull MaterialTextView adminNametxt) {
    this.rootView = rootView;
    this.iconImage = cardItemIcon;
    this.secondCard = bottomCardView;
    this.titleText = cardBottomTitle;
    this.subtitleText = adminNametxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
