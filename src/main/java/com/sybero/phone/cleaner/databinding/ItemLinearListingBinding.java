/*
 * Binds the item_linear_listing layout: a check box, an image, a file size text and a title under
 * a constraint root. It shares the cbCheck, ivImage and tvFileSize ids with
 * ItemImageListingLayoutBinding, but adds tvTitle and has no image frame. ItemLinearGridBinding
 * calls bind here on its itemLinear child, and inflate calls it after inflating, so bind is the
 * one place in this class where view lookups happen.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemLinearListingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbCheck;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final MaterialTextView tvFileSize;

  /**
   * Title text; of the four views it is looked up last, so a layout missing it still fails only
   * after the other three are found.
   */
  @NonNull
  public final MaterialTextView tvTitle;

  private ItemLinearListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbCheck, @NonNull ShapeableImageView ivImage,
      @NonNull MaterialTextView tvFileSize, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.ivImage = ivImage;
    this.tvFileSize = tvFileSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinearListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinearListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value. The parent only
    // supplies layout params, and attachment below needs it to be non-null.
    View root = inflater.inflate(R.layout.item_linear_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinearListingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cbCheck;
      MaterialCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      MaterialTextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemLinearListingBinding((ConstraintLayout) rootView, cbCheck, ivImage, tvFileSize,
          tvTitle);
    }
    // Only reached via break. For example, if tvFileSize is absent, id holds R.id.tvFileSize and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
