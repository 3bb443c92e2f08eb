/*
 * Gives typed access to the dialog_delete_alert layout: a MaterialCardView root with two
 * MaterialButtons, a MaterialCheckBox, an alert image and two MaterialTextViews. The inflate
 * overloads build the tree and pass its root to bind, which looks up the six required ids in order
 * and hands them to the private constructor. A binding therefore holds every view or is not
 * created at all. A layout missing an id throws NullPointerException naming it.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class DialogDeleteAlertBinding implements ViewBinding {
  /**
   * The card passed to bind, typed so that getRoot returns MaterialCardView with no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnProceed;

  /**
   * Holds the checkbox view, not its checked state, so isChecked must be read from it at the
   * moment of use.
   */
  @NonNull
  public final MaterialCheckBox cbCheck;

  @NonNull
  public final AppCompatImageView ivAlert;

  @NonNull
  public final MaterialTextView tvMessage;

  @NonNull
  public final MaterialTextView tvTitle;

  private DialogDeleteAlertBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnProceed,
      @NonNull MaterialCheckBox cbCheck, @NonNull AppCompatImageView ivAlert,
      @NonNull MaterialTextView tvMessage, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnProceed = btnProceed;
    this.cbCheck = cbCheck;
    this.ivAlert = ivAlert;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card, not the parent, which the cast in
    // bind relies on. A given parent lends only layout params.
    View root = inflater.inflate(R.layout.dialog_delete_alert, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAlertBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // Order decides the report: if btnProceed and tvTitle are both missing, the block exits after
    // btnProceed and the message names it.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnProceed;
      MaterialButton btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.cbCheck;
      MaterialCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.ivAlert;
      AppCompatImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      // MaterialTextView is required here; a plain TextView with this id fails with
      // ClassCastException.
      MaterialTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogDeleteAlertBinding((MaterialCardView) rootView, btnCancel, btnProceed,
          cbCheck, ivAlert, tvMessage, tvTitle);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
