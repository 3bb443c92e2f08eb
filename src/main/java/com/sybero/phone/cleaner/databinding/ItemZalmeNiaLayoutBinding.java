/*
 * Binds a card-rooted item with review, show-all and uninstall buttons, an image RecyclerView and
 * three text views. Its inflate overload loads R.layout.item_clean_guide_layout and passes the
 * root to bind. bind checks seven ids in a fixed order and builds the binding only when every one
 * is found; otherwise it throws naming the first id that failed.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemZalmeNiaLayoutBinding implements ViewBinding {
  /**
   * Root card; bind casts its argument to MaterialCardView, so binding a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnReview;

  @NonNull
  public final MaterialButton btnShowAll;

  @NonNull
  public final MaterialButton btnUninstall;

  /**
   * Only looked up here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final MaterialTextView tvFileDescription;

  @NonNull
  public final MaterialTextView tvNumber;

  @NonNull
  public final MaterialTextView tvTitle;

  private ItemZalmeNiaLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnReview, @NonNull MaterialButton btnShowAll,
      @NonNull MaterialButton btnUninstall, @NonNull RecyclerView rvImages,
      @NonNull MaterialTextView tvFileDescription, @NonNull MaterialTextView tvNumber,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnReview = btnReview;
    this.btnShowAll = btnShowAll;
    this.btnUninstall = btnUninstall;
    this.rvImages = rvImages;
    this.tvFileDescription = tvFileDescription;
    this.tvNumber = tvNumber;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZalmeNiaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZalmeNiaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card itself. When attachToParent is true, the card is added
    // to a parent that must be non-null.
    View root = inflater.inflate(R.layout.item_clean_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZalmeNiaLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Checks run btnReview, btnShowAll, btnUninstall, rvImages, tvFileDescription, tvNumber,
    // tvTitle. The first null exits the block and skips the rest.
    missingId: {
      id = R.id.btnReview;
      MaterialButton btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.btnShowAll;
      MaterialButton btnShowAll = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAll == null) {
        break missingId;
      }

      id = R.id.btnUninstall;
      MaterialButton btnUninstall = ViewBindings.findChildViewById(rootView, id);
      if (btnUninstall == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvFileDescription;
      MaterialTextView tvFileDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDescription == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      MaterialTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemZalmeNiaLayoutBinding((MaterialCardView) rootView, btnReview, btnShowAll,
          btnUninstall, rvImages, tvFileDescription, tvNumber, tvTitle);
    }
    // id is still the failed lookup's id. For example, when only tvNumber is missing, the first
    // five lookups pass and the message names tvNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
