/*
 * Gives typed access to the views of a filter sheet: apply and reset buttons, an icon card, a
 * divider, a close icon and the filter list. inflate builds the layout and passes its root to
 * bind. bind resolves each of the six children by id and either returns a binding holding them or
 * throws a NullPointerException naming the first id it could not find. The binding holds only
 * these final references and the root, so it is tied to the one inflated sheet.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;

public final class ItemWhatsappFilterSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApplyFilter;

  @NonNull
  public final MaterialButton btnResetFilter;

  @NonNull
  public final MaterialCardView cvSheetIcon;

  @NonNull
  public final MaterialDivider filterDivider;

  @NonNull
  public final AppCompatImageView ivSheetClose;

  @NonNull
  public final RecyclerView rvFilters;

  /**
   * Private, so every instance comes from bind and holds views found under the one root it was
   * given.
   */
  private ItemWhatsappFilterSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnApplyFilter, @NonNull MaterialButton btnResetFilter,
      @NonNull MaterialCardView cvSheetIcon, @NonNull MaterialDivider filterDivider,
      @NonNull AppCompatImageView ivSheetClose, @NonNull RecyclerView rvFilters) {
    this.rootView = rootView;
    this.btnApplyFilter = btnApplyFilter;
    this.btnResetFilter = btnResetFilter;
    this.cvSheetIcon = cvSheetIcon;
    this.filterDivider = filterDivider;
    this.ivSheetClose = ivSheetClose;
    this.rvFilters = rvFilters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhatsappFilterSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the sheet with no parent and no attaching, so it gets no parent layout params until
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhatsappFilterSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params; attaching is done by addView below, so a
    // null parent with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_whatsapp_filter_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhatsappFilterSheetBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The lookups run from btnApplyFilter to rvFilters, and the first null breaks out. If
    // btnResetFilter and rvFilters are both missing, the error names only btnResetFilter, and
    // rvFilters shows up only after that is fixed.
    missingId: {
      id = R.id.btnApplyFilter;
      MaterialButton btnApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilter == null) {
        break missingId;
      }

      id = R.id.btnResetFilter;
      MaterialButton btnResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilter == null) {
        break missingId;
      }

      id = R.id.cvSheetIcon;
      MaterialCardView cvSheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvSheetIcon == null) {
        break missingId;
      }

      id = R.id.filterDivider;
      MaterialDivider filterDivider = ViewBindings.findChildViewById(rootView, id);
      if (filterDivider == null) {
        break missingId;
      }

      id = R.id.ivSheetClose;
      AppCompatImageView ivSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSheetClose == null) {
        break missingId;
      }

      id = R.id.rvFilters;
      RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemWhatsappFilterSheetBinding((ConstraintLayout) rootView, btnApplyFilter,
          btnResetFilter, cvSheetIcon, filterDivider, ivSheetClose, rvFilters);
    }
    // Converts the stored numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
