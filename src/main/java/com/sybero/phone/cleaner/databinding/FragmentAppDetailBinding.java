/*
 * Binds the views of the app-detail screen's layout into one object with a public final field per
 * view. The layout's root is a ScrollView holding charts, buttons, cards and text views. Callers
 * either use an inflate overload, each of which ends in bind, or pass an already inflated root
 * straight to bind. bind resolves every child id in a fixed order and either returns a fully
 * populated binding or throws on the first id it cannot find, so no field is ever left null. The
 * object holds nothing but these references, and nothing changes them after construction.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Instances come only from bind, since the constructor is private. The fields are therefore
 * resolved once per inflated layout and keep pointing at that one view tree.
 */
public final class FragmentAppDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ScrollView; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field below is final and set only by the constructor, and each refers to a view
   * found inside rootView's tree. Callers read views from these fields instead of calling
   * findViewById again.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final MaterialButton btnForceStop;

  @NonNull
  public final MaterialButton btnGraphDataSelection;

  @NonNull
  public final AppCompatImageView btnInfoAppUsage;

  @NonNull
  public final MaterialButton btnOpenApp;

  @NonNull
  public final MaterialButton btnShowAppInfo;

  @NonNull
  public final MaterialButton btnUninstallApp;

  @NonNull
  public final MaterialCardView cvAppSize;

  @NonNull
  public final MaterialCardView cvAppUsageGraph;

  @NonNull
  public final MaterialCardView cvCacheSize;

  @NonNull
  public final MaterialCardView cvDataDrain;

  @NonNull
  public final MaterialCardView cvDataSize;

  @NonNull
  public final MaterialCardView cvOtherUsage;

  @NonNull
  public final MaterialCardView cvStorage;

  /**
   * A ConstraintLayout Group applies visibility changes to the views it references; it is not a
   * visible container of its own.
   */
  @NonNull
  public final Group groupNoUsages;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final MaterialTextView tvAppInstallDate;

  @NonNull
  public final MaterialTextView tvAppName;

  @NonNull
  public final MaterialTextView tvAppPackageName;

  @NonNull
  public final MaterialTextView tvAppSize;

  @NonNull
  public final MaterialTextView tvAppUpdatedOn;

  @NonNull
  public final MaterialTextView tvAppVersionCodeName;

  @NonNull
  public final MaterialTextView tvCacheSize;

  @NonNull
  public final MaterialTextView tvDataDrainValue;

  @NonNull
  public final MaterialTextView tvDataSize;

  @NonNull
  public final MaterialTextView tvDataTitle;

  @NonNull
  public final MaterialTextView tvDrainImpactTitle;

  @NonNull
  public final MaterialTextView tvLastOpenTitle;

  @NonNull
  public final MaterialTextView tvLastOpenValue;

  @NonNull
  public final MaterialTextView tvNoUsesFound;

  @NonNull
  public final MaterialTextView tvStorageLabel;

  @NonNull
  public final MaterialTextView tvTimeSpentTitle;

  @NonNull
  public final MaterialTextView tvTimeSpentValue;

  @NonNull
  public final MaterialTextView tvTotalAppSizeValue;

  @NonNull
  public final MaterialTextView tvUsage;

  /**
   * Reached only from bind, which has already checked every argument. Many parameters share a
   * type, so the argument order in bind must match this parameter order exactly: a swap would
   * still compile and would wire the wrong views to the fields.
   */
  private FragmentAppDetailBinding(@NonNull ScrollView rootView, @NonNull BarChart barChart,
      @NonNull MaterialButton btnForceStop, @NonNull MaterialButton btnGraphDataSelection,
      @NonNull AppCompatImageView btnInfoAppUsage, @NonNull MaterialButton btnOpenApp,
      @NonNull MaterialButton btnShowAppInfo, @NonNull MaterialButton btnUninstallApp,
      @NonNull MaterialCardView cvAppSize, @NonNull MaterialCardView cvAppUsageGraph,
      @NonNull MaterialCardView cvCacheSize, @NonNull MaterialCardView cvDataDrain,
      @NonNull MaterialCardView cvDataSize, @NonNull MaterialCardView cvOtherUsage,
      @NonNull MaterialCardView cvStorage, @NonNull Group groupNoUsages,
      @NonNull AppCompatImageView ivWarning, @NonNull PieChart pieChart,
      @NonNull MaterialTextView tvAppInstallDate, @NonNull MaterialTextView tvAppName,
      @NonNull MaterialTextView tvAppPackageName, @NonNull MaterialTextView tvAppSize,
      @NonNull MaterialTextView tvAppUpdatedOn, @NonNull MaterialTextView tvAppVersionCodeName,
      @NonNull MaterialTextView tvCacheSize, @NonNull MaterialTextView tvDataDrainValue,
      @NonNull MaterialTextView tvDataSize, @NonNull MaterialTextView tvDataTitle,
      @NonNull MaterialTextView tvDrainImpactTitle, @NonNull MaterialTextView tvLastOpenTitle,
      @NonNull MaterialTextView tvLastOpenValue, @NonNull MaterialTextView tvNoUsesFound,
      @NonNull MaterialTextView tvStorageLabel, @NonNull MaterialTextView tvTimeSpentTitle,
      @NonNull MaterialTextView tvTimeSpentValue, @NonNull MaterialTextView tvTotalAppSizeValue,
      @NonNull MaterialTextView tvUsage) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.btnForceStop = btnForceStop;
    this.btnGraphDataSelection = btnGraphDataSelection;
    this.btnInfoAppUsage = btnInfoAppUsage;
    this.btnOpenApp = btnOpenApp;
    this.btnShowAppInfo = btnShowAppInfo;
    this.btnUninstallApp = btnUninstallApp;
    this.cvAppSize = cvAppSize;
    this.cvAppUsageGraph = cvAppUsageGraph;
    this.cvCacheSize = cvCacheSize;
    this.cvDataDrain = cvDataDrain;
    this.cvDataSize = cvDataSize;
    this.cvOtherUsage = cvOtherUsage;
    this.cvStorage = cvStorage;
    this.groupNoUsages = groupNoUsages;
    this.ivWarning = ivWarning;
    this.pieChart = pieChart;
    this.tvAppInstallDate = tvAppInstallDate;
    this.tvAppName = tvAppName;
    this.tvAppPackageName = tvAppPackageName;
    this.tvAppSize = tvAppSize;
    this.tvAppUpdatedOn = tvAppUpdatedOn;
    this.tvAppVersionCodeName = tvAppVersionCodeName;
    this.tvCacheSize = tvCacheSize;
    this.tvDataDrainValue = tvDataDrainValue;
    this.tvDataSize = tvDataSize;
    this.tvDataTitle = tvDataTitle;
    this.tvDrainImpactTitle = tvDrainImpactTitle;
    this.tvLastOpenTitle = tvLastOpenTitle;
    this.tvLastOpenValue = tvLastOpenValue;
    this.tvNoUsesFound = tvNoUsesFound;
    this.tvStorageLabel = tvStorageLabel;
    this.tvTimeSpentTitle = tvTimeSpentTitle;
    this.tvTimeSpentValue = tvTimeSpentValue;
    this.tvTotalAppSizeValue = tvTotalAppSizeValue;
    this.tvUsage = tvUsage;
  }

  /**
   * Returns the same ScrollView on every call. This is the view to place in a container; every
   * field is one of its descendants.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching. With a null parent, LayoutInflater builds no
   * layout params for the root, so the root element's own layout_width and layout_height are not
   * applied until some container gives it params.
   */
  @NonNull
  public static FragmentAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, parent.addView throws NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static FragmentAppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false still lets parent supply the root's layout params. It also makes
    // inflate return the inflated root itself rather than parent, and that root is what bind must
    // receive.
    View root = inflater.inflate(R.layout.fragment_app_detail, parent, false);
    // Attaching by hand keeps root, not parent, as the value handed to bind. addView keeps the
    // layout params that were built during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any id missing from the layout makes bind throw, so inflate never returns a partial binding.
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each of the 36 child ids in turn and builds the binding
   * only when all of them are found. Otherwise it throws NullPointerException naming the first id
   * that is missing.
   */
  @NonNull
  public static FragmentAppDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // Each miss breaks out of this labeled block to the shared throw below it. The only normal
    // exit is the return at the block's end, so reaching the code after the block always means a
    // lookup failed.
    missingId: {
      // id is reassigned before every lookup, so after a break it still names the view that was
      // not found. For example, if btnOpenApp is absent, the first four lookups succeed, id holds
      // R.id.btnOpenApp, and the error message names it.
      id = R.id.barChart;
      // findChildViewById infers its generic return type from this variable. A view that has this
      // id but is of another class therefore makes the assignment throw ClassCastException instead
      // of returning null.
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.btnForceStop;
      MaterialButton btnForceStop = ViewBindings.findChildViewById(rootView, id);
      if (btnForceStop == null) {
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

      id = R.id.btnOpenApp;
      MaterialButton btnOpenApp = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenApp == null) {
        break missingId;
      }

      id = R.id.btnShowAppInfo;
      MaterialButton btnShowAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAppInfo == null) {
        break missingId;
      }

      id = R.id.btnUninstallApp;
      MaterialButton btnUninstallApp = ViewBindings.findChildViewById(rootView, id);
      if (btnUninstallApp == null) {
        break missingId;
      }

      id = R.id.cvAppSize;
      MaterialCardView cvAppSize = ViewBindings.findChildViewById(rootView, id);
      if (cvAppSize == null) {
        break missingId;
      }

      id = R.id.cvAppUsageGraph;
      MaterialCardView cvAppUsageGraph = ViewBindings.findChildViewById(rootView, id);
      if (cvAppUsageGraph == null) {
        break missingId;
      }

      id = R.id.cvCacheSize;
      MaterialCardView cvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cvCacheSize == null) {
        break missingId;
      }

      id = R.id.cvDataDrain;
      MaterialCardView cvDataDrain = ViewBindings.findChildViewById(rootView, id);
      if (cvDataDrain == null) {
        break missingId;
      }

      id = R.id.cvDataSize;
      MaterialCardView cvDataSize = ViewBindings.findChildViewById(rootView, id);
      if (cvDataSize == null) {
        break missingId;
      }

      id = R.id.cvOtherUsage;
      MaterialCardView cvOtherUsage = ViewBindings.findChildViewById(rootView, id);
      if (cvOtherUsage == null) {
        break missingId;
      }

      id = R.id.cvStorage;
      MaterialCardView cvStorage = ViewBindings.findChildViewById(rootView, id);
      if (cvStorage == null) {
        break missingId;
      }

      // The Group is looked up like any other view because it sits in the layout tree under its
      // own id.
      id = R.id.groupNoUsages;
      Group groupNoUsages = ViewBindings.findChildViewById(rootView, id);
      if (groupNoUsages == null) {
        break missingId;
      }

      id = R.id.ivWarning;
      AppCompatImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tvAppInstallDate;
      MaterialTextView tvAppInstallDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppInstallDate == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      MaterialTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppPackageName;
      MaterialTextView tvAppPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPackageName == null) {
        break missingId;
      }

      id = R.id.tvAppSize;
      MaterialTextView tvAppSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSize == null) {
        break missingId;
      }

      id = R.id.tvAppUpdatedOn;
      MaterialTextView tvAppUpdatedOn = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdatedOn == null) {
        break missingId;
      }

      id = R.id.tvAppVersionCodeName;
      MaterialTextView tvAppVersionCodeName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionCodeName == null) {
        break missingId;
      }

      id = R.id.tvCacheSize;
      MaterialTextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tvDataDrainValue;
      MaterialTextView tvDataDrainValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDataDrainValue == null) {
        break missingId;
      }

      id = R.id.tvDataSize;
      MaterialTextView tvDataSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDataSize == null) {
        break missingId;
      }

      id = R.id.tvDataTitle;
      MaterialTextView tvDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTitle == null) {
        break missingId;
      }

      id = R.id.tvDrainImpactTitle;
      MaterialTextView tvDrainImpactTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDrainImpactTitle == null) {
        break missingId;
      }

      id = R.id.tvLastOpenTitle;
      MaterialTextView tvLastOpenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLastOpenTitle == null) {
        break missingId;
      }

      id = R.id.tvLastOpenValue;
      MaterialTextView tvLastOpenValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLastOpenValue == null) {
        break missingId;
      }

      id = R.id.tvNoUsesFound;
      MaterialTextView tvNoUsesFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUsesFound == null) {
        break missingId;
      }

      id = R.id.tvStorageLabel;
      MaterialTextView tvStorageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageLabel == null) {
        break missingId;
      }

      id = R.id.tvTimeSpentTitle;
      MaterialTextView tvTimeSpentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSpentTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeSpentValue;
      MaterialTextView tvTimeSpentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSpentValue == null) {
        break missingId;
      }

      id = R.id.tvTotalAppSizeValue;
      MaterialTextView tvTotalAppSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAppSizeValue == null) {
        break missingId;
      }

      id = R.id.tvUsage;
      MaterialTextView tvUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView. Any other root throws ClassCastException
      // here, and only after all 36 lookups have succeeded.
      return new FragmentAppDetailBinding((ScrollView) rootView, barChart, btnForceStop,
          btnGraphDataSelection, btnInfoAppUsage, btnOpenApp, btnShowAppInfo, btnUninstallApp,
          cvAppSize, cvAppUsageGraph, cvCacheSize, cvDataDrain, cvDataSize, cvOtherUsage, cvStorage,
          groupNoUsages, ivWarning, pieChart, tvAppInstallDate, tvAppName, tvAppPackageName,
          tvAppSize, tvAppUpdatedOn, tvAppVersionCodeName, tvCacheSize, tvDataDrainValue, tvDataSize,
          tvDataTitle, tvDrainImpactTitle, tvLastOpenTitle, tvLastOpenValue, tvNoUsesFound,
          tvStorageLabel, tvTimeSpentTitle, tvTimeSpentValue, tvTotalAppSizeValue, tvUsage);
    }
    // getResourceName turns the numeric id into its full resource name for the message. An id that
    // matches no resource would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a missing view fails at bind time, rather than showing up later as a
    // null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
