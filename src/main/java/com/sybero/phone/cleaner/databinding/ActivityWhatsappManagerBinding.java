/*
 * Gives typed, final references to nineteen child views of the activity_whatsapp_manager layout,
 * among them a PieChart from the MPAndroidChart library, two nested ConstraintLayouts, a Guideline
 * and a progress indicator with its texts. Either inflate overload creates the tree and passes it
 * to bind. bind fetches every ID in a fixed order and hands the results to the private
 * constructor. A missing view stops the process and raises a NullPointerException naming its
 * resource ID, so a successfully returned binding never holds a null field.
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

public final class ActivityWhatsappManagerBinding implements ViewBinding {
  /**
   * The root view that getRoot returns. bind casts to this type unconditionally, so the layout's
   * top-level element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is an invisible positioning reference for ConstraintLayout. bind still requires it
   * to be present, just like the visible views.
   */
  @NonNull
  public final Guideline chartDivider;

  @NonNull
  public final MaterialCardView cvGraphCard;

  @NonNull
  public final MaterialCardView cvImage;

  @NonNull
  public final MaterialCardView cvOther;

  @NonNull
  public final MaterialCardView cvVideo;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialButton ivBack;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * This is a nested ConstraintLayout, and whatsAppLayout is another. Child lookups search below
   * the root at any depth, so these containers and any fields nested inside them are all bound
   * from the single root.
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final RecyclerView rvWhatsApp;

  @NonNull
  public final MaterialTextView tvChartCenterText;

  @NonNull
  public final MaterialTextView tvImage;

  @NonNull
  public final MaterialTextView tvOther;

  @NonNull
  public final MaterialTextView tvPageTitle;

  @NonNull
  public final MaterialTextView tvProgress;

  @NonNull
  public final MaterialTextView tvProgressTitle;

  @NonNull
  public final MaterialTextView tvVideo;

  @NonNull
  public final ConstraintLayout whatsAppLayout;

  /**
   * The chart is only located here. Data, styling and listeners are left to whoever uses this
   * binding.
   */
  @NonNull
  public final PieChart whatsappChart;

  /**
   * The constructor is private, so an instance exists only after bind has found all nineteen
   * children. Arguments are stored in the order they arrive, with no further checks.
   */
  private ActivityWhatsappManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline chartDivider, @NonNull MaterialCardView cvGraphCard,
      @NonNull MaterialCardView cvImage, @NonNull MaterialCardView cvOther,
      @NonNull MaterialCardView cvVideo, @NonNull MaterialDivider divider,
      @NonNull MaterialButton ivBack, @NonNull CircularProgressIndicator progress,
      @NonNull ConstraintLayout progressLayout, @NonNull RecyclerView rvWhatsApp,
      @NonNull MaterialTextView tvChartCenterText, @NonNull MaterialTextView tvImage,
      @NonNull MaterialTextView tvOther, @NonNull MaterialTextView tvPageTitle,
      @NonNull MaterialTextView tvProgress, @NonNull MaterialTextView tvProgressTitle,
      @NonNull MaterialTextView tvVideo, @NonNull ConstraintLayout whatsAppLayout,
      @NonNull PieChart whatsappChart) {
    this.rootView = rootView;
    this.chartDivider = chartDivider;
    this.cvGraphCard = cvGraphCard;
    this.cvImage = cvImage;
    this.cvOther = cvOther;
    this.cvVideo = cvVideo;
    this.divider = divider;
    this.ivBack = ivBack;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.rvWhatsApp = rvWhatsApp;
    this.tvChartCenterText = tvChartCenterText;
    this.tvImage = tvImage;
    this.tvOther = tvOther;
    this.tvPageTitle = tvPageTitle;
    this.tvProgress = tvProgress;
    this.tvProgressTitle = tvProgressTitle;
    this.tvVideo = tvVideo;
    this.whatsAppLayout = whatsAppLayout;
    this.whatsappChart = whatsappChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The shorthand form inflates without a container, so the root has no parent layout parameters
   * and is not attached.
   */
  @NonNull
  public static ActivityWhatsappManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsappManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root and not the
    // parent, which is the object bind expects.
    View root = inflater.inflate(R.layout.activity_whatsapp_manager, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsappManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search, so a break leaves it holding the ID that failed. For
    // example, if progressLayout is missing, every lookup up to progress has succeeded and id
    // equals R.id.progressLayout when control reaches the error code below.
    missingId: {
      id = R.id.chartDivider;
      // The lookup's generic result is cast to the declared type on assignment. A view of the
      // wrong class under this ID throws ClassCastException rather than being treated as missing.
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

      id = R.id.rvWhatsApp;
      RecyclerView rvWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (rvWhatsApp == null) {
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

      id = R.id.whatsAppLayout;
      ConstraintLayout whatsAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppLayout == null) {
        break missingId;
      }

      id = R.id.whatsappChart;
      PieChart whatsappChart = ViewBindings.findChildViewById(rootView, id);
      if (whatsappChart == null) {
        break missingId;
      }

      // Only reached when all nineteen lookups return non-null. The argument order must match the
      // constructor's parameter list exactly, because several neighbouring parameters share the
      // same type and a swap would still compile.
      return new ActivityWhatsappManagerBinding((ConstraintLayout) rootView, chartDivider,
          cvGraphCard, cvImage, cvOther, cvVideo, divider, ivBack, progress, progressLayout,
          rvWhatsApp, tvChartCenterText, tvImage, tvOther, tvPageTitle, tvProgress, tvProgressTitle,
          tvVideo, whatsAppLayout, whatsappChart);
    }
    // The numeric ID is turned into its resource name so that the exception message identifies the
    // view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
