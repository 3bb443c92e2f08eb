/*
 * Gives typed access to the settings row layout: a switch, two icons, a title and the card that is
 * the row's root. inflate builds the view tree and passes it to bind, which looks up each child by
 * id and stores it in final fields, and getRoot returns the card. Field names differ from their
 * ids: switchItem holds cbCheck, arrowIv holds ivArrow, iconIv holds ivIcon and titleTv holds
 * tvTitle.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class LayoutSettingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialSwitch switchItem;

  /**
   * Same object as rootView, because bind sets both from the one cast root.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView arrowIv;

  @NonNull
  public final AppCompatImageView iconIv;

  @NonNull
  public final AppCompatTextView titleTv;

  /**
   * Parameters arrive in the order bind passes them, so swapping two arguments of the same type,
   * such as ivArrow and ivIcon, would compile and silently cross the fields.
   */
  private LayoutSettingBinding(@NonNull MaterialCardView rootView, @NonNull MaterialSwitch cbCheck,
      @NonNull MaterialCardView cvAppUsageGraph, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.switchItem = cbCheck;
    this.cardView = cvAppUsageGraph;
    this.arrowIv = ivArrow;
    this.iconIv = ivIcon;
    this.titleTv = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.cbCheck;
      MaterialSwitch cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here rather than the
      // missing-view error.
      MaterialCardView cvAppUsageGraph = (MaterialCardView) rootView;

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutSettingBinding((MaterialCardView) rootView, cbCheck, cvAppUsageGraph, ivArrow,
          ivIcon, tvTitle);
    }
    // Names the id that was being checked when the lookup came back null, so only the first
    // missing view in the order cbCheck, ivArrow, ivIcon, tvTitle is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
