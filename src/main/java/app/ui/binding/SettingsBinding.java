/*
 * Binds the settings layout, where each row is an included layout with its own
 * LayoutSettingBinding. inflate() creates the tree and hands the root to bind(). bind() finds the
 * sixteen row roots in a fixed order, binds each one, then finds the ad container, and passes
 * everything to the private constructor. The id list in bind() and the row indexes in the
 * constructor must stay in step, or rows land in the wrong fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.sybero.phone.cleaner.databinding.LayoutSettingBinding;

/**
 * Binds the settings tab layout: one included setting row per entry, and the ad container.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Each row field is a whole binding of one included row, so the row's views are reached through
   * it rather than found here.
   */
  @NonNull
  public final LayoutSettingBinding toolbarNotification;

  @NonNull
  public final LayoutSettingBinding defaultSetting;

  @NonNull
  public final LayoutSettingBinding tellAFriend;

  @NonNull
  public final LayoutSettingBinding privacyPolicy;

  @NonNull
  public final LayoutSettingBinding rewardAdToggle;

  @NonNull
  public final LayoutSettingBinding proVersion;

  @NonNull
  public final LayoutSettingBinding restorePurchase;

  @NonNull
  public final LayoutSettingBinding notification;

  @NonNull
  public final LayoutSettingBinding uninstalls;

  @NonNull
  public final LayoutSettingBinding maliciousApps;

  @NonNull
  public final LayoutSettingBinding appLocking;

  @NonNull
  public final LayoutSettingBinding flashlight;

  @NonNull
  public final LayoutSettingBinding cpuCooler;

  @NonNull
  public final LayoutSettingBinding transparentBackground;

  @NonNull
  public final LayoutSettingBinding extraSetting;

  @NonNull
  public final LayoutSettingBinding additionalSetting;

  /**
   * rows[k] is the binding for the k-th id in bind(). The constructor reads exactly indexes 0 to
   * 15 and throws ArrayIndexOutOfBoundsException if fewer are given.
   */
  private SettingsBinding(@NonNull View rootView, @NonNull FrameLayout adContainer,
      @NonNull LayoutSettingBinding[] rows) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.toolbarNotification = rows[0];
    this.defaultSetting = rows[1];
    this.tellAFriend = rows[2];
    this.privacyPolicy = rows[3];
    this.rewardAdToggle = rows[4];
    this.proVersion = rows[5];
    this.restorePurchase = rows[6];
    this.notification = rows[7];
    this.uninstalls = rows[8];
    this.maliciousApps = rows[9];
    this.appLocking = rows[10];
    this.flashlight = rows[11];
    this.cpuCooler = rows[12];
    this.transparentBackground = rows[13];
    this.extraSetting = rows[14];
    this.additionalSetting = rows[15];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Row order here sets each row's index in the constructor; for example, privacyPolicy is
    // fourth, so it becomes rows[3].
    int[] ids = {
        R.id.toolbarNotification,
        R.id.defaultSetting,
        R.id.tellAFriend,
        R.id.privacyPolicy,
        R.id.rewardAdToggle,
        R.id.proVersion,
        R.id.restorePurchase,
        R.id.notification,
        R.id.uninstalls,
        R.id.maliciousApps,
        R.id.appLocking,
        R.id.flashlight,
        R.id.cpuCooler,
        R.id.transparentBackground,
        R.id.extraSetting,
        R.id.additionalSetting
    };
    LayoutSettingBinding[] rows = new LayoutSettingBinding[ids.length];
    for (int k = 0; k < ids.length; k++) {
      // A missing row stops binding at once with its resource name, before any later row is tried.
      View row = ViewBindings.findChildViewById(rootView, ids[k]);
      if (row == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[k])));
      }
      // Wraps the found row root in its own binding, stored at the same index as its id.
      rows[k] = LayoutSettingBinding.bind(row);
    }
    // Looked up after all rows, so a layout missing both a row and the ad container reports the
    // row.
    FrameLayout adContainer = ViewBindings.findChildViewById(rootView, R.id.adContainer);
    if (adContainer == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.adContainer)));
    }
    return new SettingsBinding(rootView, adContainer, rows);
  }
}
