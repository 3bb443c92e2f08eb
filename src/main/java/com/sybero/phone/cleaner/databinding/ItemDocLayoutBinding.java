/*
 * Holds typed references to the check box, recycler view and text view of the item_doc_layout
 * layout, so callers avoid repeated lookups. A caller either inflates the layout through one of
 * the inflate overloads, which both end in bind, or passes an already inflated root straight to
 * bind. bind resolves each child by id in a fixed order. It builds the instance only when all
 * three are present, and otherwise throws naming the first missing id.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.sybero.phone.cleaner.widgets.NonScrollRecyclerView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemDocLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to ConstraintLayout, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbAllItem;

  @NonNull
  public final NonScrollRecyclerView rvDocumentsPics;

  @NonNull
  public final AppCompatTextView tvGroupName;

  private ItemDocLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbAllItem, @NonNull NonScrollRecyclerView rvDocumentsPics,
      @NonNull AppCompatTextView tvGroupName) {
    this.rootView = rootView;
    this.cbAllItem = cbAllItem;
    this.rvDocumentsPics = rvDocumentsPics;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned and can be handed
    // to bind; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_doc_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cbAllItem;
      MaterialCheckBox cbAllItem = ViewBindings.findChildViewById(rootView, id);
      if (cbAllItem == null) {
        break missingId;
      }

      id = R.id.rvDocumentsPics;
      NonScrollRecyclerView rvDocumentsPics = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentsPics == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      AppCompatTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new ItemDocLayoutBinding((ConstraintLayout) rootView, cbAllItem, rvDocumentsPics,
          tvGroupName);
    }
    // Reached only through a break, with id holding the first view in lookup order that was not
    // found. For example, if cbAllItem exists but rvDocumentsPics does not, the message names
    // rvDocumentsPics and tvGroupName is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
