/*
 * Turns the home screen layout R.layout.activity_home into an object with one typed, non-null
 * field per view the screen uses. Callers either inflate the layout through one of the two inflate
 * overloads, which pass the new tree on to bind, or hand an already inflated tree straight to
 * bind. bind searches the tree for each required id in a fixed order and calls the private
 * constructor only once every lookup has succeeded. Because of this, a binding object never holds
 * a null view, and a layout that lacks any id fails when it is bound, not later when that view is
 * used.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sybero.phone.cleaner.R;
import com.sybero.phone.cleaner.widgets.NonScrollRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds direct references to the home layout's views so callers need no repeated id searches.
 * Every field is final and set once in the constructor, so a binding always points at the one view
 * tree it was built from.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The top of the bound tree, which getRoot returns. It is the same object as dashBord, because
   * bind casts the root to fill both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnShow;

  @NonNull
  public final MaterialCardView cvAppManager;

  @NonNull
  public final MaterialCardView cvZalmeNia;

  @NonNull
  public final MaterialCardView cvFileManager;

  @NonNull
  public final MaterialCardView cvStorage;

  @NonNull
  public final MaterialCardView cvUnlockLifetimeAccess;

  @NonNull
  public final MaterialCardView cvWhatsappCleaner;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and rootView refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout dashBord;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatImageView ivAppManager;

  @NonNull
  public final AppCompatImageView ivZalmeNia;

  @NonNull
  public final AppCompatImageView ivFileManager;

  @NonNull
  public final AppCompatImageView ivMemory;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivWhatsappCleaner;

  /**
   * A Lottie animation view found under the id lottieLoadingRecommendation.
   */
  @NonNull
  public final LottieAnimationView lottieLoadingRecommendation;

  @NonNull
  public final LinearProgressIndicator pbStorage;

  /**
   * Uses the app's own NonScrollRecyclerView type, so the view under that id must be that class or
   * a subclass of it.
   */
  @NonNull
  public final NonScrollRecyclerView rvRecommended;

  @NonNull
  public final MaterialTextView tvAppManagerMessage;

  @NonNull
  public final MaterialTextView tvAppManagerTitle;

  /**
   * Typed as an image view, and bind looks it up as one, so the view behind this id must be an
   * AppCompatImageView or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView tvAppName;

  @NonNull
  public final MaterialTextView tvAvailableStorage;

  @NonNull
  public final MaterialTextView tvZalmeNiaMessage;

  @NonNull
  public final MaterialTextView tvZalmeNiaTitle;

  @NonNull
  public final MaterialTextView tvFileManagerMessage;

  @NonNull
  public final MaterialTextView tvFileManagerTitle;

  @NonNull
  public final MaterialTextView tvLabelAvailableStorage;

  @NonNull
  public final MaterialTextView tvLabelStorageUsed;

  /**
   * Typed as a card, so the view behind this id must be a MaterialCardView, whatever its prefix
   * suggests.
   */
  @NonNull
  public final MaterialCardView tvQuickScan;

  @NonNull
  public final MaterialTextView tvRecommended;

  @NonNull
  public final MaterialTextView tvStorageProgress;

  @NonNull
  public final MaterialTextView tvUnlockLifetimeAccessBody;

  @NonNull
  public final MaterialTextView tvUnlockLifetimeAccessTitle;

  @NonNull
  public final MaterialTextView tvWhatsappCleanerMessage;

  @NonNull
  public final MaterialTextView tvWhatsappCleanerTitle;

  /**
   * Private, so the only way to get an instance is through bind, which passes a reference only
   * after confirming it is not null.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnShow,
      @NonNull MaterialCardView cvAppManager, @NonNull MaterialCardView cvZalmeNia,
      @NonNull MaterialCardView cvFileManager, @NonNull MaterialCardView cvStorage,
      @NonNull MaterialCardView cvUnlockLifetimeAccess,
      @NonNull MaterialCardView cvWhatsappCleaner, @NonNull ConstraintLayout dashBord,
      @NonNull Guideline guideLine, @NonNull AppCompatImageView ivAppManager,
      @NonNull AppCompatImageView ivZalmeNia, @NonNull AppCompatImageView ivFileManager,
      @NonNull AppCompatImageView ivMemory, @NonNull AppCompatImageView ivSetting,
      @NonNull AppCompatImageView ivWhatsappCleaner,
      @NonNull LottieAnimationView lottieLoadingRecommendation,
      @NonNull LinearProgressIndicator pbStorage, @NonNull NonScrollRecyclerView rvRecommended,
      @NonNull MaterialTextView tvAppManagerMessage, @NonNull MaterialTextView tvAppManagerTitle,
      @NonNull AppCompatImageView tvAppName, @NonNull MaterialTextView tvAvailableStorage,
      @NonNull MaterialTextView tvZalmeNiaMessage, @NonNull MaterialTextView tvZalmeNiaTitle,
      @NonNull MaterialTextView tvFileManagerMessage, @NonNull MaterialTextView tvFileManagerTitle,
      @NonNull MaterialTextView tvLabelAvailableStorage,
      @NonNull MaterialTextView tvLabelStorageUsed, @NonNull MaterialCardView tvQuickScan,
      @NonNull MaterialTextView tvRecommended, @NonNull MaterialTextView tvStorageProgress,
      @NonNull MaterialTextView tvUnlockLifetimeAccessBody,
      @NonNull MaterialTextView tvUnlockLifetimeAccessTitle,
      @NonNull MaterialTextView tvWhatsappCleanerMessage,
      @NonNull MaterialTextView tvWhatsappCleanerTitle) {
    // Plain field copies in declaration order; nothing here checks or changes the views.
    this.rootView = rootView;
    this.btnShow = btnShow;
    this.cvAppManager = cvAppManager;
    this.cvZalmeNia = cvZalmeNia;
    this.cvFileManager = cvFileManager;
    this.cvStorage = cvStorage;
    this.cvUnlockLifetimeAccess = cvUnlockLifetimeAccess;
    this.cvWhatsappCleaner = cvWhatsappCleaner;
    this.dashBord = dashBord;
    this.guideLine = guideLine;
    this.ivAppManager = ivAppManager;
    this.ivZalmeNia = ivZalmeNia;
    this.ivFileManager = ivFileManager;
    this.ivMemory = ivMemory;
    this.ivSetting = ivSetting;
    this.ivWhatsappCleaner = ivWhatsappCleaner;
    this.lottieLoadingRecommendation = lottieLoadingRecommendation;
    this.pbStorage = pbStorage;
    this.rvRecommended = rvRecommended;
    this.tvAppManagerMessage = tvAppManagerMessage;
    this.tvAppManagerTitle = tvAppManagerTitle;
    this.tvAppName = tvAppName;
    this.tvAvailableStorage = tvAvailableStorage;
    this.tvZalmeNiaMessage = tvZalmeNiaMessage;
    this.tvZalmeNiaTitle = tvZalmeNiaTitle;
    this.tvFileManagerMessage = tvFileManagerMessage;
    this.tvFileManagerTitle = tvFileManagerTitle;
    this.tvLabelAvailableStorage = tvLabelAvailableStorage;
    this.tvLabelStorageUsed = tvLabelStorageUsed;
    this.tvQuickScan = tvQuickScan;
    this.tvRecommended = tvRecommended;
    this.tvStorageProgress = tvStorageProgress;
    this.tvUnlockLifetimeAccessBody = tvUnlockLifetimeAccessBody;
    this.tvUnlockLifetimeAccessTitle = tvUnlockLifetimeAccessTitle;
    this.tvWhatsappCleanerMessage = tvWhatsappCleanerMessage;
    this.tvWhatsappCleanerTitle = tvWhatsappCleanerTitle;
  }

  /**
   * Required by ViewBinding; returns the same root every time, and every other field is this view
   * or a descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. Because inflation then has no parent, the layout_* attributes on the
   * layout's root element are not resolved into layout params, so the returned root carries none
   * until it is added somewhere.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attach step.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, because the view is added
   * to it directly.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that match the parent's type. Passing
    // false keeps the inflater from attaching, so the attach step below is the only place the view
    // is added.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // Attaching happens before bind, so if bind then throws for a missing id, the view tree has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same checks as an externally supplied view, so both
    // routes fail the same way on a bad layout.
    return bind(root);
  }

  /**
   * Accepts any inflated tree, but the root must be a ConstraintLayout or the cast further down
   * throws ClassCastException. Each id must also resolve to a view of the declared type, or the
   * typed assignment from findChildViewById throws ClassCastException in place of the missing-view
   * error.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the lookup.
    int id;
    // Leaving this labelled block with break skips the constructor call, and control falls through
    // to the error path with id still holding the lookup that failed.
    missingId: {
      // Storing the id before each search is what lets the error path name the right view. For
      // example, if the first six lookups succeed and cvUnlockLifetimeAccess is absent, id equals
      // R.id.cvUnlockLifetimeAccess when the break runs.
      id = R.id.btnShow;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches.
      MaterialButton btnShow = ViewBindings.findChildViewById(rootView, id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.cvAppManager;
      MaterialCardView cvAppManager = ViewBindings.findChildViewById(rootView, id);
      if (cvAppManager == null) {
        break missingId;
      }

      id = R.id.cvZalmeNia;
      MaterialCardView cvZalmeNia = ViewBindings.findChildViewById(rootView, id);
      if (cvZalmeNia == null) {
        break missingId;
      }

      id = R.id.cvFileManager;
      MaterialCardView cvFileManager = ViewBindings.findChildViewById(rootView, id);
      if (cvFileManager == null) {
        break missingId;
      }

      id = R.id.cvStorage;
      MaterialCardView cvStorage = ViewBindings.findChildViewById(rootView, id);
      if (cvStorage == null) {
        break missingId;
      }

      id = R.id.cvUnlockLifetimeAccess;
      MaterialCardView cvUnlockLifetimeAccess = ViewBindings.findChildViewById(rootView, id);
      if (cvUnlockLifetimeAccess == null) {
        break missingId;
      }

      id = R.id.cvWhatsappCleaner;
      MaterialCardView cvWhatsappCleaner = ViewBindings.findChildViewById(rootView, id);
      if (cvWhatsappCleaner == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since it is the tree's top view. The cast fails
      // immediately if bind was given any other kind of root view.
      ConstraintLayout dashBord = (ConstraintLayout) rootView;

      // The lookups continue in field order. The first missing view stops the search, so later ids
      // are never checked and only one missing id is ever reported per call.
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ivAppManager;
      AppCompatImageView ivAppManager = ViewBindings.findChildViewById(rootView, id);
      if (ivAppManager == null) {
        break missingId;
      }

      id = R.id.ivZalmeNia;
      AppCompatImageView ivZalmeNia = ViewBindings.findChildViewById(rootView, id);
      if (ivZalmeNia == null) {
        break missingId;
      }

      id = R.id.ivFileManager;
      AppCompatImageView ivFileManager = ViewBindings.findChildViewById(rootView, id);
      if (ivFileManager == null) {
        break missingId;
      }

      id = R.id.ivMemory;
      AppCompatImageView ivMemory = ViewBindings.findChildViewById(rootView, id);
      if (ivMemory == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivWhatsappCleaner;
      AppCompatImageView ivWhatsappCleaner = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsappCleaner == null) {
        break missingId;
      }

      id = R.id.lottieLoadingRecommendation;
      LottieAnimationView lottieLoadingRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoadingRecommendation == null) {
        break missingId;
      }

      id = R.id.pbStorage;
      LinearProgressIndicator pbStorage = ViewBindings.findChildViewById(rootView, id);
      if (pbStorage == null) {
        break missingId;
      }

      id = R.id.rvRecommended;
      NonScrollRecyclerView rvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommended == null) {
        break missingId;
      }

      id = R.id.tvAppManagerMessage;
      MaterialTextView tvAppManagerMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAppManagerMessage == null) {
        break missingId;
      }

      id = R.id.tvAppManagerTitle;
      MaterialTextView tvAppManagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppManagerTitle == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatImageView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAvailableStorage;
      MaterialTextView tvAvailableStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableStorage == null) {
        break missingId;
      }

      id = R.id.tvZalmeNiaMessage;
      MaterialTextView tvZalmeNiaMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvZalmeNiaMessage == null) {
        break missingId;
      }

      id = R.id.tvZalmeNiaTitle;
      MaterialTextView tvZalmeNiaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZalmeNiaTitle == null) {
        break missingId;
      }

      id = R.id.tvFileManagerMessage;
      MaterialTextView tvFileManagerMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFileManagerMessage == null) {
        break missingId;
      }

      id = R.id.tvFileManagerTitle;
      MaterialTextView tvFileManagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileManagerTitle == null) {
        break missingId;
      }

      id = R.id.tvLabelAvailableStorage;
      MaterialTextView tvLabelAvailableStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAvailableStorage == null) {
        break missingId;
      }

      id = R.id.tvLabelStorageUsed;
      MaterialTextView tvLabelStorageUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelStorageUsed == null) {
        break missingId;
      }

      id = R.id.tvQuickScan;
      MaterialCardView tvQuickScan = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickScan == null) {
        break missingId;
      }

      id = R.id.tvRecommended;
      MaterialTextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = R.id.tvStorageProgress;
      MaterialTextView tvStorageProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageProgress == null) {
        break missingId;
      }

      id = R.id.tvUnlockLifetimeAccessBody;
      MaterialTextView tvUnlockLifetimeAccessBody = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockLifetimeAccessBody == null) {
        break missingId;
      }

      id = R.id.tvUnlockLifetimeAccessTitle;
      MaterialTextView tvUnlockLifetimeAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockLifetimeAccessTitle == null) {
        break missingId;
      }

      id = R.id.tvWhatsappCleanerMessage;
      MaterialTextView tvWhatsappCleanerMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsappCleanerMessage == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every required view was found under its id.
      id = R.id.tvWhatsappCleanerTitle;
      MaterialTextView tvWhatsappCleanerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsappCleanerTitle == null) {
        break missingId;
      }

      // The root is cast a second time and passed as rootView, next to dashBord, so both fields
      // hold the same object.
      return new ActivityHomeBinding((ConstraintLayout) rootView, btnShow, cvAppManager,
          cvZalmeNia, cvFileManager, cvStorage, cvUnlockLifetimeAccess, cvWhatsappCleaner,
          dashBord, guideLine, ivAppManager, ivZalmeNia, ivFileManager, ivMemory, ivSetting,
          ivWhatsappCleaner, lottieLoadingRecommendation, pbStorage, rvRecommended,
          tvAppManagerMessage, tvAppManagerTitle, tvAppName, tvAvailableStorage,
          tvZalmeNiaMessage, tvZalmeNiaTitle, tvFileManagerMessage, tvFileManagerTitle,
          tvLabelAvailableStorage, tvLabelStorageUsed, tvQuickScan, tvRecommended,
          tvStorageProgress, tvUnlockLifetimeAccessBody, tvUnlockLifetimeAccessTitle,
          tvWhatsappCleanerMessage, tvWhatsappCleanerTitle);
    }
    // Turns the numeric id into its full resource name, such as package:id/cvUnlockLifetimeAccess,
    // so the message names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching that type also catch a layout that lacks
    // a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
