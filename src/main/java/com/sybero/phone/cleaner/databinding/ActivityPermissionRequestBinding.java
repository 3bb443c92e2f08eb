/*
 * Wraps the activity_permission_request layout in typed references to its buttons, cards,
 * animations and text views. Both inflate methods pass the inflated root to bind. bind looks up
 * each required child by id, fails on the first one that is absent, and otherwise calls the
 * private constructor with all of them. The root ScrollView is held twice: privately for getRoot,
 * and publicly as parentConstraintLayout, which bind takes from the root itself instead of looking
 * it up.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityPermissionRequestBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the same object as parentConstraintLayout, since bind passes the
   * cast root for both.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like each public field below except parentConstraintLayout, this holds the child that bind
   * found under the id of the same name. None is null, because bind throws before construction
   * when any lookup fails.
   */
  @NonNull
  public final MaterialButton btnAllFilesAccess;

  @NonNull
  public final MaterialButton btnNotification;

  @NonNull
  public final MaterialButton btnNotificationNotNow;

  @NonNull
  public final MaterialButton btnUsageAccess;

  @NonNull
  public final MaterialCardView cvAllFileAccess;

  @NonNull
  public final MaterialCardView cvNotification;

  @NonNull
  public final MaterialCardView cvUsageAccess;

  @NonNull
  public final LottieAnimationView lottieAllFieAccess;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LottieAnimationView lottieNotification;

  @NonNull
  public final LottieAnimationView lottieUsageAccess;

  /**
   * Not a separate child: bind sets this to the root view itself, so it refers to the same
   * ScrollView as rootView.
   */
  @NonNull
  public final ScrollView parentConstraintLayout;

  @NonNull
  public final TextView tvAllFileAccessDesc;

  @NonNull
  public final TextView tvAllFileAccessTitle;

  @NonNull
  public final TextView tvNotificationDesc;

  @NonNull
  public final TextView tvNotificationTitle;

  @NonNull
  public final TextView tvPermissionMissing;

  @NonNull
  public final TextView tvPermissionReqDesc;

  @NonNull
  public final TextView tvUsageAccessDesc;

  @NonNull
  public final TextView tvUsageAccessTitle;

  /**
   * Private so that instances come only from bind. The call in bind must pass its arguments in
   * this order; because many of them share a type, a swap would still compile but would wire views
   * to the wrong fields.
   */
  private ActivityPermissionRequestBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAllFilesAccess, @NonNull MaterialButton btnNotification,
      @NonNull MaterialButton btnNotificationNotNow, @NonNull MaterialButton btnUsageAccess,
      @NonNull MaterialCardView cvAllFileAccess, @NonNull MaterialCardView cvNotification,
      @NonNull MaterialCardView cvUsageAccess, @NonNull LottieAnimationView lottieAllFieAccess,
      @NonNull LottieAnimationView lottieAnimationView,
      @NonNull LottieAnimationView lottieNotification,
      @NonNull LottieAnimationView lottieUsageAccess, @NonNull ScrollView parentConstraintLayout,
      @NonNull TextView tvAllFileAccessDesc, @NonNull TextView tvAllFileAccessTitle,
      @NonNull TextView tvNotificationDesc, @NonNull TextView tvNotificationTitle,
      @NonNull TextView tvPermissionMissing, @NonNull TextView tvPermissionReqDesc,
      @NonNull TextView tvUsageAccessDesc, @NonNull TextView tvUsageAccessTitle) {
    this.rootView = rootView;
    this.btnAllFilesAccess = btnAllFilesAccess;
    this.btnNotification = btnNotification;
    this.btnNotificationNotNow = btnNotificationNotNow;
    this.btnUsageAccess = btnUsageAccess;
    this.cvAllFileAccess = cvAllFileAccess;
    this.cvNotification = cvNotification;
    this.cvUsageAccess = cvUsageAccess;
    this.lottieAllFieAccess = lottieAllFieAccess;
    this.lottieAnimationView = lottieAnimationView;
    this.lottieNotification = lottieNotification;
    this.lottieUsageAccess = lottieUsageAccess;
    this.parentConstraintLayout = parentConstraintLayout;
    this.tvAllFileAccessDesc = tvAllFileAccessDesc;
    this.tvAllFileAccessTitle = tvAllFileAccessTitle;
    this.tvNotificationDesc = tvNotificationDesc;
    this.tvNotificationTitle = tvNotificationTitle;
    this.tvPermissionMissing = tvPermissionMissing;
    this.tvPermissionReqDesc = tvPermissionReqDesc;
    this.tvUsageAccessDesc = tvUsageAccessDesc;
    this.tvUsageAccessTitle = tvUsageAccessTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The covariant return gives callers the root as a ScrollView without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityPermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so attaching happens only
    // through the explicit addView below.
    View root = inflater.inflate(R.layout.activity_permission_request, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, whether it came from inflate or was
   * inflated by the caller. It does no inflation itself.
   */
  @NonNull
  public static ActivityPermissionRequestBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Falling through
    // to the return means all nineteen lookups succeeded.
    missingId: {
      // id is updated before each lookup so that, after a break, it names the missing view. If
      // btnNotification and tvUsageAccessTitle were both absent, the error would name
      // btnNotification, the earlier check.
      id = R.id.btnAllFilesAccess;
      MaterialButton btnAllFilesAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnAllFilesAccess == null) {
        break missingId;
      }

      id = R.id.btnNotification;
      MaterialButton btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      id = R.id.btnNotificationNotNow;
      MaterialButton btnNotificationNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationNotNow == null) {
        break missingId;
      }

      id = R.id.btnUsageAccess;
      MaterialButton btnUsageAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnUsageAccess == null) {
        break missingId;
      }

      id = R.id.cvAllFileAccess;
      MaterialCardView cvAllFileAccess = ViewBindings.findChildViewById(rootView, id);
      if (cvAllFileAccess == null) {
        break missingId;
      }

      id = R.id.cvNotification;
      MaterialCardView cvNotification = ViewBindings.findChildViewById(rootView, id);
      if (cvNotification == null) {
        break missingId;
      }

      id = R.id.cvUsageAccess;
      MaterialCardView cvUsageAccess = ViewBindings.findChildViewById(rootView, id);
      if (cvUsageAccess == null) {
        break missingId;
      }

      id = R.id.lottieAllFieAccess;
      LottieAnimationView lottieAllFieAccess = ViewBindings.findChildViewById(rootView, id);
      if (lottieAllFieAccess == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.lottieNotification;
      LottieAnimationView lottieNotification = ViewBindings.findChildViewById(rootView, id);
      if (lottieNotification == null) {
        break missingId;
      }

      id = R.id.lottieUsageAccess;
      LottieAnimationView lottieUsageAccess = ViewBindings.findChildViewById(rootView, id);
      if (lottieUsageAccess == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it needs no null check and id is left
      // unchanged. The cast throws ClassCastException if the root is not a ScrollView.
      ScrollView parentConstraintLayout = (ScrollView) rootView;

      id = R.id.tvAllFileAccessDesc;
      TextView tvAllFileAccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAllFileAccessDesc == null) {
        break missingId;
      }

      id = R.id.tvAllFileAccessTitle;
      TextView tvAllFileAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllFileAccessTitle == null) {
        break missingId;
      }

      id = R.id.tvNotificationDesc;
      TextView tvNotificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDesc == null) {
        break missingId;
      }

      id = R.id.tvNotificationTitle;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      id = R.id.tvPermissionMissing;
      TextView tvPermissionMissing = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionMissing == null) {
        break missingId;
      }

      id = R.id.tvPermissionReqDesc;
      TextView tvPermissionReqDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionReqDesc == null) {
        break missingId;
      }

      id = R.id.tvUsageAccessDesc;
      TextView tvUsageAccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageAccessDesc == null) {
        break missingId;
      }

      id = R.id.tvUsageAccessTitle;
      TextView tvUsageAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageAccessTitle == null) {
        break missingId;
      }

      // The root is cast again here for the private rootView field, so both it and
      // parentConstraintLayout hold the same view.
      return new ActivityPermissionRequestBinding((ScrollView) rootView, btnAllFilesAccess,
          btnNotification, btnNotificationNotNow, btnUsageAccess, cvAllFileAccess, cvNotification,
          cvUsageAccess, lottieAllFieAccess, lottieAnimationView, lottieNotification,
          lottieUsageAccess, parentConstraintLayout, tvAllFileAccessDesc, tvAllFileAccessTitle,
          tvNotificationDesc, tvNotificationTitle, tvPermissionMissing, tvPermissionReqDesc,
          tvUsageAccessDesc, tvUsageAccessTitle);
    }
    // Resolves the numeric id to its full resource name, so the message identifies the view by
    // name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required id therefore fails when bound, not later when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
