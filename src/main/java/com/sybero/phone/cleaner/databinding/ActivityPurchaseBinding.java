/*
 * Binds the purchase screen's layout by finding 29 of its descendant views by id and holding each
 * in a typed final field, so callers use them without doing their own lookups. Both inflate
 * overloads end in bind, and a caller that already has an inflated root can call bind directly.
 * bind checks the ids in a fixed order and either returns a binding with every view filled in or
 * throws, naming the first id it could not find. The root must be a ConstraintLayout, because bind
 * casts it to that type and getRoot returns it as one.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, already cast, and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and each public field below is set once in the constructor, and bind never builds an
   * instance while any lookup is null, so on a returned binding none of them is null.
   */
  @NonNull
  public final MaterialTextView annualFreeTrialDesc;

  @NonNull
  public final MaterialTextView annualFreeTrialPeriod;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialCheckBox cbAppCheckBoxMonthly;

  @NonNull
  public final MaterialCheckBox cbAppCheckBoxYearly;

  @NonNull
  public final MaterialCardView cvAnualOffer;

  @NonNull
  public final MaterialCardView cvMonthly;

  @NonNull
  public final MaterialCardView cvYearly;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final AppCompatImageView ivDuplicatePhoto;

  @NonNull
  public final AppCompatImageView ivMultipleTheme;

  @NonNull
  public final AppCompatImageView ivSimilarBlurImage;

  @NonNull
  public final AppCompatImageView ivWhatsappCleaner;

  @NonNull
  public final MaterialTextView monthlyFreeTrialDesc;

  @NonNull
  public final MaterialTextView monthlyFreeTrialPeriod;

  @NonNull
  public final MaterialTextView monthlyPrice;

  @NonNull
  public final MaterialTextView trialOffer;

  @NonNull
  public final MaterialTextView tvAnnual;

  @NonNull
  public final MaterialTextView tvBtnDescription;

  @NonNull
  public final MaterialTextView tvLifeTime;

  @NonNull
  public final MaterialTextView tvLifeTimeDesc;

  @NonNull
  public final MaterialTextView tvMonthlyDesc;

  @NonNull
  public final MaterialTextView tvPrivacyPolicy;

  @NonNull
  public final MaterialTextView tvProDescription;

  @NonNull
  public final MaterialTextView tvProTitle;

  @NonNull
  public final MaterialTextView tvTermOfUse;

  @NonNull
  public final MaterialTextView tvUnlockTitle;

  @NonNull
  public final MaterialTextView yearlyPrice;

  /**
   * Private, so bind is the only way to get an instance. Arguments are matched by position, and
   * many neighbouring parameters share the type MaterialTextView, so swapping two of them in the
   * call in bind would still compile but would put views in the wrong fields.
   */
  private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView annualFreeTrialDesc, @NonNull MaterialTextView annualFreeTrialPeriod,
      @NonNull MaterialButton btnContinue, @NonNull MaterialCheckBox cbAppCheckBoxMonthly,
      @NonNull MaterialCheckBox cbAppCheckBoxYearly, @NonNull MaterialCardView cvAnualOffer,
      @NonNull MaterialCardView cvMonthly, @NonNull MaterialCardView cvYearly,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivDevice,
      @NonNull AppCompatImageView ivDuplicatePhoto, @NonNull AppCompatImageView ivMultipleTheme,
      @NonNull AppCompatImageView ivSimilarBlurImage, @NonNull AppCompatImageView ivWhatsappCleaner,
      @NonNull MaterialTextView monthlyFreeTrialDesc, @NonNull MaterialTextView monthlyFreeTrialPeriod,
      @NonNull MaterialTextView monthlyPrice, @NonNull MaterialTextView trialOffer,
      @NonNull MaterialTextView tvAnnual, @NonNull MaterialTextView tvBtnDescription,
      @NonNull MaterialTextView tvLifeTime, @NonNull MaterialTextView tvLifeTimeDesc,
      @NonNull MaterialTextView tvMonthlyDesc, @NonNull MaterialTextView tvPrivacyPolicy,
      @NonNull MaterialTextView tvProDescription, @NonNull MaterialTextView tvProTitle,
      @NonNull MaterialTextView tvTermOfUse, @NonNull MaterialTextView tvUnlockTitle,
      @NonNull MaterialTextView yearlyPrice) {
    this.rootView = rootView;
    this.annualFreeTrialDesc = annualFreeTrialDesc;
    this.annualFreeTrialPeriod = annualFreeTrialPeriod;
    this.btnContinue = btnContinue;
    this.cbAppCheckBoxMonthly = cbAppCheckBoxMonthly;
    this.cbAppCheckBoxYearly = cbAppCheckBoxYearly;
    this.cvAnualOffer = cvAnualOffer;
    this.cvMonthly = cvMonthly;
    this.cvYearly = cvYearly;
    this.ivClose = ivClose;
    this.ivDevice = ivDevice;
    this.ivDuplicatePhoto = ivDuplicatePhoto;
    this.ivMultipleTheme = ivMultipleTheme;
    this.ivSimilarBlurImage = ivSimilarBlurImage;
    this.ivWhatsappCleaner = ivWhatsappCleaner;
    this.monthlyFreeTrialDesc = monthlyFreeTrialDesc;
    this.monthlyFreeTrialPeriod = monthlyFreeTrialPeriod;
    this.monthlyPrice = monthlyPrice;
    this.trialOffer = trialOffer;
    this.tvAnnual = tvAnnual;
    this.tvBtnDescription = tvBtnDescription;
    this.tvLifeTime = tvLifeTime;
    this.tvLifeTimeDesc = tvLifeTimeDesc;
    this.tvMonthlyDesc = tvMonthlyDesc;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvProDescription = tvProDescription;
    this.tvProTitle = tvProTitle;
    this.tvTermOfUse = tvTermOfUse;
    this.tvUnlockTitle = tvUnlockTitle;
    this.yearlyPrice = yearlyPrice;
  }

  /**
   * Returns the same object bind received, so when the three-argument inflate attached it, this is
   * the child now inside that parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the returned root has no layout params from a parent and is not
   * in any hierarchy until the caller adds it.
   */
  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because it is dereferenced to add the
   * root. If attachToParent is false, parent may be null.
   */
  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build the root's layout params from
    // that parent without adding it. The add is left to the next step so that it happens only when
    // the caller asks.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a required view is missing, the exception is
      // thrown after the root is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView, one after another. The first failed lookup leaves
   * the labelled block and goes to the throw. If every lookup succeeds, the block ends in the
   * return, so control reaches the throw only through a break.
   */
  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // Declared outside the block and set just before each lookup, so after a break it still holds
    // the id that failed. The error message is built from it.
    int id;
    // The label lets any failed check jump straight past the constructor call with one break,
    // instead of nesting thirty checks.
    missingId: {
      id = R.id.annualFreeTrialDesc;
      // The field's declared type decides the cast of the found view. If the layout puts a
      // different view class under this id, the assignment fails with a class-cast error rather
      // than returning null.
      MaterialTextView annualFreeTrialDesc = ViewBindings.findChildViewById(rootView, id);
      if (annualFreeTrialDesc == null) {
        break missingId;
      }

      id = R.id.annualFreeTrialPeriod;
      MaterialTextView annualFreeTrialPeriod = ViewBindings.findChildViewById(rootView, id);
      if (annualFreeTrialPeriod == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      // Example: if every earlier view is found but btnContinue is not, id equals R.id.btnContinue
      // here. The break skips all later lookups, and the message names btnContinue's resource name
      // even if views after it are missing too.
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cbAppCheckBoxMonthly;
      MaterialCheckBox cbAppCheckBoxMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cbAppCheckBoxMonthly == null) {
        break missingId;
      }

      id = R.id.cbAppCheckBoxYearly;
      MaterialCheckBox cbAppCheckBoxYearly = ViewBindings.findChildViewById(rootView, id);
      if (cbAppCheckBoxYearly == null) {
        break missingId;
      }

      id = R.id.cvAnualOffer;
      MaterialCardView cvAnualOffer = ViewBindings.findChildViewById(rootView, id);
      if (cvAnualOffer == null) {
        break missingId;
      }

      id = R.id.cvMonthly;
      MaterialCardView cvMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cvMonthly == null) {
        break missingId;
      }

      id = R.id.cvYearly;
      MaterialCardView cvYearly = ViewBindings.findChildViewById(rootView, id);
      if (cvYearly == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      AppCompatImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ivDuplicatePhoto;
      AppCompatImageView ivDuplicatePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDuplicatePhoto == null) {
        break missingId;
      }

      id = R.id.ivMultipleTheme;
      AppCompatImageView ivMultipleTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivMultipleTheme == null) {
        break missingId;
      }

      id = R.id.ivSimilarBlurImage;
      AppCompatImageView ivSimilarBlurImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSimilarBlurImage == null) {
        break missingId;
      }

      id = R.id.ivWhatsappCleaner;
      AppCompatImageView ivWhatsappCleaner = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsappCleaner == null) {
        break missingId;
      }

      id = R.id.monthlyFreeTrialDesc;
      MaterialTextView monthlyFreeTrialDesc = ViewBindings.findChildViewById(rootView, id);
      if (monthlyFreeTrialDesc == null) {
        break missingId;
      }

      id = R.id.monthlyFreeTrialPeriod;
      MaterialTextView monthlyFreeTrialPeriod = ViewBindings.findChildViewById(rootView, id);
      if (monthlyFreeTrialPeriod == null) {
        break missingId;
      }

      id = R.id.monthlyPrice;
      MaterialTextView monthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPrice == null) {
        break missingId;
      }

      id = R.id.trialOffer;
      MaterialTextView trialOffer = ViewBindings.findChildViewById(rootView, id);
      if (trialOffer == null) {
        break missingId;
      }

      id = R.id.tvAnnual;
      MaterialTextView tvAnnual = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnual == null) {
        break missingId;
      }

      id = R.id.tvBtnDescription;
      MaterialTextView tvBtnDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDescription == null) {
        break missingId;
      }

      id = R.id.tvLifeTime;
      MaterialTextView tvLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLifeTime == null) {
        break missingId;
      }

      id = R.id.tvLifeTimeDesc;
      MaterialTextView tvLifeTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLifeTimeDesc == null) {
        break missingId;
      }

      id = R.id.tvMonthlyDesc;
      MaterialTextView tvMonthlyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyDesc == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      MaterialTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvProDescription;
      MaterialTextView tvProDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProDescription == null) {
        break missingId;
      }

      id = R.id.tvProTitle;
      MaterialTextView tvProTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProTitle == null) {
        break missingId;
      }

      id = R.id.tvTermOfUse;
      MaterialTextView tvTermOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermOfUse == null) {
        break missingId;
      }

      id = R.id.tvUnlockTitle;
      MaterialTextView tvUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTitle == null) {
        break missingId;
      }

      id = R.id.yearlyPrice;
      MaterialTextView yearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPrice == null) {
        break missingId;
      }

      // Casts the root here, after all child lookups, so a root that is not a ConstraintLayout
      // fails with a class-cast error only once every child has been found.
      return new ActivityPurchaseBinding((ConstraintLayout) rootView, annualFreeTrialDesc,
          annualFreeTrialPeriod, btnContinue, cbAppCheckBoxMonthly, cbAppCheckBoxYearly,
          cvAnualOffer, cvMonthly, cvYearly, ivClose, ivDevice, ivDuplicatePhoto, ivMultipleTheme,
          ivSimilarBlurImage, ivWhatsappCleaner, monthlyFreeTrialDesc, monthlyFreeTrialPeriod,
          monthlyPrice, trialOffer, tvAnnual, tvBtnDescription, tvLifeTime, tvLifeTimeDesc,
          tvMonthlyDesc, tvPrivacyPolicy, tvProDescription, tvProTitle, tvTermOfUse, tvUnlockTitle,
          yearlyPrice);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not by
    // returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
