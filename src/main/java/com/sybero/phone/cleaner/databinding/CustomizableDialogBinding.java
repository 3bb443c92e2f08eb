/*
 * Gives typed access to the customizable_dialog layout: a MaterialCardView root with a button, an
 * EditText, a logo image and three TextViews. inflate creates the tree and calls bind, which
 * resolves all six ids in declaration order and only then builds the binding, so callers can read
 * every field without a null check. Unlike CustomSurveyDialogBinding, it holds etInputField and
 * has no tvDontShow.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class CustomizableDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * The one editable view in this layout. The binding keeps the view reference, not its text, so
   * the current text must be read from it at the moment of use.
   */
  @NonNull
  public final EditText etInputField;

  @NonNull
  public final AppCompatImageView ivAppLogo;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHeading;

  private CustomizableDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnOk, @NonNull EditText etInputField,
      @NonNull AppCompatImageView ivAppLogo, @NonNull TextView tvBody, @NonNull TextView tvCancel,
      @NonNull TextView tvHeading) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etInputField = etInputField;
    this.ivAppLogo = ivAppLogo;
    this.tvBody = tvBody;
    this.tvCancel = tvCancel;
    this.tvHeading = tvHeading;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind sees the card root, not the parent. A non-null parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.customizable_dialog, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; null here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomizableDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // Lookups stop at the first miss, with id naming it. If only etInputField is absent, btnOk
    // succeeds and the message names etInputField.
    missingId: {
      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.etInputField;
      EditText etInputField = ViewBindings.findChildViewById(rootView, id);
      if (etInputField == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      AppCompatImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new CustomizableDialogBinding((MaterialCardView) rootView, btnOk, etInputField,
          ivAppLogo, tvBody, tvCancel, tvHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
