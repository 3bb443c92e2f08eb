package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.hadi.emojiratingbar.EmojiRatingBar;

/**
 * Holds a rating dialog card: an emoji rating bar, a comment field, submit and close controls.
 */
public final class RatingFeedbackBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextInputEditText commentInput;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final EmojiRatingBar ratingBar;

  /**
   * cancelBtn is an image, stored as closeIcon; editComment becomes commentInput.
   */
  public RatingFeedbackBinding(@NonNull MaterialCardView cardRoot,
      @NonNull MaterialButton submitBtn, @NonNull TextInputEditText editComment,
      @NonNull AppCompatImageView cancelBtn, @NonNull EmojiRatingBar ratingBar) {
    this.cardRoot = cardRoot;
    this.submitButton = submitBtn;
    this.commentInput = editComment;
    this.closeIcon = cancelBtn;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return cardRoot;
  }

}
