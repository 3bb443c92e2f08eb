/*
 * Binds the onboarding screen's layout to seven typed child views: a next button, a ViewPager2,
 * four linear progress indicators and a LinearLayout. inflate produces the root from
 * R.layout.activity_on_boarding and passes it to bind, which looks up each child by id in a fixed
 * order and throws NullPointerException naming the first id it cannot find.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Instances come only from bind, so every field is non-null and points into the tree under
 * getRoot.
 */
public final class ActivityOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ViewPager2 introViewPager;

  @NonNull
  public final LinearProgressIndicator ivProgress1;

  @NonNull
  public final LinearProgressIndicator ivProgress2;

  @NonNull
  public final LinearProgressIndicator ivProgress3;

  @NonNull
  public final LinearProgressIndicator ivProgress4;

  @NonNull
  public final LinearLayout llProgress;

  /**
   * Stores the references without checking them; the non-null guarantee comes from the checks in
   * bind.
   */
  private ActivityOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull ViewPager2 introViewPager,
      @NonNull LinearProgressIndicator ivProgress1, @NonNull LinearProgressIndicator ivProgress2,
      @NonNull LinearProgressIndicator ivProgress3, @NonNull LinearProgressIndicator ivProgress4,
      @NonNull LinearLayout llProgress) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.introViewPager = introViewPager;
    this.ivProgress1 = ivProgress1;
    this.ivProgress2 = ivProgress2;
    this.ivProgress3 = ivProgress3;
    this.ivProgress4 = ivProgress4;
    this.llProgress = llProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false gives the root LayoutParams suited to the
    // parent and leaves the returned view as the layout root that bind casts.
    View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout containing all seven ids; otherwise it throws
   * ClassCastException or NullPointerException.
   */
  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When several ids are missing, the first in this order is reported; with ivProgress2 and
    // llProgress both absent, the message names ivProgress2.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.introViewPager;
      ViewPager2 introViewPager = ViewBindings.findChildViewById(rootView, id);
      if (introViewPager == null) {
        break missingId;
      }

      id = R.id.ivProgress1;
      LinearProgressIndicator ivProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress1 == null) {
        break missingId;
      }

      id = R.id.ivProgress2;
      LinearProgressIndicator ivProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress2 == null) {
        break missingId;
      }

      id = R.id.ivProgress3;
      LinearProgressIndicator ivProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress3 == null) {
        break missingId;
      }

      id = R.id.ivProgress4;
      LinearProgressIndicator ivProgress4 = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress4 == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      // The cast happens after all lookups, so a missing child is reported before a wrong root
      // type.
      return new ActivityOnBoardingBinding((ConstraintLayout) rootView, btnNext, introViewPager,
          ivProgress1, ivProgress2, ivProgress3, ivProgress4, llProgress);
    }
    // id still holds the failing lookup's id, so the message ends with that view's resource name,
    // such as :id/llProgress.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
