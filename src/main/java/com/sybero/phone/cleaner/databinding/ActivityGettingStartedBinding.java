/*
 * Wraps the activity_getting_started layout: inflate builds the view tree and hands it to bind,
 * which looks up each required child by ID and throws, naming the first one that is absent.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityGettingStartedBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MaterialButton btnGetStarted;

  @NonNull public final ShapeableImageView ivAppLogo;

  /**
   * Refers to the same object as the root; bind takes it from the root instead of searching for
   * it.
   */
  @NonNull public final ConstraintLayout parentConstraintLayout;

  @NonNull public final TextView tvAppName;

  @NonNull public final TextView tvAppPolicy;

  private ActivityGettingStartedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGetStarted, @NonNull ShapeableImageView ivAppLogo,
      @NonNull ConstraintLayout parentConstraintLayout, @NonNull TextView tvAppName,
      @NonNull TextView tvAppPolicy) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.ivAppLogo = ivAppLogo;
    this.parentConstraintLayout = parentConstraintLayout;
    this.tvAppName = tvAppName;
    this.tvAppPolicy = tvAppPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGettingStartedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGettingStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attachment happens below only when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_getting_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGettingStartedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnGetStarted;
      MaterialButton btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      ShapeableImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      // The root itself carries this ID, so it is taken by a cast rather than a child lookup, and
      // no missing-ID check applies. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout parentConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppPolicy;
      TextView tvAppPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPolicy == null) {
        break missingId;
      }

      // Reached only after all four looked-up children are non-null.
      return new ActivityGettingStartedBinding((ConstraintLayout) rootView, btnGetStarted,
          ivAppLogo, parentConstraintLayout, tvAppName, tvAppPolicy);
    }
    // id still holds the ID whose lookup failed, since each break leaves it set to that view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
