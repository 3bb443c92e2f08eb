/*
 * Holds typed references to the views of the activity_file_manager layout, so an activity can
 * reach them without repeated lookups. Callers get an instance from inflate, which builds the
 * layout and then hands it to bind, or they call bind directly on a view tree that already exists.
 * bind finds every required child by ID in a fixed order. It either returns a fully populated
 * instance or throws, so a returned binding never holds a null view. Every view field is final and
 * is set once in the private constructor.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * Only the static factories can create instances, because the constructor is private; the view
 * fields are public so callers can use them directly.
 */
public final class ActivityFileManagerBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed through getRoot; bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Guideline chartDivider;

  @NonNull public final MaterialCardView cvGraphCard;

  @NonNull public final MaterialCardView cvImage;

  @NonNull public final MaterialCardView cvOther;

  @NonNull public final MaterialCardView cvVideo;

  @NonNull public final MaterialDivider divider;

  @NonNull public final ConstraintLayout fileListView;

  @NonNull public final MaterialButton ivBack;

  @NonNull public final CircularProgressIndicator progress;

  @NonNull public final ConstraintLayout progressLayout;

  @NonNull public final RecyclerView rvFileManager;

  @NonNull public final MaterialTextView tvChartCenterText;

  @NonNull public final MaterialTextView tvImage;

  @NonNull public final MaterialTextView tvOther;

  @NonNull public final MaterialTextView tvPageTitle;

  @NonNull public final MaterialTextView tvProgress;

  @NonNull public final MaterialTextView tvProgressPercentage;

  @NonNull public final MaterialTextView tvProgressTitle;

  @NonNull public final MaterialTextView tvVideo;

  @NonNull public final PieChart whatsappChart;

  /**
   * Receives views that bind has already checked for null; bind is the only caller.
   */
  private ActivityFileManagerBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Guideline chartDivider,
      @NonNull MaterialCardView cvGraphCard,
      @NonNull MaterialCardView cvImage,
      @NonNull MaterialCardView cvOther,
      @NonNull MaterialCardView cvVideo,
      @NonNull MaterialDivider divider,
      @NonNull ConstraintLayout fileListView,
      @NonNull MaterialButton ivBack,
      @NonNull CircularProgressIndicator progress,
      @NonNull ConstraintLayout progressLayout,
      @NonNull RecyclerView rvFileManager,
      @NonNull MaterialTextView tvChartCenterText,
      @NonNull MaterialTextView tvImage,
      @NonNull MaterialTextView tvOther,
      @NonNull MaterialTextView tvPageTitle,
      @NonNull MaterialTextView tvProgress,
      @NonNull MaterialTextView tvProgressPercentage,
      @NonNull MaterialTextView tvProgressTitle,
      @NonNull MaterialTextView tvVideo,
      @NonNull PieChart whatsappChart) {
    this.rootView = rootView;
    this.chartDivider = chartDivider;
    this.cvGraphCard = cvGraphCard;
    this.cvImage = cvImage;
    this.cvOther = cvOther;
    this.cvVideo = cvVideo;
    this.divider = divider;
    this.fileListView = fileListView;
    this.ivBack = ivBack;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.rvFileManager = rvFileManager;
    this.tvChartCenterText = tvChartCenterText;
    this.tvImage = tvImage;
    this.tvOther = tvOther;
    this.tvPageTitle = tvPageTitle;
    this.tvProgress = tvProgress;
    this.tvProgressPercentage = tvProgressPercentage;
    this.tvProgressTitle = tvProgressTitle;
    this.tvVideo = tvVideo;
    this.whatsappChart = whatsappChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind was given, so the binding and the view tree it wraps share
    // one root.
    return rootView;
  }

  @NonNull
  public static ActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment so the inflater returns the layout root itself rather than the
    // parent. The parent is still passed so the root gets layout params that match it.
    View root = inflater.inflate(R.layout.activity_file_manager, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout that lacks any required ID fails here.
    return bind(root);
  }

  @NonNull
  public static ActivityFileManagerBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a failed lookup it still names the missing
    // view once the block exits.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the exception below. Checks run in field order, so only the first missing
    // view is reported.
    missingId: {
      id = R.id.chartDivider;
      // Searches the descendants of rootView for this ID; a null result means the layout has no
      // such view.
      Guideline chartDivider = ViewBindings.findChildViewById(rootView, id);
      if (chartDivider == null) {
        break missingId;
      }

      id = R.id.cvGraphCard;
      MaterialCardView cvGraphCard = ViewBindings.findChildViewById(rootView, id);
      if (cvGraphCard == null) {
        break missingId;
      }

      id = R.id.cvImage;
      MaterialCardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.cvOther;
      MaterialCardView cvOther = ViewBindings.findChildViewById(rootView, id);
      if (cvOther == null) {
        break missingId;
      }

      id = R.id.cvVideo;
      MaterialCardView cvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cvVideo == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fileListView;
      ConstraintLayout fileListView = ViewBindings.findChildViewById(rootView, id);
      if (fileListView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      MaterialButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.rvFileManager;
      RecyclerView rvFileManager = ViewBindings.findChildViewById(rootView, id);
      if (rvFileManager == null) {
        break missingId;
      }

      id = R.id.tvChartCenterText;
      MaterialTextView tvChartCenterText = ViewBindings.findChildViewById(rootView, id);
      if (tvChartCenterText == null) {
        break missingId;
      }

      id = R.id.tvImage;
      MaterialTextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tvOther;
      MaterialTextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      MaterialTextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      MaterialTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvProgressPercentage;
      MaterialTextView tvProgressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercentage == null) {
        break missingId;
      }

      id = R.id.tvProgressTitle;
      MaterialTextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      MaterialTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.whatsappChart;
      // This is the last lookup, so reaching the return below means all twenty child views were
      // found.
      PieChart whatsappChart = ViewBindings.findChildViewById(rootView, id);
      if (whatsappChart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new ActivityFileManagerBinding((ConstraintLayout) rootView, chartDivider,
          cvGraphCard, cvImage, cvOther, cvVideo, divider, fileListView, ivBack, progress,
          progressLayout, rvFileManager, tvChartCenterText, tvImage, tvOther, tvPageTitle,
          tvProgress, tvProgressPercentage, tvProgressTitle, tvVideo, whatsappChart);
    }
    // Reached only through a break, so id is the first ID that was not found; getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
