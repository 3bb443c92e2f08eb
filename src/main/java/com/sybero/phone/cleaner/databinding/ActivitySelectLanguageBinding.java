/*
 * Holds typed references to the views of the language selection screen layout, sparing callers
 * repeated lookups. inflate builds the tree from R.layout.activity_select_language and hands the
 * root to bind, which can also be called on a tree inflated elsewhere. bind checks the five
 * required children in a fixed order and constructs the object only when every one is present;
 * otherwise it throws, naming the first id it could not find.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

public final class ActivitySelectLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvChangeLanguage;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialButton ivBack;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final MaterialTextView tvPageTitle;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private ActivitySelectLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvChangeLanguage, @NonNull MaterialDivider divider,
      @NonNull MaterialButton ivBack, @NonNull RecyclerView rvLanguages,
      @NonNull MaterialTextView tvPageTitle) {
    this.rootView = rootView;
    this.cvChangeLanguage = cvChangeLanguage;
    this.divider = divider;
    this.ivBack = ivBack;
    this.rvLanguages = rvLanguages;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the returned view is the layout root rather than the
    // parent; the caller's attach request is honored by the addView that follows.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id survives the break and can be reported.
    int id;
    // Any missing child breaks out of this block, skipping the constructor call and falling
    // through to the exception.
    missingId: {
      id = R.id.cvChangeLanguage;
      MaterialCardView cvChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (cvChangeLanguage == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivBack;
      MaterialButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvLanguages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      MaterialTextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivitySelectLanguageBinding((ConstraintLayout) rootView, cvChangeLanguage,
          divider, ivBack, rvLanguages, tvPageTitle);
    }
    // Resolves the id to its full resource name, so the exception message identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
