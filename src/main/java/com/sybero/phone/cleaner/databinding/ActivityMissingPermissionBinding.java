/*
 * Binds the missing-permission layout to typed references for its button, two images and three
 * texts. Control runs from inflate, which creates the view tree, into bind, which resolves each
 * child by id. The private constructor then stores them, and getRoot returns the root view.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityMissingPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAllowPermission;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivPermissionImage;

  @NonNull
  public final MaterialTextView tvMessage;

  @NonNull
  public final MaterialTextView tvPermissionName;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Only bind calls this, after all six lookups have returned non-null; the argument order must
   * match the field order in bind's final return.
   */
  private ActivityMissingPermissionBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton btnAllowPermission, @NonNull final AppCompatImageView ivClose,
      @NonNull final AppCompatImageView ivPermissionImage, @NonNull final MaterialTextView tvMessage,
      @NonNull final MaterialTextView tvPermissionName, @NonNull final MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnAllowPermission = btnAllowPermission;
    this.ivClose = ivClose;
    this.ivPermissionImage = ivPermissionImage;
    this.tvMessage = tvMessage;
    this.tvPermissionName = tvPermissionName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissingPermissionBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissingPermissionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the optional add is done separately.
    // Passing true with a null parent fails at addView.
    final View root = inflater.inflate(R.layout.activity_missing_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissingPermissionBinding bind(@NonNull final View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Lookups run in field order, and a null result jumps past the return to the exception. If
    // both ivClose and tvTitle are missing, only ivClose is reported, because it is checked first.
    missingId: {
      id = R.id.btnAllowPermission;
      final MaterialButton btnAllowPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowPermission == null) {
        break missingId;
      }

      id = R.id.ivClose;
      final AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPermissionImage;
      final AppCompatImageView ivPermissionImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionImage == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      final MaterialTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvPermissionName;
      final MaterialTextView tvPermissionName = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      final MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated layout's root element to be a ConstraintLayout.
      return new ActivityMissingPermissionBinding((ConstraintLayout) rootView, btnAllowPermission,
          ivClose, ivPermissionImage, tvMessage, tvPermissionName, tvTitle);
    }
    // id is the last id tried, so the resource name identifies exactly the view that was not
    // found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
