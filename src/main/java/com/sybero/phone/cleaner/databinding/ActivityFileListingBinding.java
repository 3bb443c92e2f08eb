/*
 * Gives typed access to the views of the activity_file_listing layout. Callers either inflate the
 * layout through one of the inflate methods, which pass the new root to bind, or call bind on a
 * view that was inflated elsewhere. bind looks up the ten required children by id in a fixed order
 * and throws on the first one it cannot find. Otherwise it hands all of them to the private
 * constructor. Because that constructor is reached only from bind, every public final field is set
 * exactly once and is never null afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the file listing screen's views: toolbar with title, subtitle, filter and select buttons,
 * the select-all box, the file list and the delete and cancel buttons.
 */
public final class ActivityFileListingBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object that was passed to bind,
   * narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton fileManagerBottomButton;

  @NonNull
  public final MaterialButton cancelDeleteModeBottomButton;

  @NonNull
  public final MaterialButton backBtn;

  @NonNull
  public final MaterialButton filterBtn;

  @NonNull
  public final MaterialButton selectBtn;

  @NonNull
  public final MaterialButton fileManagerCleanButton;

  @NonNull
  public final MaterialCheckBox checkBoxAll;

  @NonNull
  public final RecyclerView rvWhatsApp;

  @NonNull
  public final MaterialTextView toolBarTitle;

  @NonNull
  public final MaterialTextView subTitle;

  /**
   * Private, so bind is the only way to create an instance. It stores its arguments without checks
   * and relies on bind having already rejected every null.
   */
  private ActivityFileListingBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton fileManagerBottomButton, @NonNull MaterialButton cancelDeleteModeBottomButton, @NonNull MaterialButton backBtn, @NonNull MaterialButton filterBtn, @NonNull MaterialButton selectBtn, @NonNull MaterialButton fileManagerCleanButton, @NonNull MaterialCheckBox checkBoxAll, @NonNull RecyclerView rvWhatsApp, @NonNull MaterialTextView toolBarTitle, @NonNull MaterialTextView subTitle) {
    this.rootView = rootView;
    this.fileManagerBottomButton = fileManagerBottomButton;
    this.cancelDeleteModeBottomButton = cancelDeleteModeBottomButton;
    this.backBtn = backBtn;
    this.filterBtn = filterBtn;
    this.selectBtn = selectBtn;
    this.fileManagerCleanButton = fileManagerCleanButton;
    this.checkBoxAll = checkBoxAll;
    this.rvWhatsApp = rvWhatsApp;
    this.toolBarTitle = toolBarTitle;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The root's XML layout parameters are therefore not
    // resolved against a container, and the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can get layout parameters suited to it. Attaching is
    // always done separately below, so the same root is both added and bound.
    View root = inflater.inflate(R.layout.activity_file_listing, parent, false);
    // When attachToParent is true, the parent must be non-null or addView throws a
    // NullPointerException. When it is false, a null parent is fine.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileListingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Each failed lookup breaks out with id still holding that lookup's id, which
    // skips the return and falls through to the error path.
    missingId: {
      id = R.id.fileManagerBottomButton;
      MaterialButton fileManagerBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (fileManagerBottomButton == null) {
        break missingId;
      }

      id = R.id.cancelDeleteModeBottomButton;
      MaterialButton cancelDeleteModeBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDeleteModeBottomButton == null) {
        break missingId;
      }

      id = R.id.backBtn;
      MaterialButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.filterBtn;
      MaterialButton filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      MaterialButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.fileManagerCleanButton;
      MaterialButton fileManagerCleanButton = ViewBindings.findChildViewById(rootView, id);
      if (fileManagerCleanButton == null) {
        break missingId;
      }

      id = R.id.checkBoxAll;
      MaterialCheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.rvWhatsApp;
      RecyclerView rvWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (rvWhatsApp == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      MaterialTextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = R.id.subTitle;
      MaterialTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityFileListingBinding((ConstraintLayout) rootView, fileManagerBottomButton, cancelDeleteModeBottomButton, backBtn, filterBtn, selectBtn, fileManagerCleanButton, checkBoxAll, rvWhatsApp, toolBarTitle, subTitle);
    }
    // Turns the numeric id into its resource name of the form package:type/entry. If only the list
    // is absent, the message ends in ":id/rvWhatsApp". If several views are absent, the one
    // checked first in this order is named, for example fileManagerBottomButton before subTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
