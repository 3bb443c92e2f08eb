/*
 * Binds the item_filter_parent_layout layout, a constraint root holding a RecyclerView and a text
 * view. The inflate overloads create the view tree and pass its root to bind, which resolves
 * rvFileType and then tvFileType by id. The instance keeps these views and the root; it does not
 * configure the RecyclerView, so any adapter or layout manager must be set by the caller.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemFilterParentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFileType;

  @NonNull
  public final MaterialTextView tvFileType;

  private ItemFilterParentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFileType, @NonNull MaterialTextView tvFileType) {
    this.rootView = rootView;
    this.rvFileType = rvFileType;
    this.tvFileType = tvFileType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterParentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterParentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_parent_layout, parent, false);
    // Attaching happens here rather than inside inflate so the returned view is the layout root. A
    // null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterParentLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvFileType;
      RecyclerView rvFileType = ViewBindings.findChildViewById(rootView, id);
      if (rvFileType == null) {
        break missingId;
      }

      id = R.id.tvFileType;
      MaterialTextView tvFileType = ViewBindings.findChildViewById(rootView, id);
      if (tvFileType == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the root passed to bind to be a
      // ConstraintLayout.
      return new ItemFilterParentLayoutBinding((ConstraintLayout) rootView, rvFileType, tvFileType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
