/*
 * One binding class serves four layouts. Each layout has its own constructor, which records a
 * layoutVariant and maps that layout's views onto the shared fields leftView, rightView,
 * imageView, titleText and subtitleText. getRoot uses the variant to cast rootView back to its
 * root type. inflate builds variant 2 and bind builds variant 3, so code reading the shared fields
 * must know which variant it holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class MultiLayoutBinding implements ViewBinding {
  /**
   * Set by whichever constructor ran: 2 for the MaterialCardView form, 1 and 0 for the two
   * checkbox forms, and 3 for the progress-indicator form. No other value is ever assigned.
   */
  public final int layoutVariant;

  public final ViewGroup rootView;

  @Nullable
  public final View leftView;

  public final TextView titleText;

  /**
   * Typed as View rather than TextView because variant 0 stores a ShapeableImageView here. The
   * other three variants store text views.
   */
  public final View subtitleText;

  @Nullable
  public final View imageView;

  @Nullable
  public final View rightView;

  public MultiLayoutBinding(@NonNull MaterialCardView rootView, @NonNull ImageView instView,
      @NonNull ImageView rateView, @NonNull ImageView shareView,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView suggestionText) {
    layoutVariant = 2;
    this.rootView = rootView;
    this.rightView = instView;
    this.leftView = rateView;
    this.imageView = shareView;
    this.titleText = titleText;
    this.subtitleText = suggestionText;
  }

  /**
   * Argument types choose the constructor. This one takes a MaterialTextView as its fifth
   * argument, while the variant 0 constructor takes a ShapeableImageView there.
   */
  public MultiLayoutBinding(@NonNull ConstraintLayout rootView, @Nullable MaterialCheckBox leftView,
      @Nullable ConstraintLayout imageBtn, @NonNull ShapeableImageView imageView,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText) {
    layoutVariant = 1;
    this.rootView = rootView;
    this.leftView = leftView;
    this.rightView = imageBtn;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * headingText goes to subtitleText, the titleText argument goes to titleText, and the progress
   * indicator is kept as imageView.
   */
  public MultiLayoutBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout backBtn, @NonNull CircularProgressIndicator progressIndicator, @Nullable ConstraintLayout themeFragContainer,
      @NonNull TextView headingText, @NonNull TextView titleText) {
    layoutVariant = 3;
    this.rootView = rootView;
    this.leftView = backBtn;
    this.imageView = progressIndicator;
    this.rightView = themeFragContainer;
    this.subtitleText = headingText;
    this.titleText = titleText;
  }

  /**
   * clearSubmitBtn fills imageView and clearSubBackBtn fills subtitleText, so subtitleText holds
   * an image view in this variant.
   */
  public MultiLayoutBinding(@NonNull ConstraintLayout rootView, @Nullable MaterialCheckBox clearCheckBox,
      @Nullable ConstraintLayout rootFragContainer, @NonNull ShapeableImageView clearSubmitBtn,
      @NonNull ShapeableImageView clearSubBackBtn, @NonNull MaterialTextView mainHeaderTest) {
    layoutVariant = 0;
    this.rootView = rootView;
    this.leftView = clearCheckBox;
    this.rightView = rootFragContainer;
    this.imageView = clearSubmitBtn;
    this.subtitleText = clearSubBackBtn;
    this.titleText = mainHeaderTest;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every branch returns the same rootView object. The cast only checks, at run time, that it
    // has the root type its variant implies.
    switch (layoutVariant) {
      case 2:
         return (MaterialCardView) rootView;
      case 1:
         return (ConstraintLayout) rootView;
      case 3:
         return (ConstraintLayout) rootView;
      case 0:
      default:
         return (ConstraintLayout) rootView;
    }
  }

  /**
   * Inflates item_tool_category, a Tools-tab row, as the card variant: the tool icon goes to
   * rightView, the new marker to leftView and the premium badge to imageView.
   */
  @NonNull
  public static MultiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the card itself is returned and can be cast. It is added
    // to parent by hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tool_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.toolIcon;
      ImageView toolIcon = ViewBindings.findChildViewById(root, id);
      if (toolIcon == null) {
        break missingId;
      }

      id = R.id.newBadge;
      ImageView newBadge = ViewBindings.findChildViewById(root, id);
      if (newBadge == null) {
        break missingId;
      }

      id = R.id.premiumBadge;
      ImageView premiumBadge = ViewBindings.findChildViewById(root, id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      MaterialTextView toolTitle = ViewBindings.findChildViewById(root, id);
      if (toolTitle == null) {
        break missingId;
      }

      id = R.id.toolBody;
      MaterialTextView toolBody = ViewBindings.findChildViewById(root, id);
      if (toolBody == null) {
        break missingId;
      }

      // toolIcon, newBadge and premiumBadge go to the card constructor's instView, rateView and
      // shareView parameters.
      return new MultiLayoutBinding((MaterialCardView) root, toolIcon, newBadge, premiumBadge,
          toolTitle, toolBody);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MultiLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // If customBackBtn and progressIndicator2 are found but title2 is missing, id holds
    // R.id.title2 when the block is left, and that name ends up in the message.
    missingId: {
      id = R.id.customBackBtn;
      FrameLayout customBackBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (customBackBtn == null) {
        break missingId;
      }

      id = R.id.progressIndicator2;
      CircularProgressIndicator progressIndicator2 = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator2 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.title4;
      TextView title4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      // The same root is passed as both rootView and rightView. title2 becomes subtitleText and
      // title4 becomes titleText. All five ids must resolve for this line to be reached.
      return new MultiLayoutBinding((ConstraintLayout) rootView, customBackBtn,
          progressIndicator2, (ConstraintLayout) rootView, title2, title4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
