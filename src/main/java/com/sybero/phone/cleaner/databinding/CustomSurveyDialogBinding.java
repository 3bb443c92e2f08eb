/*
 * Gives typed access to the custom_survey_dialog layout: a MaterialCardView root with a
 * MaterialButton, an AppCompatImageView and four TextViews. bind resolves each id once, in field
 * order, and the private constructor takes them all, so a binding either holds every view or is
 * never created. The inflate overloads only create the view tree and then call bind.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class CustomSurveyDialogBinding implements ViewBinding {
  /**
   * Kept private and typed as MaterialCardView, so getRoot returns the card without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final AppCompatImageView ivAppLogo;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDontShow;

  @NonNull
  public final TextView tvHeading;

  private CustomSurveyDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnOk, @NonNull AppCompatImageView ivAppLogo,
      @NonNull TextView tvBody, @NonNull TextView tvCancel, @NonNull TextView tvDontShow,
      @NonNull TextView tvHeading) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivAppLogo = ivAppLogo;
    this.tvBody = tvBody;
    this.tvCancel = tvCancel;
    this.tvDontShow = tvDontShow;
    this.tvHeading = tvHeading;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSurveyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSurveyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the card itself, which bind needs. A given parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.custom_survey_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSurveyDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // The first absent id ends the block with id still set to it. If tvCancel and tvHeading are
    // both missing, tvCancel is reported because it is checked first.
    missingId: {
      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      AppCompatImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.tvBody;
      // All four TextView lookups use the same generic call, so a view with one of these ids that
      // is not a TextView fails with ClassCastException here.
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDontShow;
      TextView tvDontShow = ViewBindings.findChildViewById(rootView, id);
      if (tvDontShow == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      // Casts the root to MaterialCardView, throwing ClassCastException if it is another view
      // type.
      return new CustomSurveyDialogBinding((MaterialCardView) rootView, btnOk, ivAppLogo, tvBody,
          tvCancel, tvDontShow, tvHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
