/*
 * Binds the views of the layout read from R.layout.activity_clean_guide to eighteen typed fields.
 * These include a quick-clean button, several MaterialCardViews, an MPAndroidChart PieChart with a
 * separate centre text view, a RecyclerView and seven MaterialTextViews. inflate builds the view
 * tree and passes its root to bind. bind looks up each id in declaration order and constructs the
 * binding only if every view is found; otherwise it throws an exception naming the first missing
 * id. Instances exist only through inflate or bind, since the constructor is private and every
 * field is final.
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
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityZalmeNiaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnQuickClean;

  @NonNull
  public final MaterialCardView cvUnnecessaryData;

  /**
   * A PieChart from the MPAndroidChart library. The layout must declare that class under
   * dataChart, or the assignment in bind fails with a cast error.
   */
  @NonNull
  public final PieChart dataChart;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialButton ivBack;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final RecyclerView rvZalmeNia;

  @NonNull
  public final MaterialTextView tvChartCenterText;

  @NonNull
  public final MaterialTextView tvDataDescription;

  @NonNull
  public final MaterialTextView tvDataTitle;

  @NonNull
  public final MaterialTextView tvHiddenCache;

  @NonNull
  public final MaterialTextView tvInstalledApk;

  @NonNull
  public final MaterialTextView tvLargeFile;

  @NonNull
  public final MaterialTextView tvOther;

  @NonNull
  public final MaterialCardView viewHiddenCache;

  @NonNull
  public final MaterialCardView viewInstalledApk;

  @NonNull
  public final MaterialCardView viewLargeFile;

  @NonNull
  public final MaterialCardView viewOther;

  /**
   * The nineteen parameters must stay in the same order as the arguments in bind. Many share a
   * type (two MaterialButtons, six MaterialCardViews, seven MaterialTextViews), so a reordering
   * would still compile but bind the wrong views.
   */
  private ActivityZalmeNiaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnQuickClean, @NonNull MaterialCardView cvUnnecessaryData,
      @NonNull PieChart dataChart, @NonNull MaterialDivider divider, @NonNull MaterialButton ivBack,
      @NonNull MaterialCardView materialCardView, @NonNull RecyclerView rvZalmeNia,
      @NonNull MaterialTextView tvChartCenterText, @NonNull MaterialTextView tvDataDescription,
      @NonNull MaterialTextView tvDataTitle, @NonNull MaterialTextView tvHiddenCache,
      @NonNull MaterialTextView tvInstalledApk, @NonNull MaterialTextView tvLargeFile,
      @NonNull MaterialTextView tvOther, @NonNull MaterialCardView viewHiddenCache,
      @NonNull MaterialCardView viewInstalledApk, @NonNull MaterialCardView viewLargeFile,
      @NonNull MaterialCardView viewOther) {
    this.rootView = rootView;
    this.btnQuickClean = btnQuickClean;
    this.cvUnnecessaryData = cvUnnecessaryData;
    this.dataChart = dataChart;
    this.divider = divider;
    this.ivBack = ivBack;
    this.materialCardView = materialCardView;
    this.rvZalmeNia = rvZalmeNia;
    this.tvChartCenterText = tvChartCenterText;
    this.tvDataDescription = tvDataDescription;
    this.tvDataTitle = tvDataTitle;
    this.tvHiddenCache = tvHiddenCache;
    this.tvInstalledApk = tvInstalledApk;
    this.tvLargeFile = tvLargeFile;
    this.tvOther = tvOther;
    this.viewHiddenCache = viewHiddenCache;
    this.viewInstalledApk = viewInstalledApk;
    this.viewLargeFile = viewLargeFile;
    this.viewOther = viewOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalmeNiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalmeNiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is activity_clean_guide, not a name derived from this class.
    // attachToRoot is false so the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_clean_guide, parent, false);
    // A null parent combined with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalmeNiaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Any null lookup breaks to the error path with id naming that view. Because the block ends in
    // a return, that path runs only after a break.
    missingId: {
      id = R.id.btnQuickClean;
      MaterialButton btnQuickClean = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickClean == null) {
        break missingId;
      }

      id = R.id.cvUnnecessaryData;
      MaterialCardView cvUnnecessaryData = ViewBindings.findChildViewById(rootView, id);
      if (cvUnnecessaryData == null) {
        break missingId;
      }

      id = R.id.dataChart;
      // findChildViewById is generic, so the type check happens at this assignment. A view of
      // another class under this id throws a ClassCastException, not the missing-view error.
      PieChart dataChart = ViewBindings.findChildViewById(rootView, id);
      if (dataChart == null) {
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

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.rvZalmeNia;
      RecyclerView rvZalmeNia = ViewBindings.findChildViewById(rootView, id);
      if (rvZalmeNia == null) {
        break missingId;
      }

      id = R.id.tvChartCenterText;
      MaterialTextView tvChartCenterText = ViewBindings.findChildViewById(rootView, id);
      if (tvChartCenterText == null) {
        break missingId;
      }

      id = R.id.tvDataDescription;
      MaterialTextView tvDataDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDataDescription == null) {
        break missingId;
      }

      id = R.id.tvDataTitle;
      MaterialTextView tvDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTitle == null) {
        break missingId;
      }

      id = R.id.tvHiddenCache;
      MaterialTextView tvHiddenCache = ViewBindings.findChildViewById(rootView, id);
      if (tvHiddenCache == null) {
        break missingId;
      }

      id = R.id.tvInstalledApk;
      MaterialTextView tvInstalledApk = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalledApk == null) {
        break missingId;
      }

      id = R.id.tvLargeFile;
      MaterialTextView tvLargeFile = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeFile == null) {
        break missingId;
      }

      id = R.id.tvOther;
      MaterialTextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.viewHiddenCache;
      MaterialCardView viewHiddenCache = ViewBindings.findChildViewById(rootView, id);
      if (viewHiddenCache == null) {
        break missingId;
      }

      id = R.id.viewInstalledApk;
      MaterialCardView viewInstalledApk = ViewBindings.findChildViewById(rootView, id);
      if (viewInstalledApk == null) {
        break missingId;
      }

      id = R.id.viewLargeFile;
      MaterialCardView viewLargeFile = ViewBindings.findChildViewById(rootView, id);
      if (viewLargeFile == null) {
        break missingId;
      }

      id = R.id.viewOther;
      MaterialCardView viewOther = ViewBindings.findChildViewById(rootView, id);
      if (viewOther == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a ConstraintLayout; any other root throws
      // a ClassCastException here.
      return new ActivityZalmeNiaBinding((ConstraintLayout) rootView, btnQuickClean,
          cvUnnecessaryData, dataChart, divider, ivBack, materialCardView, rvZalmeNia,
          tvChartCenterText, tvDataDescription, tvDataTitle, tvHiddenCache, tvInstalledApk,
          tvLargeFile, tvOther, viewHiddenCache, viewInstalledApk, viewLargeFile, viewOther);
    }
    // For example, if tvOther is missing, id is R.id.tvOther, the message ends with its resource
    // name, and the four card lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
