/*
 * Binds the item_filter_layout layout, a constraint root with two buttons, one filled and one
 * outlined. Callers get an instance from an inflate overload or from bind on an existing root.
 * bind looks up btnFilterFilled first, then btnFilterOutline, and only returns when both are
 * found.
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

public final class ItemFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFilterFilled;

  @NonNull
  public final MaterialButton btnFilterOutline;

  private ItemFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFilterFilled, @NonNull MaterialButton btnFilterOutline) {
    this.rootView = rootView;
    this.btnFilterFilled = btnFilterFilled;
    this.btnFilterOutline = btnFilterOutline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnFilterFilled;
      MaterialButton btnFilterFilled = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterFilled == null) {
        break missingId;
      }

      id = R.id.btnFilterOutline;
      MaterialButton btnFilterOutline = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterOutline == null) {
        break missingId;
      }

      return new ItemFilterLayoutBinding((ConstraintLayout) rootView, btnFilterFilled,
          btnFilterOutline);
    }
    // Only a failed lookup reaches here. If both buttons are missing, the message names
    // btnFilterFilled, since its lookup runs first and breaks out before the second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
