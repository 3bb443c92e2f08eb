/*
 * Holds the checkbox and the three text views of one speed-test server row under its
 * ConstraintLayout root. It has no inflate or bind of its own, so whoever builds it supplies views
 * it has already found.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binds one row of the speed-test server list (item_server_listing); app.speedtest.list's
 * ServerItemBindingInflater looks the views up and builds it.
 */
public final class ItemServerListingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView valueText;

  /**
   * Unlike a binding made by bind, this constructor is public, and the fields are stored as given
   * without being checked against rootView.
   */
  public ItemServerListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView valueText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
