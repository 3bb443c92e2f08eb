/*
 * Binds the quick-scan screen's layout by finding 12 of its descendant views by id and holding
 * each in a typed final field. Both inflate overloads end in bind, which checks the ids in a fixed
 * order and either returns a binding with every view set or throws, naming the first missing id.
 * The root must be a ConstraintLayout, because bind casts it and getRoot returns it as one.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityQuickScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, it is assigned once from a lookup that bind has already checked
   * is not null.
   */
  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnFinishCleaning;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * This and quickScanLayout are nested ConstraintLayouts found under the root. They are separate
   * from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final ConstraintLayout quickScanLayout;

  @NonNull
  public final RecyclerView rvQuickScan;

  @NonNull
  public final MaterialDivider topDivider;

  /**
   * Typed as a plain TextView, unlike tvNoJunkFound and tvTotalSelected, so any TextView subclass
   * under this id binds. The MaterialTextView fields require that class or a subclass.
   */
  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final MaterialTextView tvNoJunkFound;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final MaterialTextView tvTotalSelected;

  /**
   * Parameters are matched by position. The three TextView parameters and the two ConstraintLayout
   * parameters sit among same-typed neighbours, so reordering the call in bind would compile but
   * would swap views.
   */
  private ActivityQuickScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnFinishCleaning,
      @NonNull CircularProgressIndicator progress, @NonNull ConstraintLayout progressLayout,
      @NonNull ConstraintLayout quickScanLayout, @NonNull RecyclerView rvQuickScan,
      @NonNull MaterialDivider topDivider, @NonNull TextView tvMessage,
      @NonNull MaterialTextView tvNoJunkFound, @NonNull TextView tvPercentage,
      @NonNull TextView tvProgress, @NonNull MaterialTextView tvTotalSelected) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFinishCleaning = btnFinishCleaning;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.quickScanLayout = quickScanLayout;
    this.rvQuickScan = rvQuickScan;
    this.topDivider = topDivider;
    this.tvMessage = tvMessage;
    this.tvNoJunkFound = tvNoJunkFound;
    this.tvPercentage = tvPercentage;
    this.tvProgress = tvProgress;
    this.tvTotalSelected = tvTotalSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the caller must place the returned root in a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params. Adding is done
    // on the next step and only when attachToParent is true, which then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_quick_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickScanBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a successful pass ends in the return, and any null lookup breaks out to the
    // throw.
    missingId: {
      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFinishCleaning;
      MaterialButton btnFinishCleaning = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishCleaning == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.quickScanLayout;
      ConstraintLayout quickScanLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickScanLayout == null) {
        break missingId;
      }

      id = R.id.rvQuickScan;
      RecyclerView rvQuickScan = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickScan == null) {
        break missingId;
      }

      id = R.id.topDivider;
      MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvNoJunkFound;
      MaterialTextView tvNoJunkFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoJunkFound == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTotalSelected;
      MaterialTextView tvTotalSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSelected == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed. A root of another type fails here
      // with a class-cast error instead of the missing-view message.
      return new ActivityQuickScanBinding((ConstraintLayout) rootView, btnBack, btnFinishCleaning,
          progress, progressLayout, quickScanLayout, rvQuickScan, topDivider, tvMessage,
          tvNoJunkFound, tvPercentage, tvProgress, tvTotalSelected);
    }
    // Reached only through a break. Example: if btnBack and btnFinishCleaning are found but
    // progress is not, id is R.id.progress, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
