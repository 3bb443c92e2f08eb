/*
 * Gives typed, non-null access to nineteen required views of the activity_notification_cleaner
 * layout, whose root must be a LinearLayout. The inflate methods build that layout and delegate to
 * bind; bind can also wrap a view inflated by other code. bind checks each id in a fixed order,
 * stops at the first view it cannot find, and throws a NullPointerException naming that id. When
 * every lookup succeeds, the views go to the private constructor. The public final fields
 * therefore hold exactly those views for the binding's lifetime.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;

/**
 * Binds the views of the activity_notification_cleaner layout (the notification cleaner screen);
 * every field is required and is set only through bind.
 */
public final class ActivityGalreDorBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout onboardingLayout;

  /**
   * Found by the id shimmer_frame_layout. loadingView below has the same type but its own id,
   * loading_view, so the two fields refer to separate views.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final LinearLayout permissionBanner;

  @NonNull
  public final Button cleanButton;

  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView selectAllButton;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final ShimmerFrameLayout loadingView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView selectedCountText;

  @NonNull
  public final TextView totalCountText;

  /**
   * Looked up separately from notificationList. Both searches start at the root, so binding
   * succeeds whether or not the list is nested inside this container.
   */
  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final RecyclerView notificationList;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, and called only from bind after all nineteen lookups returned non-null views. It
   * copies the arguments into the fields in the same order and does no checks of its own.
   */
  private ActivityGalreDorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout onboardingLayout,
      @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull LinearLayout permissionBanner,
      @NonNull Button cleanButton,
      @NonNull LinearLayout permissionLayout,
      @NonNull Button cancelButton,
      @NonNull LinearLayout contentLayout,
      @NonNull ImageView selectAllButton,
      @NonNull ImageView infoButton,
      @NonNull ShimmerFrameLayout loadingView,
      @NonNull LinearLayout contentView,
      @NonNull TextView selectedCountText,
      @NonNull TextView totalCountText,
      @NonNull FrameLayout listContainer,
      @NonNull RecyclerView notificationList,
      @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout footerLayout,
      @NonNull Button clearAllButton,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.onboardingLayout = onboardingLayout;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.permissionBanner = permissionBanner;
    this.cleanButton = cleanButton;
    this.permissionLayout = permissionLayout;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.selectAllButton = selectAllButton;
    this.infoButton = infoButton;
    this.loadingView = loadingView;
    this.contentView = contentView;
    this.selectedCountText = selectedCountText;
    this.totalCountText = totalCountText;
    this.listContainer = listContainer;
    this.notificationList = notificationList;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.clearAllButton = clearAllButton;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalreDorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach. The caller must add getRoot() to a hierarchy,
    // and the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalreDorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates activity_notification_cleaner rather than a layout matching this class's name. The
    // parent only supplies layout parameters, because the inflater is always told not to attach.
    View root = inflater.inflate(R.layout.activity_notification_cleaner, parent, false);
    // Attaching is done by hand so the new root can still be handed to bind. A true flag with a
    // null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalreDorBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Any failed lookup breaks out of it with id naming that view, so the return at
    // the end runs only when all lookups succeed.
    missingId: {
      id = R.id.onboarding_layout;
      // findChildViewById searches below rootView. Each lookup starts from the root, so how the
      // views are nested in the layout does not affect binding.
      LinearLayout onboardingLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_frame_layout;
      ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.permission_banner;
      LinearLayout permissionBanner = ViewBindings.findChildViewById(rootView, id);
      if (permissionBanner == null) {
        break missingId;
      }

      id = R.id.clean_button;
      Button cleanButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.permission_layout;
      LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      ImageView selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ShimmerFrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.selected_count_text;
      TextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }

      id = R.id.total_count_text;
      TextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.notification_list;
      RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.clear_all_button;
      Button clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The LinearLayout cast holds only if the inflated layout's root is a LinearLayout;
      // otherwise it throws ClassCastException after all lookups have passed.
      return new ActivityGalreDorBinding((LinearLayout) rootView, onboardingLayout, shimmerFrameLayout, permissionBanner, cleanButton, permissionLayout, cancelButton, contentLayout, selectAllButton, infoButton, loadingView, contentView, selectedCountText, totalCountText, listContainer, notificationList, emptyLayout, footerLayout, clearAllButton, adContainer);
    }
    // Resolves id to a name such as "<package>:id/ad_container", so the thrown message names the
    // missing view. When two views are absent, the one earlier in the lookup order, for example
    // onboarding_layout before ad_container, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
