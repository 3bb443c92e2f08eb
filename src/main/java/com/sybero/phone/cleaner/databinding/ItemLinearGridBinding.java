/*
 * Binds the item_linear_grid layout, which contains two sub-layouts, one matching
 * ItemImageListingLayoutBinding and one matching ItemLinearListingBinding. bind finds each
 * sub-layout root by id and hands it to that type's own bind. This binding therefore exposes
 * nested bindings rather than individual views, and the inner views are reached through itemGrid
 * or itemLinear.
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

public final class ItemLinearGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemImageListingLayoutBinding itemGrid;

  @NonNull
  public final ItemLinearListingBinding itemLinear;

  private ItemLinearGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemImageListingLayoutBinding itemGrid,
      @NonNull ItemLinearListingBinding itemLinear) {
    this.rootView = rootView;
    this.itemGrid = itemGrid;
    this.itemLinear = itemLinear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinearGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinearGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_linear_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinearGridBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.itemGrid;
      View itemGrid = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid == null) {
        break missingId;
      }
      // The nested bind throws on its own if a view inside itemGrid is missing. For example, a
      // missing cbCheck there is reported before itemLinear is looked up at all.
      ItemImageListingLayoutBinding binding_itemGrid = ItemImageListingLayoutBinding.bind(itemGrid);

      id = R.id.itemLinear;
      // Found as a plain View because only its children are bound, by
      // ItemLinearListingBinding.bind in the next step.
      View itemLinear = ViewBindings.findChildViewById(rootView, id);
      if (itemLinear == null) {
        break missingId;
      }
      ItemLinearListingBinding binding_itemLinear = ItemLinearListingBinding.bind(itemLinear);

      return new ItemLinearGridBinding((ConstraintLayout) rootView, binding_itemGrid,
          binding_itemLinear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
