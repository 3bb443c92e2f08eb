/*
 * Gives typed access to the views of the custom_notification_toolbar_collapse layout, whose root
 * must be a LinearLayout holding five ImageView children with fixed ids. Both inflate overloads
 * end in bind, which looks up every child once and passes them all to the private constructor, so
 * an instance exists only with every field set. A layout that lacks any of those ids fails inside
 * bind, with an exception naming the first absent id, instead of leaving a null field to surface
 * later.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;

public final class CustomNotificationToolbarCollapseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAppManager;

  @NonNull
  public final ImageView btnBattery;

  @NonNull
  public final ImageView btnFileManager;

  @NonNull
  public final ImageView btnScan;

  @NonNull
  public final ImageView btnWhatsApp;

  private CustomNotificationToolbarCollapseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnAppManager, @NonNull ImageView btnBattery,
      @NonNull ImageView btnFileManager, @NonNull ImageView btnScan,
      @NonNull ImageView btnWhatsApp) {
    this.rootView = rootView;
    this.btnAppManager = btnAppManager;
    this.btnBattery = btnBattery;
    this.btnFileManager = btnFileManager;
    this.btnScan = btnScan;
    this.btnWhatsApp = btnWhatsApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNotificationToolbarCollapseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNotificationToolbarCollapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent. A non-null parent only lends its layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.custom_notification_toolbar_collapse, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNotificationToolbarCollapseBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If btnBattery and btnScan are both
    // absent, id still holds btnBattery's id on exit, so only that one is reported.
    missingId: {
      id = R.id.btnAppManager;
      ImageView btnAppManager = ViewBindings.findChildViewById(rootView, id);
      if (btnAppManager == null) {
        break missingId;
      }

      id = R.id.btnBattery;
      ImageView btnBattery = ViewBindings.findChildViewById(rootView, id);
      if (btnBattery == null) {
        break missingId;
      }

      id = R.id.btnFileManager;
      ImageView btnFileManager = ViewBindings.findChildViewById(rootView, id);
      if (btnFileManager == null) {
        break missingId;
      }

      id = R.id.btnScan;
      ImageView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnWhatsApp;
      ImageView btnWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsApp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new CustomNotificationToolbarCollapseBinding((LinearLayout) rootView, btnAppManager,
          btnBattery, btnFileManager, btnScan, btnWhatsApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
