/*
 * Gives typed access to the five required views of the activity_image_compare layout. The inflate
 * methods inflate that layout and pass the root to bind, which looks up each id in turn. If any id
 * is absent, bind throws a NullPointerException naming it; otherwise it builds the binding, whose
 * public final fields stay non-null for its lifetime.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybero.phone.cleaner.R;

/**
 * Binding of the compare screen: the original and the compressed photo with their sizes.
 */
public final class ActivityImageCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button doneBtn;

  @NonNull
  public final ImageView filteredImage;

  @NonNull
  public final TextView filteredSizeText;

  @NonNull
  public final ImageView originalImage;

  @NonNull
  public final TextView originalSizeText;

  /**
   * Private and reached only from bind, once every lookup has returned a non-null view. No checks
   * are repeated here.
   */
  private ActivityImageCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button doneBtn,
      @NonNull ImageView filteredImage,
      @NonNull TextView filteredSizeText,
      @NonNull ImageView originalImage,
      @NonNull TextView originalSizeText) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.filteredImage = filteredImage;
    this.filteredSizeText = filteredSizeText;
    this.originalImage = originalImage;
    this.originalSizeText = originalSizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. Adding getRoot() to a hierarchy is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_compare, parent, false);
    // A true flag requires a non-null parent, or addView throws a NullPointerException. The
    // inflater itself never attaches, so the root can be bound either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCompareBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the return below and reaching the error
    // path.
    missingId: {
      id = R.id.doneBtn;
      Button doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.filteredImage;
      ImageView filteredImage = ViewBindings.findChildViewById(rootView, id);
      if (filteredImage == null) {
        break missingId;
      }

      id = R.id.filteredSizeText;
      TextView filteredSizeText = ViewBindings.findChildViewById(rootView, id);
      if (filteredSizeText == null) {
        break missingId;
      }

      id = R.id.originalImage;
      ImageView originalImage = ViewBindings.findChildViewById(rootView, id);
      if (originalImage == null) {
        break missingId;
      }

      id = R.id.originalSizeText;
      TextView originalSizeText = ViewBindings.findChildViewById(rootView, id);
      if (originalSizeText == null) {
        break missingId;
      }

      // Reached only if all five views were found. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityImageCompareBinding((ConstraintLayout) rootView, doneBtn, filteredImage, filteredSizeText, originalImage, originalSizeText);
    }
    // Builds the message from the id's resource name, e.g. "<package>:id/filteredImage" when the
    // filtered image is absent. If several views are missing, only the first in lookup order is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
