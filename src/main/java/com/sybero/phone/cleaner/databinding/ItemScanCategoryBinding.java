/*
 * Wraps a layout whose root is itself the single category text view, so bind needs no child
 * lookup, and tvCategory and getRoot refer to the same view.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sybero.phone.cleaner.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemScanCategoryBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView tvCategory;

  private ItemScanCategoryBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView tvCategory) {
    this.rootView = rootView;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_scan_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanCategoryBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a null root would pass the casts and be
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout root is not a MaterialTextView.
    MaterialTextView tvCategory = (MaterialTextView) rootView;

    return new ItemScanCategoryBinding((MaterialTextView) rootView, tvCategory);
  }
}
