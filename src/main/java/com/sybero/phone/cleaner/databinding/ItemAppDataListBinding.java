/*
 * Binds the four views of an app list row into one object with a final field per view: a checkbox,
 * an image and two text views under a ConstraintLayout root. Both inflate overloads inflate the
 * row layout and hand its root to bind. bind looks up each view in order and either returns a
 * complete binding or throws, naming the first id it cannot find.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class ItemAppDataListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbAppCheckBox;

  @NonNull
  public final AppCompatImageView ivAppImage;

  @NonNull
  public final MaterialTextView tvAppName;

  @NonNull
  public final MaterialTextView tvAppSize;

  /**
   * Reached only through bind, whose argument order must match these parameters. tvAppName and
   * tvAppSize share a type, so swapping them would still compile.
   */
  private ItemAppDataListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbAppCheckBox, @NonNull AppCompatImageView ivAppImage,
      @NonNull MaterialTextView tvAppName, @NonNull MaterialTextView tvAppSize) {
    this.rootView = rootView;
    this.cbAppCheckBox = cbAppCheckBox;
    this.ivAppImage = ivAppImage;
    this.tvAppName = tvAppName;
    this.tvAppSize = tvAppSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppDataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the row root, not parent, is returned and passed to bind;
    // parent only supplies layout params. With attachToParent true, a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.item_app_data_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppDataListBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // A miss at any of the four lookups breaks out to here, with id naming that view. For example,
    // a layout lacking ivAppImage stops after cbAppCheckBox and reports ivAppImage.
    missingId: {
      id = R.id.cbAppCheckBox;
      MaterialCheckBox cbAppCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cbAppCheckBox == null) {
        break missingId;
      }

      id = R.id.ivAppImage;
      AppCompatImageView ivAppImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAppImage == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      MaterialTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppSize;
      MaterialTextView tvAppSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSize == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new ItemAppDataListBinding((ConstraintLayout) rootView, cbAppCheckBox, ivAppImage,
          tvAppName, tvAppSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
