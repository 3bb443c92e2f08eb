/*
 * Binds the survey screen layout, giving typed access to its back and start buttons, two Group
 * views, images, text views, a LinearProgressIndicator and a ViewPager2. inflate creates the tree
 * from R.layout.activity_survey and hands it to bind. bind resolves each id in turn and builds the
 * instance through the private constructor only once all thirteen children are found. A missing
 * child stops the lookups and raises an exception naming that id, so a caller never gets a binding
 * with a null field.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnStartSurvey;

  /**
   * A ConstraintLayout Group, found by id the same way as the visible children.
   */
  @NonNull
  public final Group groupStartSurvey;

  @NonNull
  public final Group groupThankYou;

  @NonNull
  public final AppCompatImageView ivFeedback;

  @NonNull
  public final AppCompatImageView ivThankYou;

  @NonNull
  public final LinearProgressIndicator seekSurveyFeedback;

  @NonNull
  public final MaterialDivider topDivider;

  @NonNull
  public final MaterialTextView tvCurrentPage;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvThankYou;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so the only way to get an instance is through bind, after all thirteen lookups have
   * returned non-null.
   */
  private ActivitySurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnStartSurvey,
      @NonNull Group groupStartSurvey, @NonNull Group groupThankYou,
      @NonNull AppCompatImageView ivFeedback, @NonNull AppCompatImageView ivThankYou,
      @NonNull LinearProgressIndicator seekSurveyFeedback, @NonNull MaterialDivider topDivider,
      @NonNull MaterialTextView tvCurrentPage, @NonNull MaterialTextView tvDescription,
      @NonNull MaterialTextView tvThankYou, @NonNull MaterialTextView tvTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStartSurvey = btnStartSurvey;
    this.groupStartSurvey = groupStartSurvey;
    this.groupThankYou = groupThankYou;
    this.ivFeedback = ivFeedback;
    this.ivThankYou = ivThankYou;
    this.seekSurveyFeedback = seekSurveyFeedback;
    this.topDivider = topDivider;
    this.tvCurrentPage = tvCurrentPage;
    this.tvDescription = tvDescription;
    this.tvThankYou = tvThankYou;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached for the caller to place.
   */
  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout params, so root stays the inflated view
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    // Breaking out leaves id set to the view that was not found.
    int id;
    // Ids are checked in field order and the first miss ends the block: if both tvTitle and
    // viewpager are absent, only tvTitle is reported.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches below rootView, not rootView itself, and a view of another
      // class with this id throws ClassCastException at the assignment.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnStartSurvey;
      MaterialButton btnStartSurvey = ViewBindings.findChildViewById(rootView, id);
      if (btnStartSurvey == null) {
        break missingId;
      }

      id = R.id.groupStartSurvey;
      // Group views are looked up and null-checked like any other child.
      Group groupStartSurvey = ViewBindings.findChildViewById(rootView, id);
      if (groupStartSurvey == null) {
        break missingId;
      }

      id = R.id.groupThankYou;
      Group groupThankYou = ViewBindings.findChildViewById(rootView, id);
      if (groupThankYou == null) {
        break missingId;
      }

      id = R.id.ivFeedback;
      AppCompatImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.ivThankYou;
      AppCompatImageView ivThankYou = ViewBindings.findChildViewById(rootView, id);
      if (ivThankYou == null) {
        break missingId;
      }

      id = R.id.seekSurveyFeedback;
      LinearProgressIndicator seekSurveyFeedback = ViewBindings.findChildViewById(rootView, id);
      if (seekSurveyFeedback == null) {
        break missingId;
      }

      id = R.id.topDivider;
      MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvCurrentPage;
      MaterialTextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      MaterialTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvThankYou;
      MaterialTextView tvThankYou = ViewBindings.findChildViewById(rootView, id);
      if (tvThankYou == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Last lookup; passing it means every field has a non-null value.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is reused as the binding's root rather than looked up.
      return new ActivitySurveyBinding((ConstraintLayout) rootView, btnBack, btnStartSurvey,
          groupStartSurvey, groupThankYou, ivFeedback, ivThankYou, seekSurveyFeedback, topDivider,
          tvCurrentPage, tvDescription, tvThankYou, tvTitle, viewpager);
    }
    // Looks up the resource name of the id left by the break so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException matches the @NonNull field that would otherwise have held null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
