/*
 * Binds the item_image_listing_layout layout: a check box, a frame around an image, the image view
 * and a file size text, all under a constraint root. bind resolves the four views in declaration
 * order and returns a binding only when each one exists. ItemLinearGridBinding calls this bind on
 * its itemGrid child, so a missing view here surfaces through that caller too.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemImageListingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbCheck;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final MaterialTextView tvFileSize;

  private ItemImageListingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbCheck, @NonNull FrameLayout imageFrame,
      @NonNull ShapeableImageView ivImage, @NonNull MaterialTextView tvFileSize) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.imageFrame = imageFrame;
    this.ivImage = ivImage;
    this.tvFileSize = tvFileSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageListingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageListingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root itself. A true attachToParent then
    // adds it with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_image_listing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageListingLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run cbCheck, imageFrame, ivImage, tvFileSize. The first null jumps past the return
    // to the throw below, so later ids are not checked.
    missingId: {
      id = R.id.cbCheck;
      MaterialCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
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

      return new ItemImageListingLayoutBinding((ConstraintLayout) rootView, cbCheck, imageFrame,
          ivImage, tvFileSize);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
