/*
 * Holds typed references to the views of the settings screen layout, so callers need not look each
 * one up by id. An instance comes from inflate, which builds the tree from
 * R.layout.activity_setting and passes it to bind, or from calling bind on a tree that already
 * exists. bind finds every required child in a fixed order and wraps fourteen of them in
 * LayoutSettingBinding objects. It then passes them all to the private constructor, and if any
 * lookup fails it throws instead of returning a partial binding. All fields are final and set
 * once, so they keep pointing at the views found at bind time.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Top of the tree, kept private and exposed only through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  /**
   * Rows like this are held as LayoutSettingBinding objects rather than as bare View; bind wraps
   * the View found for each id with LayoutSettingBinding.bind.
   */
  @NonNull
  public final LayoutSettingBinding bugreport;

  @NonNull
  public final LayoutSettingBinding contactUsLayout;

  @NonNull
  public final LayoutSettingBinding faqsLayout;

  @NonNull
  public final LayoutSettingBinding languageLayout;

  @NonNull
  public final LayoutSettingBinding myReferralLayout;

  @NonNull
  public final LayoutSettingBinding notificationLayout;

  @NonNull
  public final LayoutSettingBinding privacyPolicyLayout;

  @NonNull
  public final LayoutSettingBinding shareLayout;

  @NonNull
  public final LayoutSettingBinding surveyLayout;

  @NonNull
  public final LayoutSettingBinding termUsesLayout;

  @NonNull
  public final LayoutSettingBinding themeLayout;

  @NonNull
  public final LayoutSettingBinding toolbarLayout;

  /**
   * Held as the view itself, like btnBack, with no nested binding.
   */
  @NonNull
  public final MaterialDivider topDivider;

  @NonNull
  public final LayoutSettingBinding upgradeLifetime;

  @NonNull
  public final LayoutSettingBinding upgradePro;

  /**
   * Private, so instances come only from bind, which passes a value for every argument only after
   * each lookup has returned non-null.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull LayoutSettingBinding bugreport, @NonNull LayoutSettingBinding contactUsLayout,
      @NonNull LayoutSettingBinding faqsLayout, @NonNull LayoutSettingBinding languageLayout,
      @NonNull LayoutSettingBinding myReferralLayout,
      @NonNull LayoutSettingBinding notificationLayout,
      @NonNull LayoutSettingBinding privacyPolicyLayout, @NonNull LayoutSettingBinding shareLayout,
      @NonNull LayoutSettingBinding surveyLayout, @NonNull LayoutSettingBinding termUsesLayout,
      @NonNull LayoutSettingBinding themeLayout, @NonNull LayoutSettingBinding toolbarLayout,
      @NonNull MaterialDivider topDivider, @NonNull LayoutSettingBinding upgradeLifetime,
      @NonNull LayoutSettingBinding upgradePro) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.bugreport = bugreport;
    this.contactUsLayout = contactUsLayout;
    this.faqsLayout = faqsLayout;
    this.languageLayout = languageLayout;
    this.myReferralLayout = myReferralLayout;
    this.notificationLayout = notificationLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.shareLayout = shareLayout;
    this.surveyLayout = surveyLayout;
    this.termUsesLayout = termUsesLayout;
    this.themeLayout = themeLayout;
    this.toolbarLayout = toolbarLayout;
    this.topDivider = topDivider;
    this.upgradeLifetime = upgradeLifetime;
    this.upgradePro = upgradePro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the returned root is not attached anywhere and the caller must place
   * getRoot() in the hierarchy itself.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only supplies layout params for root; with
    // true, inflate would return the parent instead of the inflated view.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Breaking out leaves id set to the view that was not found.
    int id;
    // Lookups run in field order and stop at the first miss, so only one missing id is ever
    // reported: if both bugreport and faqsLayout are absent, the message names bugreport.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches below rootView, not rootView itself; the generic result is cast
      // to the assigned type, so a view with this id but of another class throws
      // ClassCastException here.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.bugreport;
      View bugreport = ViewBindings.findChildViewById(rootView, id);
      if (bugreport == null) {
        break missingId;
      }
      // Each row is wrapped right after its own null check and before the next id is looked up, so
      // a row that is present is wrapped even when a later id turns out to be missing.
      LayoutSettingBinding bugreportBinding = LayoutSettingBinding.bind(bugreport);

      id = R.id.contactUsLayout;
      View contactUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactUsLayout == null) {
        break missingId;
      }
      LayoutSettingBinding contactUsLayoutBinding = LayoutSettingBinding.bind(contactUsLayout);

      id = R.id.faqsLayout;
      View faqsLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqsLayout == null) {
        break missingId;
      }
      LayoutSettingBinding faqsLayoutBinding = LayoutSettingBinding.bind(faqsLayout);

      id = R.id.languageLayout;
      View languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }
      LayoutSettingBinding languageLayoutBinding = LayoutSettingBinding.bind(languageLayout);

      id = R.id.myReferralLayout;
      View myReferralLayout = ViewBindings.findChildViewById(rootView, id);
      if (myReferralLayout == null) {
        break missingId;
      }
      LayoutSettingBinding myReferralLayoutBinding = LayoutSettingBinding.bind(myReferralLayout);

      id = R.id.notificationLayout;
      View notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }
      LayoutSettingBinding notificationLayoutBinding = LayoutSettingBinding.bind(notificationLayout);

      id = R.id.privacyPolicyLayout;
      View privacyPolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }
      LayoutSettingBinding privacyPolicyLayoutBinding = LayoutSettingBinding.bind(privacyPolicyLayout);

      id = R.id.shareLayout;
      View shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      LayoutSettingBinding shareLayoutBinding = LayoutSettingBinding.bind(shareLayout);

      id = R.id.surveyLayout;
      View surveyLayout = ViewBindings.findChildViewById(rootView, id);
      if (surveyLayout == null) {
        break missingId;
      }
      LayoutSettingBinding surveyLayoutBinding = LayoutSettingBinding.bind(surveyLayout);

      id = R.id.termUsesLayout;
      View termUsesLayout = ViewBindings.findChildViewById(rootView, id);
      if (termUsesLayout == null) {
        break missingId;
      }
      LayoutSettingBinding termUsesLayoutBinding = LayoutSettingBinding.bind(termUsesLayout);

      id = R.id.themeLayout;
      View themeLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeLayout == null) {
        break missingId;
      }
      LayoutSettingBinding themeLayoutBinding = LayoutSettingBinding.bind(themeLayout);

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutSettingBinding toolbarLayoutBinding = LayoutSettingBinding.bind(toolbarLayout);

      id = R.id.topDivider;
      // Typed as MaterialDivider, so the check fails on null only; a wrong class fails at the
      // cast.
      MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.upgradeLifetime;
      View upgradeLifetime = ViewBindings.findChildViewById(rootView, id);
      if (upgradeLifetime == null) {
        break missingId;
      }
      LayoutSettingBinding upgradeLifetimeBinding = LayoutSettingBinding.bind(upgradeLifetime);

      id = R.id.upgradePro;
      View upgradePro = ViewBindings.findChildViewById(rootView, id);
      if (upgradePro == null) {
        break missingId;
      }
      LayoutSettingBinding upgradeProBinding = LayoutSettingBinding.bind(upgradePro);

      // Reached only when every lookup succeeded; rootView itself becomes the binding's root.
      return new ActivitySettingBinding((ConstraintLayout) rootView, btnBack, bugreportBinding,
          contactUsLayoutBinding, faqsLayoutBinding, languageLayoutBinding, myReferralLayoutBinding,
          notificationLayoutBinding, privacyPolicyLayoutBinding, shareLayoutBinding,
          surveyLayoutBinding, termUsesLayoutBinding, themeLayoutBinding, toolbarLayoutBinding,
          topDivider, upgradeLifetimeBinding, upgradeProBinding);
    }
    // Turns the numeric id left by the break into its package:type/entry name so the message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException because each field it would have filled is declared
    // @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
