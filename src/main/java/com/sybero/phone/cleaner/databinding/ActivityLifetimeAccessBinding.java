/*
 * Turns the lifetime access layout into a holder of typed view references. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind fetches fourteen descendant
 * views by id and hands them, with the root, to the private constructor. Callers therefore get
 * either a fully populated instance whose fields never change, or an exception; no half-bound
 * object escapes.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityLifetimeAccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPurchase;

  @NonNull
  public final MaterialCardView cvLifetime;

  @NonNull
  public final MaterialCardView cvOffer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivOffer;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvCardDescription;

  @NonNull
  public final AppCompatTextView tvCardTitle;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvOffer;

  @NonNull
  public final MaterialTextView tvPrivacyPolicy;

  @NonNull
  public final MaterialTextView tvTermOfUse;

  @NonNull
  public final MaterialTextView tvTitle;

  private ActivityLifetimeAccessBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton btnPurchase, @NonNull final MaterialCardView cvLifetime,
      @NonNull final MaterialCardView cvOffer, @NonNull final AppCompatImageView ivClose,
      @NonNull final AppCompatImageView ivOffer, @NonNull final RadioButton radioButton,
      @NonNull final AppCompatTextView tvAmount, @NonNull final AppCompatTextView tvCardDescription,
      @NonNull final AppCompatTextView tvCardTitle, @NonNull final MaterialTextView tvDescription,
      @NonNull final MaterialTextView tvOffer, @NonNull final MaterialTextView tvPrivacyPolicy,
      @NonNull final MaterialTextView tvTermOfUse, @NonNull final MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.cvLifetime = cvLifetime;
    this.cvOffer = cvOffer;
    this.ivClose = ivClose;
    this.ivOffer = ivOffer;
    this.radioButton = radioButton;
    this.tvAmount = tvAmount;
    this.tvCardDescription = tvCardDescription;
    this.tvCardTitle = tvCardTitle;
    this.tvDescription = tvDescription;
    this.tvOffer = tvOffer;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermOfUse = tvTermOfUse;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLifetimeAccessBinding inflate(@NonNull final LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is inflated without parent-derived layout
    // params and is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLifetimeAccessBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed to the inflater but attach is forced to false. The parent can then
    // supply layout params for the root, while adding it happens below only on request. When
    // attachToParent is true, parent must be non-null, or addView fails.
    final View root = inflater.inflate(R.layout.activity_lifetime_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLifetimeAccessBinding bind(@NonNull final View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the return and landing on
    // the throw below. At that point id still holds the id of the lookup that failed.
    missingId: {
      id = R.id.btnPurchase;
      final MaterialButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.cvLifetime;
      final MaterialCardView cvLifetime = ViewBindings.findChildViewById(rootView, id);
      if (cvLifetime == null) {
        break missingId;
      }

      id = R.id.cvOffer;
      final MaterialCardView cvOffer = ViewBindings.findChildViewById(rootView, id);
      if (cvOffer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      final AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivOffer;
      final AppCompatImageView ivOffer = ViewBindings.findChildViewById(rootView, id);
      if (ivOffer == null) {
        break missingId;
      }

      id = R.id.radioButton;
      final RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      final AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvCardDescription;
      final AppCompatTextView tvCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDescription == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      final AppCompatTextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      final MaterialTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvOffer;
      final MaterialTextView tvOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      final MaterialTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermOfUse;
      final MaterialTextView tvTermOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermOfUse == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      final MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast assumes the layout's root
      // element is a ConstraintLayout; any other root type would raise ClassCastException here
      // instead.
      return new ActivityLifetimeAccessBinding((ConstraintLayout) rootView, btnPurchase, cvLifetime, cvOffer, ivClose, ivOffer, radioButton, tvAmount, tvCardDescription, tvCardTitle, tvDescription, tvOffer, tvPrivacyPolicy, tvTermOfUse, tvTitle);
    }
    // Converts the numeric id into its package:type/entry resource name, so the message is
    // readable. For example, if tvOffer is absent, the ten lookups before it succeed and id is
    // R.id.tvOffer at the break. The message then ends in id/tvOffer.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
