/*
 * Holds typed references to the views of the result screen layout so callers can reach them
 * without repeated lookups. A caller gets an instance from inflate, which inflates
 * R.layout.activity_result and passes its root to bind, or calls bind directly on a tree that is
 * already inflated. bind looks up each of the twelve required children by resource id in a fixed
 * order and builds the object only when all are found. The first absent child ends the search and
 * raises an exception naming its id.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final LottieAnimationView doneAnimation;

  @NonNull
  public final TextView freeSpaceLabel;

  @NonNull
  public final AppCompatImageView ivClean;

  /**
   * A ConstraintLayout Group, so changing its visibility also changes the visibility of every view
   * it references.
   */
  @NonNull
  public final Group lableView;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * Also a Group, letting the progress-related views it references be shown or hidden together.
   */
  @NonNull
  public final Group progressView;

  @NonNull
  public final TextView savedSpaceLabel;

  @NonNull
  public final MaterialTextView tvDone;

  @NonNull
  public final MaterialTextView tvFreeSpace;

  @NonNull
  public final MaterialTextView tvSavedSpace;

  /**
   * Private, so instances only come from bind after every lookup has succeeded, which is what
   * keeps each public field non-null.
   */
  private ActivityResultBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull MaterialDivider divider, @NonNull LottieAnimationView doneAnimation,
      @NonNull TextView freeSpaceLabel, @NonNull AppCompatImageView ivClean,
      @NonNull Group lableView, @NonNull CircularProgressIndicator progress,
      @NonNull Group progressView, @NonNull TextView savedSpaceLabel,
      @NonNull MaterialTextView tvDone, @NonNull MaterialTextView tvFreeSpace,
      @NonNull MaterialTextView tvSavedSpace) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.divider = divider;
    this.doneAnimation = doneAnimation;
    this.freeSpaceLabel = freeSpaceLabel;
    this.ivClean = ivClean;
    this.lableView = lableView;
    this.progress = progress;
    this.progressView = progressView;
    this.savedSpaceLabel = savedSpaceLabel;
    this.tvDone = tvDone;
    this.tvFreeSpace = tvFreeSpace;
    this.tvSavedSpace = tvSavedSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout attributes take effect only once it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, because attaching inside
    // inflate would return the parent rather than the layout root that bind needs; the add is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // error path below.
    missingId: {
      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.doneAnimation;
      LottieAnimationView doneAnimation = ViewBindings.findChildViewById(rootView, id);
      if (doneAnimation == null) {
        break missingId;
      }

      id = R.id.freeSpaceLabel;
      TextView freeSpaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeSpaceLabel == null) {
        break missingId;
      }

      id = R.id.ivClean;
      AppCompatImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = R.id.lableView;
      Group lableView = ViewBindings.findChildViewById(rootView, id);
      if (lableView == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressView;
      Group progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.savedSpaceLabel;
      TextView savedSpaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (savedSpaceLabel == null) {
        break missingId;
      }

      id = R.id.tvDone;
      MaterialTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvFreeSpace;
      MaterialTextView tvFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpace == null) {
        break missingId;
      }

      id = R.id.tvSavedSpace;
      MaterialTextView tvSavedSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedSpace == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityResultBinding((ConstraintLayout) rootView, btnBack, divider,
          doneAnimation, freeSpaceLabel, ivClean, lableView, progress, progressView,
          savedSpaceLabel, tvDone, tvFreeSpace, tvSavedSpace);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
