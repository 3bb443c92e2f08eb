/*
 * Gives typed access to the views of the custom_notification_toolbar_layout layout: a LinearLayout
 * root, five RelativeLayout containers and five ImageView children. Both inflate overloads end in
 * bind, which resolves all ten ids once and passes them to the private constructor, so no instance
 * exists with a null field. Here the btn ids name RelativeLayouts, while
 * CustomNotificationToolbarCollapseBinding reads the same R.id constants as ImageViews. Each
 * binding searches only its own layout, so the types only have to match within one layout.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;

public final class CustomNotificationToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnAppManager;

  @NonNull
  public final RelativeLayout btnBattery;

  @NonNull
  public final RelativeLayout btnFileManager;

  @NonNull
  public final RelativeLayout btnScan;

  @NonNull
  public final RelativeLayout btnWhatsApp;

  @NonNull
  public final ImageView ivAppManager;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivFileManager;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivWhatsapp;

  private CustomNotificationToolbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnAppManager, @NonNull RelativeLayout btnBattery,
      @NonNull RelativeLayout btnFileManager, @NonNull RelativeLayout btnScan,
      @NonNull RelativeLayout btnWhatsApp, @NonNull ImageView ivAppManager,
      @NonNull ImageView ivBattery, @NonNull ImageView ivFileManager, @NonNull ImageView ivScan,
      @NonNull ImageView ivWhatsapp) {
    this.rootView = rootView;
    this.btnAppManager = btnAppManager;
    this.btnBattery = btnBattery;
    this.btnFileManager = btnFileManager;
    this.btnScan = btnScan;
    this.btnWhatsApp = btnWhatsApp;
    this.ivAppManager = ivAppManager;
    this.ivBattery = ivBattery;
    this.ivFileManager = ivFileManager;
    this.ivScan = ivScan;
    this.ivWhatsapp = ivWhatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNotificationToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNotificationToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's root, which bind needs; with true
    // it would return the parent. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.custom_notification_toolbar_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNotificationToolbarLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // Each lookup overwrites id before searching, so on a break id names the first absent view in
    // this order. If ivScan is the only one missing, the nine lookups before it succeed and the
    // message names ivScan.
    missingId: {
      id = R.id.btnAppManager;
      // findChildViewById is generic, so a view with this id that is not a RelativeLayout fails
      // with ClassCastException at this assignment rather than returning null.
      RelativeLayout btnAppManager = ViewBindings.findChildViewById(rootView, id);
      if (btnAppManager == null) {
        break missingId;
      }

      id = R.id.btnBattery;
      RelativeLayout btnBattery = ViewBindings.findChildViewById(rootView, id);
      if (btnBattery == null) {
        break missingId;
      }

      id = R.id.btnFileManager;
      RelativeLayout btnFileManager = ViewBindings.findChildViewById(rootView, id);
      if (btnFileManager == null) {
        break missingId;
      }

      id = R.id.btnScan;
      RelativeLayout btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnWhatsApp;
      RelativeLayout btnWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsApp == null) {
        break missingId;
      }

      id = R.id.ivAppManager;
      ImageView ivAppManager = ViewBindings.findChildViewById(rootView, id);
      if (ivAppManager == null) {
        break missingId;
      }

      id = R.id.ivBattery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.ivFileManager;
      ImageView ivFileManager = ViewBindings.findChildViewById(rootView, id);
      if (ivFileManager == null) {
        break missingId;
      }

      id = R.id.ivScan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ivWhatsapp;
      ImageView ivWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsapp == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed in is a LinearLayout.
      return new CustomNotificationToolbarLayoutBinding((LinearLayout) rootView, btnAppManager,
          btnBattery, btnFileManager, btnScan, btnWhatsApp, ivAppManager, ivBattery, ivFileManager,
          ivScan, ivWhatsapp);
    }
    // Resolves the int id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
