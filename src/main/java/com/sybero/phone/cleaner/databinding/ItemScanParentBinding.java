/*
 * Gives typed access to the views of one scan row: two check boxes, a parent section and a child
 * section, file and preview images with the preview's card, a dropdown icon and four text views.
 * inflate builds the layout and passes the new root to bind. bind looks up each child by id and
 * either returns a binding holding all twelve or throws, naming the first id that was missing.
 * Every field is final, so a binding stays tied to the one row view it was built from, and a new
 * root needs a new bind call.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemScanParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbChecked;

  @NonNull
  public final MaterialCheckBox cbChildChecked;

  @NonNull
  public final ConstraintLayout csChild;

  @NonNull
  public final ConstraintLayout csParent;

  @NonNull
  public final ShapeableImageView ivFileImage;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final MaterialCardView ivImageParent;

  @NonNull
  public final ShapeableImageView ivTempDropDown;

  @NonNull
  public final MaterialTextView tvFileSize;

  @NonNull
  public final MaterialTextView tvMessage;

  @NonNull
  public final MaterialTextView tvParentName;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so the only ways in are inflate and bind, which ensure every argument was found under
   * the same root.
   */
  private ItemScanParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbChecked, @NonNull MaterialCheckBox cbChildChecked,
      @NonNull ConstraintLayout csChild, @NonNull ConstraintLayout csParent,
      @NonNull ShapeableImageView ivFileImage, @NonNull ShapeableImageView ivImage,
      @NonNull MaterialCardView ivImageParent, @NonNull ShapeableImageView ivTempDropDown,
      @NonNull MaterialTextView tvFileSize, @NonNull MaterialTextView tvMessage,
      @NonNull MaterialTextView tvParentName, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.cbChecked = cbChecked;
    this.cbChildChecked = cbChildChecked;
    this.csChild = csChild;
    this.csParent = csParent;
    this.ivFileImage = ivFileImage;
    this.ivImage = ivImage;
    this.ivImageParent = ivImageParent;
    this.ivTempDropDown = ivTempDropDown;
    this.tvFileSize = tvFileSize;
    this.tvMessage = tvMessage;
    this.tvParentName = tvParentName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent and no attaching, so it gets no parent layout params until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params for it, while false keeps the row
    // detached here. If attachToParent is true and the parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_scan_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanParentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The twelve lookups run in field order and stop at the first miss, so one broken id hides any
    // later ones. For example, if both csChild and tvTitle are absent, only csChild is reported.
    missingId: {
      id = R.id.cbChecked;
      MaterialCheckBox cbChecked = ViewBindings.findChildViewById(rootView, id);
      if (cbChecked == null) {
        break missingId;
      }

      id = R.id.cbChildChecked;
      MaterialCheckBox cbChildChecked = ViewBindings.findChildViewById(rootView, id);
      if (cbChildChecked == null) {
        break missingId;
      }

      id = R.id.csChild;
      ConstraintLayout csChild = ViewBindings.findChildViewById(rootView, id);
      if (csChild == null) {
        break missingId;
      }

      id = R.id.csParent;
      ConstraintLayout csParent = ViewBindings.findChildViewById(rootView, id);
      if (csParent == null) {
        break missingId;
      }

      id = R.id.ivFileImage;
      ShapeableImageView ivFileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFileImage == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivImageParent;
      MaterialCardView ivImageParent = ViewBindings.findChildViewById(rootView, id);
      if (ivImageParent == null) {
        break missingId;
      }

      id = R.id.ivTempDropDown;
      ShapeableImageView ivTempDropDown = ViewBindings.findChildViewById(rootView, id);
      if (ivTempDropDown == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      MaterialTextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MaterialTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvParentName;
      MaterialTextView tvParentName = ViewBindings.findChildViewById(rootView, id);
      if (tvParentName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemScanParentBinding((ConstraintLayout) rootView, cbChecked, cbChildChecked,
          csChild, csParent, ivFileImage, ivImage, ivImageParent, ivTempDropDown, tvFileSize,
          tvMessage, tvParentName, tvTitle);
    }
    // The resource name, not the raw integer, goes into the message so the failing view can be
    // traced back to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
