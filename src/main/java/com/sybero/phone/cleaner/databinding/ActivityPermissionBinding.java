/*
 * Wraps the activity_permission layout so callers reach its views through typed fields instead of
 * repeated lookups. Both inflate methods end in bind, which looks up each required child by id and
 * hands them to the private constructor. bind can also be called directly on a root that was
 * inflated elsewhere. The resulting object keeps fixed references to the root ScrollView and its
 * seventeen children, and getRoot returns that root.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPermissionBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to ScrollView before storing it here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field below, holds the child that bind found under the id of the same name.
   * None is null, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout btnGiveAccess;

  @NonNull
  public final ConstraintLayout btnQuickClean;

  @NonNull
  public final MaterialButton btnSeeResults;

  @NonNull
  public final LottieAnimationView ivArrow;

  @NonNull
  public final LottieAnimationView ivArrow2;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvFreeSpaceTitle;

  @NonNull
  public final TextView tvFreeSpaceValue;

  @NonNull
  public final TextView tvGiveAccessBody;

  @NonNull
  public final TextView tvGiveAccessTitle;

  @NonNull
  public final TextView tvQuickCleanBody;

  @NonNull
  public final TextView tvQuickCleanTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsedSpaceTitle;

  @NonNull
  public final TextView tvUsedValue;

  /**
   * Private so that instances come only from bind. Adding a view means adding a field, a parameter
   * here and a lookup in bind.
   */
  private ActivityPermissionBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout btnGiveAccess, @NonNull ConstraintLayout btnQuickClean,
      @NonNull MaterialButton btnSeeResults, @NonNull LottieAnimationView ivArrow,
      @NonNull LottieAnimationView ivArrow2, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvFreeSpaceTitle,
      @NonNull TextView tvFreeSpaceValue, @NonNull TextView tvGiveAccessBody,
      @NonNull TextView tvGiveAccessTitle, @NonNull TextView tvQuickCleanBody,
      @NonNull TextView tvQuickCleanTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvUsedSpaceTitle, @NonNull TextView tvUsedValue) {
    this.rootView = rootView;
    this.btnGiveAccess = btnGiveAccess;
    this.btnQuickClean = btnQuickClean;
    this.btnSeeResults = btnSeeResults;
    this.ivArrow = ivArrow;
    this.ivArrow2 = ivArrow2;
    this.lottieAnimationView = lottieAnimationView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvFreeSpaceTitle = tvFreeSpaceTitle;
    this.tvFreeSpaceValue = tvFreeSpaceValue;
    this.tvGiveAccessBody = tvGiveAccessBody;
    this.tvGiveAccessTitle = tvGiveAccessTitle;
    this.tvQuickCleanBody = tvQuickCleanBody;
    this.tvQuickCleanTitle = tvQuickCleanTitle;
    this.tvTitle = tvTitle;
    this.tvUsedSpaceTitle = tvUsedSpaceTitle;
    this.tvUsedValue = tvUsedValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The covariant return lets callers use the root as a ScrollView without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it, while the attach
    // is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out to the error path after this block, so reaching the return
    // means all seventeen views were found.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed. If
      // tv1 and tvTitle were both absent, the message would name tv1, since it is checked first.
      id = R.id.btnGiveAccess;
      ConstraintLayout btnGiveAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnGiveAccess == null) {
        break missingId;
      }

      id = R.id.btnQuickClean;
      ConstraintLayout btnQuickClean = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickClean == null) {
        break missingId;
      }

      id = R.id.btnSeeResults;
      MaterialButton btnSeeResults = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeResults == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      LottieAnimationView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivArrow2;
      LottieAnimationView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvFreeSpaceTitle;
      TextView tvFreeSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpaceTitle == null) {
        break missingId;
      }

      id = R.id.tvFreeSpaceValue;
      TextView tvFreeSpaceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpaceValue == null) {
        break missingId;
      }

      id = R.id.tvGiveAccessBody;
      TextView tvGiveAccessBody = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveAccessBody == null) {
        break missingId;
      }

      id = R.id.tvGiveAccessTitle;
      TextView tvGiveAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveAccessTitle == null) {
        break missingId;
      }

      id = R.id.tvQuickCleanBody;
      TextView tvQuickCleanBody = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickCleanBody == null) {
        break missingId;
      }

      id = R.id.tvQuickCleanTitle;
      TextView tvQuickCleanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickCleanTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsedSpaceTitle;
      TextView tvUsedSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedSpaceTitle == null) {
        break missingId;
      }

      id = R.id.tvUsedValue;
      TextView tvUsedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView, even when every child was
      // found.
      return new ActivityPermissionBinding((ScrollView) rootView, btnGiveAccess, btnQuickClean,
          btnSeeResults, ivArrow, ivArrow2, lottieAnimationView, tv1, tv2, tvFreeSpaceTitle,
          tvFreeSpaceValue, tvGiveAccessBody, tvGiveAccessTitle, tvQuickCleanBody,
          tvQuickCleanTitle, tvTitle, tvUsedSpaceTitle, tvUsedValue);
    }
    // Converts the numeric id into its full resource name, so the message names the view rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required id therefore fails here, at bind time, rather than at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
