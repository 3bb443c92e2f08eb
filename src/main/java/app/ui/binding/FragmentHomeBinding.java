/*
 * Holds the home screen's views, found once by id so the fragment reads fields instead of
 * repeating lookups. inflate builds the fragment_home layout and always ends in bind, which checks
 * the 21 ids in declaration order and either returns a binding with every field set or throws
 * naming the first id it could not find. Fields typed as plain View, such as the buttons, cards,
 * reward badge and promo status, expose only View methods, so any widget class in the layout fits
 * them. The layout's root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;

/** Binds the views of the fragment_home layout that the home fragment uses. */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept as the LinearLayout that bind casts to, so getRoot returns it with no further cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView scanIcon;

  /**
   * Like every View-typed field, proButton needs a cast before any method of a View subclass can
   * be called on it.
   */
  @NonNull
  public final View proButton;

  @NonNull
  public final ImageView themeImage;

  @NonNull
  public final ProgressBar recommendedProgress;

  /**
   * recommendedList is a RecyclerView, which shows no items until it has both an adapter and a
   * layout manager.
   */
  @NonNull
  public final RecyclerView recommendedList;

  @NonNull
  public final View cleanButton;

  @NonNull
  public final View boostButton;

  @NonNull
  public final View settingsButton;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final View rewardAdBadge;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View promoStatusView;

  @NonNull
  public final TextView promoStatusLabel;

  @NonNull
  public final View batteryGuruCard;

  @NonNull
  public final TextView batteryGuruTitle;

  @NonNull
  public final TextView batteryGuruSubtitle;

  @NonNull
  public final View promoCard;

  @NonNull
  public final TextView promoTitle;

  @NonNull
  public final TextView promoDescription;

  @NonNull
  public final View promoButton;

  @NonNull
  public final TextView storageStatus;

  /**
   * Private, so bind, after checking every view, is the only way a binding is made; it only stores
   * what it is given.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView scanIcon,
      @NonNull View proButton,
      @NonNull ImageView themeImage,
      @NonNull ProgressBar recommendedProgress,
      @NonNull RecyclerView recommendedList,
      @NonNull View cleanButton,
      @NonNull View boostButton,
      @NonNull View settingsButton,
      @NonNull ImageView settingsIcon,
      @NonNull View rewardAdBadge,
      @NonNull FrameLayout adContainer,
      @NonNull View promoStatusView,
      @NonNull TextView promoStatusLabel,
      @NonNull View batteryGuruCard,
      @NonNull TextView batteryGuruTitle,
      @NonNull TextView batteryGuruSubtitle,
      @NonNull View promoCard,
      @NonNull TextView promoTitle,
      @NonNull TextView promoDescription,
      @NonNull View promoButton,
      @NonNull TextView storageStatus) {
    this.rootView = rootView;
    this.scanIcon = scanIcon;
    this.proButton = proButton;
    this.themeImage = themeImage;
    this.recommendedProgress = recommendedProgress;
    this.recommendedList = recommendedList;
    this.cleanButton = cleanButton;
    this.boostButton = boostButton;
    this.settingsButton = settingsButton;
    this.settingsIcon = settingsIcon;
    this.rewardAdBadge = rewardAdBadge;
    this.adContainer = adContainer;
    this.promoStatusView = promoStatusView;
    this.promoStatusLabel = promoStatusLabel;
    this.batteryGuruCard = batteryGuruCard;
    this.batteryGuruTitle = batteryGuruTitle;
    this.batteryGuruSubtitle = batteryGuruSubtitle;
    this.promoCard = promoCard;
    this.promoTitle = promoTitle;
    this.promoDescription = promoDescription;
    this.promoButton = promoButton;
    this.storageStatus = storageStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are dropped and the view is not
   * attached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params even though attaching waits for
    // addView below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent true requires a non-null parent; false leaves adding the root to the caller.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and every lookup happen before return, so a layout lacking any id fails here
    // rather than on first use.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so with several ids absent only the earliest is named: missing
      // both promoCard and storageStatus reports promoCard.
      id = R.id.scanIcon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.proButton;
      View proButton = ViewBindings.findChildViewById(rootView, id);
      if (proButton == null) {
        break missingId;
      }

      id = R.id.themeImage;
      ImageView themeImage = ViewBindings.findChildViewById(rootView, id);
      if (themeImage == null) {
        break missingId;
      }

      id = R.id.recommendedProgress;
      ProgressBar recommendedProgress = ViewBindings.findChildViewById(rootView, id);
      if (recommendedProgress == null) {
        break missingId;
      }

      id = R.id.recommendedList;
      // Each assignment casts findChildViewById's generic result, so a view of another class under
      // this id would throw ClassCastException here.
      RecyclerView recommendedList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedList == null) {
        break missingId;
      }

      id = R.id.cleanButton;
      View cleanButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.boostButton;
      View boostButton = ViewBindings.findChildViewById(rootView, id);
      if (boostButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      View settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.rewardAdBadge;
      View rewardAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (rewardAdBadge == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.promoStatusView;
      View promoStatusView = ViewBindings.findChildViewById(rootView, id);
      if (promoStatusView == null) {
        break missingId;
      }

      // promoStatusLabel is looked up on its own id, so finding promoStatusView does not ensure
      // this label is present.
      id = R.id.promoStatusLabel;
      TextView promoStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoStatusLabel == null) {
        break missingId;
      }

      id = R.id.batteryGuruCard;
      View batteryGuruCard = ViewBindings.findChildViewById(rootView, id);
      if (batteryGuruCard == null) {
        break missingId;
      }

      id = R.id.batteryGuruTitle;
      TextView batteryGuruTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryGuruTitle == null) {
        break missingId;
      }

      id = R.id.batteryGuruSubtitle;
      TextView batteryGuruSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryGuruSubtitle == null) {
        break missingId;
      }

      id = R.id.promoCard;
      View promoCard = ViewBindings.findChildViewById(rootView, id);
      if (promoCard == null) {
        break missingId;
      }

      id = R.id.promoTitle;
      TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      id = R.id.promoDescription;
      TextView promoDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoDescription == null) {
        break missingId;
      }

      id = R.id.promoButton;
      View promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      // storageStatus is the last lookup, so it is reported missing only when every other view was
      // found.
      id = R.id.storageStatus;
      TextView storageStatus = ViewBindings.findChildViewById(rootView, id);
      if (storageStatus == null) {
        break missingId;
      }

      // All 21 lookups passed, so every field is non-null; the LinearLayout cast throws
      // ClassCastException if the layout's root is another class.
      return new FragmentHomeBinding((LinearLayout) rootView, scanIcon, proButton, themeImage, recommendedProgress, recommendedList, cleanButton, boostButton, settingsButton, settingsIcon, rewardAdBadge, adContainer, promoStatusView, promoStatusLabel, batteryGuruCard, batteryGuruTitle, batteryGuruSubtitle, promoCard, promoTitle, promoDescription, promoButton, storageStatus);
    }
    // Reached only through a break above, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
