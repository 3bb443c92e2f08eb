/*
 * Holds typed references to the views of the activity_whats_app_listing layout, so callers avoid
 * repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each required child by ID, wraps the included no-data layout in its own NotFilterLayoutBinding,
 * and creates the instance through the private constructor. If any required child is absent, no
 * instance is built and a NullPointerException names the first missing ID.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityWhatsAppListingBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts the supplied root to
   * ConstraintLayout, so a root of any other type throws ClassCastException before an instance
   * exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialCheckBox cbSelectAll;

  @NonNull
  public final MaterialCardView cvFilter;

  /**
   * A ConstraintLayout Group draws nothing itself; it switches the visibility of the views it
   * references together. emptyView is the same kind of helper.
   */
  @NonNull
  public final Group deleteView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final Group emptyView;

  @NonNull
  public final MaterialButton ivBack;

  @NonNull
  public final AppCompatImageView ivChangeViewType;

  @NonNull
  public final AppCompatImageView ivReverse;

  /**
   * This is a nested binding rather than a view, so the included layout's own children are reached
   * through this object and not through this class.
   */
  @NonNull
  public final NotFilterLayoutBinding layoutNoDataFound;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final RecyclerView rvWhatsApp;

  @NonNull
  public final TextView tvAllFileSize;

  @NonNull
  public final MaterialTextView tvFilterText;

  @NonNull
  public final MaterialTextView tvPageTitle;

  @NonNull
  public final MaterialTextView tvSelectedFile;

  /**
   * The constructor is private, so instances come only from bind, and bind reaches it only after
   * every lookup succeeded. It stores the references without checking them again.
   */
  private ActivityWhatsAppListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDelete, @NonNull MaterialCheckBox cbSelectAll,
      @NonNull MaterialCardView cvFilter, @NonNull Group deleteView, @NonNull MaterialDivider divider,
      @NonNull Group emptyView, @NonNull MaterialButton ivBack,
      @NonNull AppCompatImageView ivChangeViewType, @NonNull AppCompatImageView ivReverse,
      @NonNull NotFilterLayoutBinding layoutNoDataFound,
      @NonNull CircularProgressIndicator progress, @NonNull RecyclerView rvWhatsApp,
      @NonNull TextView tvAllFileSize, @NonNull MaterialTextView tvFilterText,
      @NonNull MaterialTextView tvPageTitle, @NonNull MaterialTextView tvSelectedFile) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cbSelectAll = cbSelectAll;
    this.cvFilter = cvFilter;
    this.deleteView = deleteView;
    this.divider = divider;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.ivChangeViewType = ivChangeViewType;
    this.ivReverse = ivReverse;
    this.layoutNoDataFound = layoutNoDataFound;
    this.progress = progress;
    this.rvWhatsApp = rvWhatsApp;
    this.tvAllFileSize = tvAllFileSize;
    this.tvFilterText = tvFilterText;
    this.tvPageTitle = tvPageTitle;
    this.tvSelectedFile = tvSelectedFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Because no parent is given, the root gets no layout parameters from a container and is
   * returned unattached.
   */
  @NonNull
  public static ActivityWhatsAppListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsAppListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // without adding the view. Attaching is done separately so that bind always gets the layout's
    // own root and not the parent.
    View root = inflater.inflate(R.layout.activity_whats_app_listing, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsAppListingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id holding the ID
    // that failed. Lookups run in the listed order, so only the first missing view is reported
    // even when several are absent.
    missingId: {
      id = R.id.btnDelete;
      // findChildViewById searches below rootView and returns null when nothing matches. The
      // result is cast to the declared type, so a view of another class under this ID throws
      // ClassCastException instead of breaking out.
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cbSelectAll;
      MaterialCheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.cvFilter;
      MaterialCardView cvFilter = ViewBindings.findChildViewById(rootView, id);
      if (cvFilter == null) {
        break missingId;
      }

      id = R.id.deleteView;
      Group deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyView;
      Group emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      MaterialButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChangeViewType;
      AppCompatImageView ivChangeViewType = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeViewType == null) {
        break missingId;
      }

      id = R.id.ivReverse;
      AppCompatImageView ivReverse = ViewBindings.findChildViewById(rootView, id);
      if (ivReverse == null) {
        break missingId;
      }

      id = R.id.layoutNoDataFound;
      // The included layout is fetched as a plain View because it is bound on its own in the next
      // step. This null check covers only the include's root.
      View layoutNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDataFound == null) {
        break missingId;
      }
      NotFilterLayoutBinding binding_layoutNoDataFound = NotFilterLayoutBinding.bind(layoutNoDataFound);

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvWhatsApp;
      RecyclerView rvWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (rvWhatsApp == null) {
        break missingId;
      }

      id = R.id.tvAllFileSize;
      TextView tvAllFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAllFileSize == null) {
        break missingId;
      }

      id = R.id.tvFilterText;
      MaterialTextView tvFilterText = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterText == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      MaterialTextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectedFile;
      MaterialTextView tvSelectedFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedFile == null) {
        break missingId;
      }

      return new ActivityWhatsAppListingBinding((ConstraintLayout) rootView, btnDelete, cbSelectAll,
          cvFilter, deleteView, divider, emptyView, ivBack, ivChangeViewType, ivReverse,
          binding_layoutNoDataFound, progress, rvWhatsApp, tvAllFileSize, tvFilterText, tvPageTitle,
          tvSelectedFile);
    }
    // getResourceName turns the numeric ID into a readable name; a missing tvPageTitle, for
    // example, is reported as com.sybero.phone.cleaner:id/tvPageTitle rather than as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
