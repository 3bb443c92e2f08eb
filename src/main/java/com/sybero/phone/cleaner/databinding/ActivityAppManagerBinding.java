/*
 * Wraps the activity_app_manager layout so code can reach its views through typed final fields
 * instead of repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods or hands an already inflated root to bind. Both paths end in bind, which looks up every
 * required id under the root in a fixed order and passes the results to the private constructor
 * only when all of them are found. The first absent id stops the lookup and is reported by
 * resource name in a NullPointerException, so a half-filled binding is never built. Once built,
 * the object holds the root and the view references and never reassigns them, since every field is
 * final.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * Implements ViewBinding so an instance can be passed wherever that interface is expected.
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityAppManagerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the view it
   * receives to ConstraintLayout, so the layout's root element must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and assigned once in the constructor. Each one is non-null
   * because bind builds the binding only after every lookup has returned a view. The declared type
   * follows the element class in the layout.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnGraphDataSelection;

  /**
   * Typed as AppCompatImageView even though the name starts with btn. The three btnInfo fields
   * share this type, while the two btn fields above are MaterialButton, so the two groups cannot
   * be handled through a common button type.
   */
  @NonNull
  public final AppCompatImageView btnInfoAppUsage;

  @NonNull
  public final AppCompatImageView btnInfoDataDrainers;

  @NonNull
  public final AppCompatImageView btnInfoStorageDrainers;

  /**
   * The nine MaterialCardView fields from here on are separate elements, each with its own id.
   * Adding a card to this set means adding a field, a constructor parameter and assignment, a
   * lookup in bind and an argument in bind's constructor call, all at matching positions.
   */
  @NonNull
  public final MaterialCardView cvAppUsageGraph;

  @NonNull
  public final MaterialCardView cvAppsStorageUsage;

  @NonNull
  public final MaterialCardView cvDataHeavyApps;

  @NonNull
  public final MaterialCardView cvInstalledApps;

  @NonNull
  public final MaterialCardView cvScreenTime;

  @NonNull
  public final MaterialCardView cvStorageHeavyApps;

  @NonNull
  public final MaterialCardView cvSystemApps;

  @NonNull
  public final MaterialCardView cvTimesOpened;

  @NonNull
  public final MaterialCardView cvUnUsedApps;

  /**
   * ivDataUsingApp1 to 4 form one of five groups of four ShapeableImageView slots. The same 1-to-4
   * numbering repeats for ScreenTime, StorageUsing, TimesOpened and UnUsed. Numbering starts at 1,
   * so a zero-based position i corresponds to the field ending in i + 1.
   */
  @NonNull
  public final ShapeableImageView ivDataUsingApp1;

  @NonNull
  public final ShapeableImageView ivDataUsingApp2;

  @NonNull
  public final ShapeableImageView ivDataUsingApp3;

  @NonNull
  public final ShapeableImageView ivDataUsingApp4;

  @NonNull
  public final ShapeableImageView ivScreenTimeApp1;

  @NonNull
  public final ShapeableImageView ivScreenTimeApp2;

  @NonNull
  public final ShapeableImageView ivScreenTimeApp3;

  @NonNull
  public final ShapeableImageView ivScreenTimeApp4;

  @NonNull
  public final ShapeableImageView ivStorageUsingApp1;

  @NonNull
  public final ShapeableImageView ivStorageUsingApp2;

  @NonNull
  public final ShapeableImageView ivStorageUsingApp3;

  @NonNull
  public final ShapeableImageView ivStorageUsingApp4;

  @NonNull
  public final ShapeableImageView ivTimesOpenedApp1;

  @NonNull
  public final ShapeableImageView ivTimesOpenedApp2;

  @NonNull
  public final ShapeableImageView ivTimesOpenedApp3;

  @NonNull
  public final ShapeableImageView ivTimesOpenedApp4;

  @NonNull
  public final ShapeableImageView ivUnUsedApp1;

  @NonNull
  public final ShapeableImageView ivUnUsedApp2;

  @NonNull
  public final ShapeableImageView ivUnUsedApp3;

  @NonNull
  public final ShapeableImageView ivUnUsedApp4;

  /**
   * A second ConstraintLayout, separate from rootView. It is found by id among the root's
   * descendants, not by the cast bind applies to the root itself.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  /**
   * Typed as the Material CircularProgressIndicator. The layout element with this id must be that
   * class or a subclass, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final MaterialDivider topDivider;

  @NonNull
  public final MaterialTextView tvDataDrainerValue;

  @NonNull
  public final MaterialTextView tvDataHeavyAppsTitle;

  @NonNull
  public final MaterialTextView tvDrainers;

  @NonNull
  public final MaterialTextView tvInstalledAppsLabel;

  @NonNull
  public final MaterialTextView tvInstalledAppsValue;

  /**
   * tvMessage, tvPercentage and tvProgress are declared as plain TextView, while the other text
   * fields are MaterialTextView. A supertype declaration still accepts a MaterialTextView element,
   * but a narrower declared type would fail the cast in bind if the element class differed.
   */
  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final MaterialTextView tvScreenTimeTitle;

  @NonNull
  public final MaterialTextView tvStorageDrainerValue;

  @NonNull
  public final MaterialTextView tvStorageHeavyAppsTitle;

  @NonNull
  public final MaterialTextView tvStorageUsed;

  @NonNull
  public final MaterialTextView tvStorageUsedPercentage;

  @NonNull
  public final MaterialTextView tvSystemAppsLabel;

  @NonNull
  public final MaterialTextView tvSystemAppsValue;

  @NonNull
  public final MaterialTextView tvTimesOpenedTitle;

  @NonNull
  public final MaterialTextView tvUnUsedAppTitle;

  @NonNull
  public final MaterialTextView tvUsage;

  /**
   * Takes one argument per field, in field order, and only stores them. Many neighbouring
   * parameters share a type. Swapping two same-typed arguments here or in bind's call would still
   * compile but bind the wrong views, so the order of the parameter list and of the call must be
   * kept in step.
   */
  private ActivityAppManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart barChart, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnGraphDataSelection, @NonNull AppCompatImageView btnInfoAppUsage,
      @NonNull AppCompatImageView btnInfoDataDrainers,
      @NonNull AppCompatImageView btnInfoStorageDrainers,
      @NonNull MaterialCardView cvAppUsageGraph, @NonNull MaterialCardView cvAppsStorageUsage,
      @NonNull MaterialCardView cvDataHeavyApps, @NonNull MaterialCardView cvInstalledApps,
      @NonNull MaterialCardView cvScreenTime, @NonNull MaterialCardView cvStorageHeavyApps,
      @NonNull MaterialCardView cvSystemApps, @NonNull MaterialCardView cvTimesOpened,
      @NonNull MaterialCardView cvUnUsedApps, @NonNull ShapeableImageView ivDataUsingApp1,
      @NonNull ShapeableImageView ivDataUsingApp2, @NonNull ShapeableImageView ivDataUsingApp3,
      @NonNull ShapeableImageView ivDataUsingApp4, @NonNull ShapeableImageView ivScreenTimeApp1,
      @NonNull ShapeableImageView ivScreenTimeApp2, @NonNull ShapeableImageView ivScreenTimeApp3,
      @NonNull ShapeableImageView ivScreenTimeApp4, @NonNull ShapeableImageView ivStorageUsingApp1,
      @NonNull ShapeableImageView ivStorageUsingApp2, @NonNull ShapeableImageView ivStorageUsingApp3,
      @NonNull ShapeableImageView ivStorageUsingApp4, @NonNull ShapeableImageView ivTimesOpenedApp1,
      @NonNull ShapeableImageView ivTimesOpenedApp2, @NonNull ShapeableImageView ivTimesOpenedApp3,
      @NonNull ShapeableImageView ivTimesOpenedApp4, @NonNull ShapeableImageView ivUnUsedApp1,
      @NonNull ShapeableImageView ivUnUsedApp2, @NonNull ShapeableImageView ivUnUsedApp3,
      @NonNull ShapeableImageView ivUnUsedApp4, @NonNull ConstraintLayout loadingLayout,
      @NonNull CircularProgressIndicator progress, @NonNull MaterialDivider topDivider,
      @NonNull MaterialTextView tvDataDrainerValue, @NonNull MaterialTextView tvDataHeavyAppsTitle,
      @NonNull MaterialTextView tvDrainers, @NonNull MaterialTextView tvInstalledAppsLabel,
      @NonNull MaterialTextView tvInstalledAppsValue, @NonNull TextView tvMessage,
      @NonNull TextView tvPercentage, @NonNull TextView tvProgress,
      @NonNull MaterialTextView tvScreenTimeTitle, @NonNull MaterialTextView tvStorageDrainerValue,
      @NonNull MaterialTextView tvStorageHeavyAppsTitle, @NonNull MaterialTextView tvStorageUsed,
      @NonNull MaterialTextView tvStorageUsedPercentage,
      @NonNull MaterialTextView tvSystemAppsLabel, @NonNull MaterialTextView tvSystemAppsValue,
      @NonNull MaterialTextView tvTimesOpenedTitle, @NonNull MaterialTextView tvUnUsedAppTitle,
      @NonNull MaterialTextView tvUsage) {
    // Plain copies with no checks of their own. The non-null guarantee on every field comes from
    // bind's lookups, which all run before this constructor is reached.
    this.rootView = rootView;
    this.barChart = barChart;
    this.btnBack = btnBack;
    this.btnGraphDataSelection = btnGraphDataSelection;
    this.btnInfoAppUsage = btnInfoAppUsage;
    this.btnInfoDataDrainers = btnInfoDataDrainers;
    this.btnInfoStorageDrainers = btnInfoStorageDrainers;
    this.cvAppUsageGraph = cvAppUsageGraph;
    this.cvAppsStorageUsage = cvAppsStorageUsage;
    this.cvDataHeavyApps = cvDataHeavyApps;
    this.cvInstalledApps = cvInstalledApps;
    this.cvScreenTime = cvScreenTime;
    this.cvStorageHeavyApps = cvStorageHeavyApps;
    this.cvSystemApps = cvSystemApps;
    this.cvTimesOpened = cvTimesOpened;
    this.cvUnUsedApps = cvUnUsedApps;
    this.ivDataUsingApp1 = ivDataUsingApp1;
    this.ivDataUsingApp2 = ivDataUsingApp2;
    this.ivDataUsingApp3 = ivDataUsingApp3;
    this.ivDataUsingApp4 = ivDataUsingApp4;
    this.ivScreenTimeApp1 = ivScreenTimeApp1;
    this.ivScreenTimeApp2 = ivScreenTimeApp2;
    this.ivScreenTimeApp3 = ivScreenTimeApp3;
    this.ivScreenTimeApp4 = ivScreenTimeApp4;
    this.ivStorageUsingApp1 = ivStorageUsingApp1;
    this.ivStorageUsingApp2 = ivStorageUsingApp2;
    this.ivStorageUsingApp3 = ivStorageUsingApp3;
    this.ivStorageUsingApp4 = ivStorageUsingApp4;
    this.ivTimesOpenedApp1 = ivTimesOpenedApp1;
    this.ivTimesOpenedApp2 = ivTimesOpenedApp2;
    this.ivTimesOpenedApp3 = ivTimesOpenedApp3;
    this.ivTimesOpenedApp4 = ivTimesOpenedApp4;
    this.ivUnUsedApp1 = ivUnUsedApp1;
    this.ivUnUsedApp2 = ivUnUsedApp2;
    this.ivUnUsedApp3 = ivUnUsedApp3;
    this.ivUnUsedApp4 = ivUnUsedApp4;
    this.loadingLayout = loadingLayout;
    this.progress = progress;
    this.topDivider = topDivider;
    this.tvDataDrainerValue = tvDataDrainerValue;
    this.tvDataHeavyAppsTitle = tvDataHeavyAppsTitle;
    this.tvDrainers = tvDrainers;
    this.tvInstalledAppsLabel = tvInstalledAppsLabel;
    this.tvInstalledAppsValue = tvInstalledAppsValue;
    this.tvMessage = tvMessage;
    this.tvPercentage = tvPercentage;
    this.tvProgress = tvProgress;
    this.tvScreenTimeTitle = tvScreenTimeTitle;
    this.tvStorageDrainerValue = tvStorageDrainerValue;
    this.tvStorageHeavyAppsTitle = tvStorageHeavyAppsTitle;
    this.tvStorageUsed = tvStorageUsed;
    this.tvStorageUsedPercentage = tvStorageUsedPercentage;
    this.tvSystemAppsLabel = tvSystemAppsLabel;
    this.tvSystemAppsValue = tvSystemAppsValue;
    this.tvTimesOpenedTitle = tvTimesOpenedTitle;
    this.tvUnUsedAppTitle = tvUnUsedAppTitle;
    this.tvUsage = tvUsage;
  }

  /**
   * Returns the same ConstraintLayout that bind received. Every other field points at a descendant
   * of it, so detaching or replacing this root takes all bound views with it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. Without a parent, LayoutInflater has no
   * container to build layout params from, so layout_* attributes on the layout's root element are
   * not applied to the returned root.
   */
  @NonNull
  public static ActivityAppManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it to parent, and then binds it. With attachToParent
   * true this method calls parent.addView, so that path needs a non-null parent.
   */
  @NonNull
  public static ActivityAppManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching is requested. With true, LayoutInflater
    // returns the parent instead of the inflated root, and bind would then search the wrong view
    // and cast it to ConstraintLayout. Supplying parent here still lets the inflater build layout
    // params that match that container.
    View root = inflater.inflate(R.layout.activity_app_manager, parent, false);
    // Attaching happens after inflation and before binding, so the views are already in the parent
    // when bind looks them up. Binding does not depend on this, since lookups search below root
    // rather than through parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing a required id throws from inflate as
    // well as from direct calls to bind.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, for example by an inflater call the caller made itself.
   * Each lookup uses ViewBindings.findChildViewById, which searches the root's descendants and
   * does not match the root view itself. The root must therefore be the layout's top element, not
   * a container holding it.
   */
  @NonNull
  public static ActivityAppManagerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // The labeled block has two exits. A successful return leaves with the finished binding, and
    // break missingId jumps past that return to the name lookup and throw after the block. No
    // partial binding can escape.
    missingId: {
      // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
      // For example, if barChart is found but btnBack is not, id equals R.id.btnBack when the
      // break runs, and the error names btnBack.
      id = R.id.barChart;
      // findChildViewById is generic, so the cast to BarChart happens at this assignment. If the
      // element with this id is some other view class, the result is a ClassCastException here,
      // not a null and a break.
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss. If btnBack and tvUsage were both
      // absent, only btnBack would be reported, and tvUsage would surface only after btnBack was
      // restored.
      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGraphDataSelection;
      MaterialButton btnGraphDataSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnGraphDataSelection == null) {
        break missingId;
      }

      id = R.id.btnInfoAppUsage;
      AppCompatImageView btnInfoAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoAppUsage == null) {
        break missingId;
      }

      id = R.id.btnInfoDataDrainers;
      AppCompatImageView btnInfoDataDrainers = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoDataDrainers == null) {
        break missingId;
      }

      id = R.id.btnInfoStorageDrainers;
      AppCompatImageView btnInfoStorageDrainers = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoStorageDrainers == null) {
        break missingId;
      }

      id = R.id.cvAppUsageGraph;
      MaterialCardView cvAppUsageGraph = ViewBindings.findChildViewById(rootView, id);
      if (cvAppUsageGraph == null) {
        break missingId;
      }

      id = R.id.cvAppsStorageUsage;
      MaterialCardView cvAppsStorageUsage = ViewBindings.findChildViewById(rootView, id);
      if (cvAppsStorageUsage == null) {
        break missingId;
      }

      id = R.id.cvDataHeavyApps;
      MaterialCardView cvDataHeavyApps = ViewBindings.findChildViewById(rootView, id);
      if (cvDataHeavyApps == null) {
        break missingId;
      }

      id = R.id.cvInstalledApps;
      MaterialCardView cvInstalledApps = ViewBindings.findChildViewById(rootView, id);
      if (cvInstalledApps == null) {
        break missingId;
      }

      id = R.id.cvScreenTime;
      MaterialCardView cvScreenTime = ViewBindings.findChildViewById(rootView, id);
      if (cvScreenTime == null) {
        break missingId;
      }

      id = R.id.cvStorageHeavyApps;
      MaterialCardView cvStorageHeavyApps = ViewBindings.findChildViewById(rootView, id);
      if (cvStorageHeavyApps == null) {
        break missingId;
      }

      id = R.id.cvSystemApps;
      MaterialCardView cvSystemApps = ViewBindings.findChildViewById(rootView, id);
      if (cvSystemApps == null) {
        break missingId;
      }

      id = R.id.cvTimesOpened;
      MaterialCardView cvTimesOpened = ViewBindings.findChildViewById(rootView, id);
      if (cvTimesOpened == null) {
        break missingId;
      }

      id = R.id.cvUnUsedApps;
      MaterialCardView cvUnUsedApps = ViewBindings.findChildViewById(rootView, id);
      if (cvUnUsedApps == null) {
        break missingId;
      }

      // The sixteen slot lookups that follow each check a single id, so a layout with fewer than
      // four slots in any group fails here instead of producing a binding with gaps.
      id = R.id.ivDataUsingApp1;
      ShapeableImageView ivDataUsingApp1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDataUsingApp1 == null) {
        break missingId;
      }

      id = R.id.ivDataUsingApp2;
      ShapeableImageView ivDataUsingApp2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDataUsingApp2 == null) {
        break missingId;
      }

      id = R.id.ivDataUsingApp3;
      ShapeableImageView ivDataUsingApp3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDataUsingApp3 == null) {
        break missingId;
      }

      id = R.id.ivDataUsingApp4;
      ShapeableImageView ivDataUsingApp4 = ViewBindings.findChildViewById(rootView, id);
      if (ivDataUsingApp4 == null) {
        break missingId;
      }

      id = R.id.ivScreenTimeApp1;
      ShapeableImageView ivScreenTimeApp1 = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenTimeApp1 == null) {
        break missingId;
      }

      id = R.id.ivScreenTimeApp2;
      ShapeableImageView ivScreenTimeApp2 = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenTimeApp2 == null) {
        break missingId;
      }

      id = R.id.ivScreenTimeApp3;
      ShapeableImageView ivScreenTimeApp3 = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenTimeApp3 == null) {
        break missingId;
      }

      id = R.id.ivScreenTimeApp4;
      ShapeableImageView ivScreenTimeApp4 = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenTimeApp4 == null) {
        break missingId;
      }

      id = R.id.ivStorageUsingApp1;
      ShapeableImageView ivStorageUsingApp1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageUsingApp1 == null) {
        break missingId;
      }

      id = R.id.ivStorageUsingApp2;
      ShapeableImageView ivStorageUsingApp2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageUsingApp2 == null) {
        break missingId;
      }

      id = R.id.ivStorageUsingApp3;
      ShapeableImageView ivStorageUsingApp3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageUsingApp3 == null) {
        break missingId;
      }

      id = R.id.ivStorageUsingApp4;
      ShapeableImageView ivStorageUsingApp4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageUsingApp4 == null) {
        break missingId;
      }

      id = R.id.ivTimesOpenedApp1;
      ShapeableImageView ivTimesOpenedApp1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTimesOpenedApp1 == null) {
        break missingId;
      }

      id = R.id.ivTimesOpenedApp2;
      ShapeableImageView ivTimesOpenedApp2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTimesOpenedApp2 == null) {
        break missingId;
      }

      id = R.id.ivTimesOpenedApp3;
      ShapeableImageView ivTimesOpenedApp3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTimesOpenedApp3 == null) {
        break missingId;
      }

      id = R.id.ivTimesOpenedApp4;
      ShapeableImageView ivTimesOpenedApp4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTimesOpenedApp4 == null) {
        break missingId;
      }

      id = R.id.ivUnUsedApp1;
      ShapeableImageView ivUnUsedApp1 = ViewBindings.findChildViewById(rootView, id);
      if (ivUnUsedApp1 == null) {
        break missingId;
      }

      id = R.id.ivUnUsedApp2;
      ShapeableImageView ivUnUsedApp2 = ViewBindings.findChildViewById(rootView, id);
      if (ivUnUsedApp2 == null) {
        break missingId;
      }

      id = R.id.ivUnUsedApp3;
      ShapeableImageView ivUnUsedApp3 = ViewBindings.findChildViewById(rootView, id);
      if (ivUnUsedApp3 == null) {
        break missingId;
      }

      id = R.id.ivUnUsedApp4;
      ShapeableImageView ivUnUsedApp4 = ViewBindings.findChildViewById(rootView, id);
      if (ivUnUsedApp4 == null) {
        break missingId;
      }

      // Found by id like every other view. If the root itself carried this id, the lookup would
      // still miss, because findChildViewById does not check the root.
      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.topDivider;
      MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvDataDrainerValue;
      MaterialTextView tvDataDrainerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDataDrainerValue == null) {
        break missingId;
      }

      id = R.id.tvDataHeavyAppsTitle;
      MaterialTextView tvDataHeavyAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataHeavyAppsTitle == null) {
        break missingId;
      }

      id = R.id.tvDrainers;
      MaterialTextView tvDrainers = ViewBindings.findChildViewById(rootView, id);
      if (tvDrainers == null) {
        break missingId;
      }

      id = R.id.tvInstalledAppsLabel;
      MaterialTextView tvInstalledAppsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalledAppsLabel == null) {
        break missingId;
      }

      id = R.id.tvInstalledAppsValue;
      MaterialTextView tvInstalledAppsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalledAppsValue == null) {
        break missingId;
      }

      // Declared as TextView, so any TextView subclass with this id is accepted, including
      // MaterialTextView.
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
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

      id = R.id.tvScreenTimeTitle;
      MaterialTextView tvScreenTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvStorageDrainerValue;
      MaterialTextView tvStorageDrainerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageDrainerValue == null) {
        break missingId;
      }

      id = R.id.tvStorageHeavyAppsTitle;
      MaterialTextView tvStorageHeavyAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageHeavyAppsTitle == null) {
        break missingId;
      }

      id = R.id.tvStorageUsed;
      MaterialTextView tvStorageUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageUsed == null) {
        break missingId;
      }

      id = R.id.tvStorageUsedPercentage;
      MaterialTextView tvStorageUsedPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageUsedPercentage == null) {
        break missingId;
      }

      id = R.id.tvSystemAppsLabel;
      MaterialTextView tvSystemAppsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemAppsLabel == null) {
        break missingId;
      }

      id = R.id.tvSystemAppsValue;
      MaterialTextView tvSystemAppsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemAppsValue == null) {
        break missingId;
      }

      id = R.id.tvTimesOpenedTitle;
      MaterialTextView tvTimesOpenedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimesOpenedTitle == null) {
        break missingId;
      }

      id = R.id.tvUnUsedAppTitle;
      MaterialTextView tvUnUsedAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnUsedAppTitle == null) {
        break missingId;
      }

      // Last required lookup. A new view added to this binding needs its own lookup-and-break pair
      // inside the labeled block, before the return, or its field would have no checked value to
      // receive.
      id = R.id.tvUsage;
      MaterialTextView tvUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast assumes rootView is a
      // ConstraintLayout. The argument list must follow the constructor's parameter order exactly,
      // since many adjacent arguments share a type and a misorder would not be caught at compile
      // time.
      return new ActivityAppManagerBinding((ConstraintLayout) rootView, barChart, btnBack,
          btnGraphDataSelection, btnInfoAppUsage, btnInfoDataDrainers, btnInfoStorageDrainers,
          cvAppUsageGraph, cvAppsStorageUsage, cvDataHeavyApps, cvInstalledApps, cvScreenTime,
          cvStorageHeavyApps, cvSystemApps, cvTimesOpened, cvUnUsedApps, ivDataUsingApp1,
          ivDataUsingApp2, ivDataUsingApp3, ivDataUsingApp4, ivScreenTimeApp1, ivScreenTimeApp2,
          ivScreenTimeApp3, ivScreenTimeApp4, ivStorageUsingApp1, ivStorageUsingApp2,
          ivStorageUsingApp3, ivStorageUsingApp4, ivTimesOpenedApp1, ivTimesOpenedApp2,
          ivTimesOpenedApp3, ivTimesOpenedApp4, ivUnUsedApp1, ivUnUsedApp2, ivUnUsedApp3,
          ivUnUsedApp4, loadingLayout, progress, topDivider, tvDataDrainerValue,
          tvDataHeavyAppsTitle, tvDrainers, tvInstalledAppsLabel, tvInstalledAppsValue, tvMessage,
          tvPercentage, tvProgress, tvScreenTimeTitle, tvStorageDrainerValue,
          tvStorageHeavyAppsTitle, tvStorageUsed, tvStorageUsedPercentage, tvSystemAppsLabel,
          tvSystemAppsValue, tvTimesOpenedTitle, tvUnUsedAppTitle, tvUsage);
    }
    // Turns the failing id into its full resource name, such as
    // com.sybero.phone.cleaner:id/btnBack for the btnBack case. getResourceName either returns a
    // name or throws Resources.NotFoundException, so it never yields null.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException whose message ends with the resource name
    // from the line above, for example Missing required view with ID:
    // com.sybero.phone.cleaner:id/btnBack. Callers of inflate or bind see this exception, not a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
