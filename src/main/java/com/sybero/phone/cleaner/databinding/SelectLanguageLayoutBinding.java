/*
 * Gives typed access to the select_language_layout card: a flag image and two text views for
 * country and language names. inflate builds the tree and passes it to bind, which looks up each
 * child by id and creates the holder, and getRoot returns the MaterialCardView root. parentCard is
 * not a child but the root itself, so parentCard and getRoot() refer to the same card.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class SelectLanguageLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView ivFlag;

  @NonNull
  public final MaterialCardView parentCard;

  @NonNull
  public final MaterialTextView tvCountryName;

  @NonNull
  public final MaterialTextView tvLanguageName;

  private SelectLanguageLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView ivFlag, @NonNull MaterialCardView parentCard,
      @NonNull MaterialTextView tvCountryName, @NonNull MaterialTextView tvLanguageName) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.parentCard = parentCard;
    this.tvCountryName = tvCountryName;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached card without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.select_language_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLanguageLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.ivFlag;
      AppCompatImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      // This casts the root itself, before the text views are checked; a root of another type
      // throws ClassCastException here instead of the missing-view error.
      MaterialCardView parentCard = (MaterialCardView) rootView;

      id = R.id.tvCountryName;
      MaterialTextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tvLanguageName;
      MaterialTextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      return new SelectLanguageLayoutBinding((MaterialCardView) rootView, ivFlag, parentCard,
          tvCountryName, tvLanguageName);
    }
    // Names the first missing view in the check order ivFlag, tvCountryName, tvLanguageName; for
    // example, with only the two text views absent it names tvCountryName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
