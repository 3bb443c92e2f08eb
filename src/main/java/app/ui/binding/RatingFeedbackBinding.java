/*
 * Binds the dialog_rating_feedback layout, whose root must be a MaterialCardView holding a submit
 * button, a comment field, a close icon and an EmojiRatingBar. inflate creates the tree and hands
 * it to bind, which finds the four children in order. bind throws with the name of the first
 * missing id, and on success keeps each child in its own field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.hadi.emojiratingbar.EmojiRatingBar;
import com.sybero.phone.cleaner.R;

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

  @NonNull
  public static RatingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the card, which bind casts. The
    // optional addView happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rating_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // If submitBtn and editComment resolve but cancelBtn does not, the block ends with id equal to
    // R.id.cancelBtn and ratingBar is never looked up.
    missingId: {
      id = R.id.submitBtn;
      MaterialButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.editComment;
      TextInputEditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      AppCompatImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      EmojiRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // cancelBtn becomes closeIcon and editComment becomes commentInput in the stored binding.
      return new RatingFeedbackBinding((MaterialCardView) rootView, submitBtn, editComment,
          cancelBtn, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
