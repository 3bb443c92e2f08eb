/*
 * Binds the activity_app_list layout to fifteen typed child fields: back and delete buttons, a
 * select-all checkbox, a filter card with its text and reverse icon, two ConstraintLayout Groups,
 * a progress indicator, the apps RecyclerView, a divider and four text views. inflate creates the
 * tree and passes its root to bind, which resolves every id in a fixed order. One child,
 * layoutNoDataFound, is an included layout and is held as its own NotFilterLayoutBinding, so its
 * inner views are reached through that nested object. A missing id stops binding with an exception
 * that names it.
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

public final class ActivityAppListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialCheckBox cbSelectAll;

  @NonNull
  public final MaterialCardView cvFilter;

  /**
   * A Group is a ConstraintLayout helper, not a container. It is found by id like any other view,
   * and visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group deleteView;

  @NonNull
  public final Group emptyView;

  @NonNull
  public final AppCompatImageView ivReverse;

  /**
   * Holds a nested binding instead of a raw View, because the id refers to an included layout
   * whose own children are resolved by NotFilterLayoutBinding.
   */
  @NonNull
  public final NotFilterLayoutBinding layoutNoDataFound;

  @NonNull
  public final CircularProgressIndicator pbLoader;

  @NonNull
  public final RecyclerView rvApps;

  @NonNull
  public final MaterialDivider topDivider;

  /**
   * Typed as a plain TextView, unlike the other text fields, so only TextView methods are
   * available without a cast.
   */
  @NonNull
  public final TextView tvAllFileSize;

  @NonNull
  public final MaterialTextView tvFilterText;

  @NonNull
  public final MaterialTextView tvPageTitle;

  @NonNull
  public final MaterialTextView tvSelectedFile;

  /**
   * Parameter order must match the argument order in bind. Several parameters share a type (two
   * MaterialButtons, two Groups, three MaterialTextViews), so a swapped pair would still compile
   * and silently bind the wrong views.
   */
  private ActivityAppListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnDelete,
      @NonNull MaterialCheckBox cbSelectAll, @NonNull MaterialCardView cvFilter,
      @NonNull Group deleteView, @NonNull Group emptyView, @NonNull AppCompatImageView ivReverse,
      @NonNull NotFilterLayoutBinding layoutNoDataFound,
      @NonNull CircularProgressIndicator pbLoader, @NonNull RecyclerView rvApps,
      @NonNull MaterialDivider topDivider, @NonNull TextView tvAllFileSize,
      @NonNull MaterialTextView tvFilterText, @NonNull MaterialTextView tvPageTitle,
      @NonNull MaterialTextView tvSelectedFile) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.cbSelectAll = cbSelectAll;
    this.cvFilter = cvFilter;
    this.deleteView = deleteView;
    this.emptyView = emptyView;
    this.ivReverse = ivReverse;
    this.layoutNoDataFound = layoutNoDataFound;
    this.pbLoader = pbLoader;
    this.rvApps = rvApps;
    this.topDivider = topDivider;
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

  @NonNull
  public static ActivityAppListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows the parent's layout params; attaching
    // is done explicitly below.
    View root = inflater.inflate(R.layout.activity_app_list, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Each break jumps past the constructor call to the error path with id set to the lookup that
    // returned null. The return on the last line means the code after the block runs only after a
    // break.
    missingId: {
      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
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

      id = R.id.emptyView;
      Group emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivReverse;
      AppCompatImageView ivReverse = ViewBindings.findChildViewById(rootView, id);
      if (ivReverse == null) {
        break missingId;
      }

      id = R.id.layoutNoDataFound;
      // The included layout is looked up as a plain View because its root type is set by that
      // layout, not by this one; it is wrapped on the next step.
      View layoutNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDataFound == null) {
        break missingId;
      }
      // Any exception from NotFilterLayoutBinding.bind propagates from here, before pbLoader and
      // the ids after it have been checked.
      NotFilterLayoutBinding binding_layoutNoDataFound = NotFilterLayoutBinding.bind(layoutNoDataFound);

      id = R.id.pbLoader;
      CircularProgressIndicator pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.rvApps;
      RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      id = R.id.topDivider;
      MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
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

      // The cast requires the layout's top-level view to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ActivityAppListBinding((ConstraintLayout) rootView, btnBack, btnDelete, cbSelectAll,
          cvFilter, deleteView, emptyView, ivReverse, binding_layoutNoDataFound, pbLoader, rvApps,
          topDivider, tvAllFileSize, tvFilterText, tvPageTitle, tvSelectedFile);
    }
    // For example, if cvFilter were absent, id would be R.id.cvFilter and the message would end
    // with its resource name; the later lookups would never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
