/*
 * Gives typed access to the custom_popup_graph_option layout, a MaterialCardView root holding two
 * MaterialRadioButton children. An instance is built only through bind, called directly or via
 * inflate, and only when both buttons are found.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class CustomPopupGraphOptionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialRadioButton rb24Hours;

  @NonNull
  public final MaterialRadioButton rb7Days;

  private CustomPopupGraphOptionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialRadioButton rb24Hours, @NonNull MaterialRadioButton rb7Days) {
    this.rootView = rootView;
    this.rb24Hours = rb24Hours;
    this.rb7Days = rb7Days;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPopupGraphOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPopupGraphOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the card root rather than the parent. Any attaching is
    // done by hand below, and it throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.custom_popup_graph_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPopupGraphOptionBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // rb24Hours is checked before rb7Days, so when both are absent the message names rb24Hours.
    missingId: {
      id = R.id.rb24Hours;
      MaterialRadioButton rb24Hours = ViewBindings.findChildViewById(rootView, id);
      if (rb24Hours == null) {
        break missingId;
      }

      id = R.id.rb7Days;
      MaterialRadioButton rb7Days = ViewBindings.findChildViewById(rootView, id);
      if (rb7Days == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView makes this cast throw ClassCastException.
      return new CustomPopupGraphOptionBinding((MaterialCardView) rootView, rb24Hours, rb7Days);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
