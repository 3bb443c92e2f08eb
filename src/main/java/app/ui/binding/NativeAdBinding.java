/*
 * Turns the native_ad layout, whose root must be a MaterialCardView, into a binding of eleven
 * named child views. Both inflate overloads end in bind, which checks each child id in the same
 * order as the fields. bind throws on the first missing id and builds a binding only when all
 * eleven are found. Calling the constructor directly with views found some other way skips that
 * check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;
import com.sybero.phone.cleaner.R;

/**
 * The card of one native ad: the NativeAdView and each asset view it is given, plus the
 * remove-ads label (adButton), which opens a paywall.
 */
public final class NativeAdBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adButton;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adStore;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final TextView adPrice;

  /**
   * nativeAd is one of the children found by id, not the root. The root is the surrounding card
   * held in cardRoot.
   */
  @NonNull
  public final NativeAdView nativeAd;

  @NonNull
  public final TextView adAdvertiser;

  /**
   * Parameter names differ from the fields: txtAdSponser is stored as adButton, imgAd as adMedia
   * and rbAdRating as adStars.
   */
  public NativeAdBinding(@NonNull MaterialCardView cardRoot, @NonNull TextView txtAdHead,
      @NonNull ImageView imgNativeAdIcon, @NonNull TextView txtAdBody, @NonNull TextView txtAdCta,
      @NonNull TextView txtAdSponser, @NonNull MediaView imgAd, @NonNull TextView txtAdStore,
      @NonNull RatingBar rbAdRating, @NonNull TextView txtAdPrice,
      @NonNull NativeAdView nativeAdView, @NonNull TextView txtAdAdvertiser) {
    this.cardRoot = cardRoot;
    this.adHeadline = txtAdHead;
    this.adAppIcon = imgNativeAdIcon;
    this.adBody = txtAdBody;
    this.adCallToAction = txtAdCta;
    this.adButton = txtAdSponser;
    this.adMedia = imgAd;
    this.adStore = txtAdStore;
    this.adStars = rbAdRating;
    this.adPrice = txtAdPrice;
    this.nativeAd = nativeAdView;
    this.adAdvertiser = txtAdAdvertiser;
  }

  @Override
  @NonNull
  public View getRoot() {
    return cardRoot;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflate has no container to build layout params for, so the root's XML
    // layout attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card, not parent. When attachToParent is
    // true the card is added by hand afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    int id;
    // If the seven lookups up to adStore succeed and adStars fails, the break leaves id at
    // R.id.adStars and the later ids are never queried.
    missingId: {
      id = R.id.adHeadline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.adAppIcon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.adBody;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.adCallToAction;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.adButton;
      TextView adButton = ViewBindings.findChildViewById(rootView, id);
      if (adButton == null) {
        break missingId;
      }

      id = R.id.adMedia;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.adStore;
      TextView adStore = ViewBindings.findChildViewById(rootView, id);
      if (adStore == null) {
        break missingId;
      }

      id = R.id.adStars;
      RatingBar adStars = ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.adPrice;
      TextView adPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.nativeAd;
      // The lookup is generic and takes its type from the variable. A view of another class under
      // this id therefore fails with ClassCastException instead of returning null.
      NativeAdView nativeAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.adAdvertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order above. The card
      // cast fails if the bound view is some other type.
      return new NativeAdBinding((MaterialCardView) rootView, adHeadline, adAppIcon, adBody,
          adCallToAction, adButton, adMedia, adStore, adStars, adPrice, nativeAd, adAdvertiser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
