/*
 * Gives typed access to the views of a manager card: review, show-all and uninstall buttons, an
 * arrow icon, a non-scrolling image list, and title and description text. inflate builds the
 * layout and passes its root to bind. bind looks up seven children by id and either returns a
 * binding or throws, naming the first id it could not find. csParent is never looked up, because
 * it is the root card itself, so csParent and getRoot return the same object.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.sybero.phone.cleaner.widgets.NonScrollRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemWhatsappManagerLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnReview;

  @NonNull
  public final MaterialButton btnShowAll;

  @NonNull
  public final MaterialButton btnUninstall;

  /**
   * Refers to the same card as rootView, as set in bind, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final MaterialCardView csParent;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final NonScrollRecyclerView rvImages;

  @NonNull
  public final MaterialTextView tvFileDescription;

  @NonNull
  public final MaterialTextView tvTitle;

  private ItemWhatsappManagerLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnReview, @NonNull MaterialButton btnShowAll,
      @NonNull MaterialButton btnUninstall, @NonNull MaterialCardView csParent,
      @NonNull AppCompatImageView ivArrow, @NonNull NonScrollRecyclerView rvImages,
      @NonNull MaterialTextView tvFileDescription, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnReview = btnReview;
    this.btnShowAll = btnShowAll;
    this.btnUninstall = btnUninstall;
    this.csParent = csParent;
    this.ivArrow = ivArrow;
    this.rvImages = rvImages;
    this.tvFileDescription = tvFileDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhatsappManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhatsappManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params; attaching is done by addView below, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_whatsapp_manager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhatsappManagerLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The lookups run in field order and stop at the first null. If btnShowAll and tvTitle are
    // both absent, only btnShowAll is reported.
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

      // No id is set here because the root itself serves as csParent. If the root is not a
      // MaterialCardView, this cast throws ClassCastException before the remaining four lookups
      // run.
      MaterialCardView csParent = (MaterialCardView) rootView;

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rvImages;
      NonScrollRecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvFileDescription;
      MaterialTextView tvFileDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root appears twice, as rootView and as
      // csParent.
      return new ItemWhatsappManagerLayoutBinding((MaterialCardView) rootView, btnReview,
          btnShowAll, btnUninstall, csParent, ivArrow, rvImages, tvFileDescription, tvTitle);
    }
    // Turns the stored numeric id into its resource name so the message names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
