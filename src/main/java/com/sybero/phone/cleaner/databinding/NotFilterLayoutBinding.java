/*
 * Gives typed access to the not_filter_layout views, a MaterialButton and a MaterialTextView, so
 * callers skip id lookups. inflate builds the tree and hands it to bind, which resolves both
 * children in order and builds the holder. getRoot returns the ConstraintLayout root, which
 * callers add to a parent themselves unless attachToParent was true.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class NotFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnChangeFilter;

  @NonNull
  public final MaterialTextView tvNoFilterText;

  private NotFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnChangeFilter, @NonNull MaterialTextView tvNoFilterText) {
    this.rootView = rootView;
    this.btnChangeFilter = btnChangeFilter;
    this.tvNoFilterText = tvNoFilterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the explicit addView below does, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.not_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotFilterLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.btnChangeFilter;
      // Checked first, so if both children are missing the exception names btnChangeFilter.
      MaterialButton btnChangeFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeFilter == null) {
        break missingId;
      }

      id = R.id.tvNoFilterText;
      MaterialTextView tvNoFilterText = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFilterText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new NotFilterLayoutBinding((ConstraintLayout) rootView, btnChangeFilter,
          tvNoFilterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
