/*
 * Gives typed access to the fourteen required views of the activity_speed_test layout. The inflate
 * methods inflate that layout and delegate to bind; bind can also wrap an existing view tree. bind
 * searches for each id in a fixed order. It throws a NullPointerException naming the first view it
 * cannot find, and otherwise passes all the views to the private constructor. The public final
 * fields are therefore set once and are non-null for the binding's lifetime. Among them are the
 * app's SuperGaugeView and two MPAndroidChart LineChart views, which the layout must declare with
 * those types.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.sybero.phone.cleaner.ui.customviews.SuperGaugeView;

/**
 * Binds the views of the activity_speed_test layout: the server and network labels, the start and
 * stop buttons, the gauge, the ping, jitter, download and upload figures and the two live charts.
 */
public final class ActivitySpeedTestBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the view passed to bind, narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final MaterialTextView serverName;

  @NonNull
  public final MaterialTextView networkTypeText;

  @NonNull
  public final LinearLayout statusView;

  @NonNull
  public final LinearLayout serverInfoView;

  /**
   * Looked up independently of speedGauge. Since every search starts at the root, the gauge does
   * not need to sit inside this container for binding to succeed.
   */
  @NonNull
  public final FrameLayout gaugeContainer;

  @NonNull
  public final SuperGaugeView speedGauge;

  @NonNull
  public final MaterialTextView pingText;

  @NonNull
  public final MaterialTextView jitterText;

  @NonNull
  public final MaterialTextView tvDownloadSpeed;

  @NonNull
  public final MaterialTextView tvUploadSpeed;

  /**
   * An MPAndroidChart LineChart. The layout's downloadChart entry must be that class, or the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LineChart downloadChart;

  @NonNull
  public final LineChart uploadChart;

  /**
   * Private and called only from bind once every lookup has produced a non-null view. It performs
   * no checks of its own.
   */
  private ActivitySpeedTestBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton startButton, @NonNull MaterialButton stopButton, @NonNull MaterialTextView serverName, @NonNull MaterialTextView networkTypeText, @NonNull LinearLayout statusView, @NonNull LinearLayout serverInfoView, @NonNull FrameLayout gaugeContainer, @NonNull SuperGaugeView speedGauge, @NonNull MaterialTextView pingText, @NonNull MaterialTextView jitterText, @NonNull MaterialTextView tvDownloadSpeed, @NonNull MaterialTextView tvUploadSpeed, @NonNull LineChart downloadChart, @NonNull LineChart uploadChart) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.serverName = serverName;
    this.networkTypeText = networkTypeText;
    this.statusView = statusView;
    this.serverInfoView = serverInfoView;
    this.gaugeContainer = gaugeContainer;
    this.speedGauge = speedGauge;
    this.pingText = pingText;
    this.jitterText = jitterText;
    this.tvDownloadSpeed = tvDownloadSpeed;
    this.tvUploadSpeed = tvUploadSpeed;
    this.downloadChart = downloadChart;
    this.uploadChart = uploadChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. Adding getRoot() to the screen is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters. Attaching is always done by hand
    // below so the root can be bound in both cases.
    View root = inflater.inflate(R.layout.activity_speed_test, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedTestBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // could not be found.
    int id;
    // A lookup that finds nothing leaves this block early. The return at its end is reached only
    // when all fourteen views exist.
    missingId: {
      id = R.id.startButton;
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      MaterialButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.serverName;
      MaterialTextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.networkTypeText;
      MaterialTextView networkTypeText = ViewBindings.findChildViewById(rootView, id);
      if (networkTypeText == null) {
        break missingId;
      }

      id = R.id.statusView;
      LinearLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.serverInfoView;
      LinearLayout serverInfoView = ViewBindings.findChildViewById(rootView, id);
      if (serverInfoView == null) {
        break missingId;
      }

      id = R.id.gaugeContainer;
      FrameLayout gaugeContainer = ViewBindings.findChildViewById(rootView, id);
      if (gaugeContainer == null) {
        break missingId;
      }

      id = R.id.speedGauge;
      // The generic findChildViewById casts at this assignment. A view under speedGauge that is
      // not a SuperGaugeView throws ClassCastException rather than being treated as missing.
      SuperGaugeView speedGauge = ViewBindings.findChildViewById(rootView, id);
      if (speedGauge == null) {
        break missingId;
      }

      id = R.id.pingText;
      MaterialTextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.jitterText;
      MaterialTextView jitterText = ViewBindings.findChildViewById(rootView, id);
      if (jitterText == null) {
        break missingId;
      }

      id = R.id.tvDownloadSpeed;
      MaterialTextView tvDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSpeed == null) {
        break missingId;
      }

      id = R.id.tvUploadSpeed;
      MaterialTextView tvUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSpeed == null) {
        break missingId;
      }

      id = R.id.downloadChart;
      LineChart downloadChart = ViewBindings.findChildViewById(rootView, id);
      if (downloadChart == null) {
        break missingId;
      }

      id = R.id.uploadChart;
      LineChart uploadChart = ViewBindings.findChildViewById(rootView, id);
      if (uploadChart == null) {
        break missingId;
      }

      // All lookups passed. The cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new ActivitySpeedTestBinding((ConstraintLayout) rootView, startButton, stopButton, serverName, networkTypeText, statusView, serverInfoView, gaugeContainer, speedGauge, pingText, jitterText, tvDownloadSpeed, tvUploadSpeed, downloadChart, uploadChart);
    }
    // Turns the id into a name like "<package>:id/uploadChart". With startButton and uploadChart
    // both absent, startButton is named, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
