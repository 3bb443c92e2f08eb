/*
 * Binds the result screen layout to typed fields. inflate() creates the view tree and hands its
 * root to bind(), which looks up twelve children one at a time and builds the binding only when
 * all of them are present. The three ConstraintLayout sections (resultLayout, cleaningLayout and
 * progressLayout) are held side by side, and which one shows is decided by the code that uses the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.sybero.phone.cleaner.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** Binding of the result screen (layout activity_new_result). */
public final class ResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton faqButton;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout resultLayout;

  @NonNull
  public final ConstraintLayout cleaningLayout;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final ImageView successIcon;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final TextView leftSubtitle;

  @NonNull
  public final TextView rightSubtitle;

  /**
   * Private, so bind() is its only caller. Arguments must stay in field order, since several
   * neighbours share a type and a swap would still compile.
   */
  private ResultBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton faqButton, @NonNull FrameLayout adContainer, @NonNull ProgressBar progressBar, @NonNull ConstraintLayout resultLayout, @NonNull ConstraintLayout cleaningLayout, @NonNull ConstraintLayout progressLayout, @NonNull ImageView successIcon, @NonNull TextView sizeText, @NonNull TextView leftTitle, @NonNull TextView rightTitle, @NonNull TextView leftSubtitle, @NonNull TextView rightSubtitle) {
    this.rootView = rootView;
    this.faqButton = faqButton;
    this.adContainer = adContainer;
    this.progressBar = progressBar;
    this.resultLayout = resultLayout;
    this.cleaningLayout = cleaningLayout;
    this.progressLayout = progressLayout;
    this.successIcon = successIcon;
    this.sizeText = sizeText;
    this.leftTitle = leftTitle;
    this.rightTitle = rightTitle;
    this.leftSubtitle = leftSubtitle;
    this.rightSubtitle = rightSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the layout's root are not applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attached by the inflater, so the returned view is the layout root that bind() expects;
    // attachment, if requested, happens right after.
    View root = inflater.inflate(R.layout.activity_new_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup it still names the missing view.
    int id;
    // Labeled block: every failed lookup breaks out to the error code after it, and only a
    // complete set of views reaches the return inside.
    missingId: {
      id = R.id.faqButton;
      // Lookups run in field order, so when several views are missing the error names the first of
      // them, for example faqButton before adContainer.
      MaterialButton faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      ConstraintLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.cleaningLayout;
      ConstraintLayout cleaningLayout = ViewBindings.findChildViewById(rootView, id);
      if (cleaningLayout == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.leftTitle;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.rightTitle;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.leftSubtitle;
      TextView leftSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (leftSubtitle == null) {
        break missingId;
      }

      id = R.id.rightSubtitle;
      TextView rightSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rightSubtitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root must be a ConstraintLayout or
      // this cast throws.
      return new ResultBinding((ConstraintLayout) rootView, faqButton, adContainer, progressBar, resultLayout, cleaningLayout, progressLayout, successIcon, sizeText, leftTitle, rightTitle, leftSubtitle, rightSubtitle);
    }
    // Only reachable through a break, so id is the one that failed. For example, if the first
    // seven views were found but sizeText was not, id is R.id.sizeText and the message ends in
    // id/sizeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
