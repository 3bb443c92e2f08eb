package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;

/**
 * Only the card root is kept; all the ad views are accepted as arguments but not stored.
 */
public final class NativeAdBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView cardRoot;

  /**
   * Callers still have to supply every ad view, non-null, even though none of them is reachable
   * through this binding.
   */
  public NativeAdBinding(@NonNull MaterialCardView cardRoot, @NonNull TextView txtAdHead,
      @NonNull ImageView imgNativeAdIcon, @NonNull TextView txtAdBody, @NonNull TextView txtAdCta,
      @NonNull TextView txtAdSponser, @NonNull MediaView imgAd, @NonNull TextView txtAdStore,
      @NonNull RatingBar rbAdRating, @NonNull TextView txtAdPrice,
      @NonNull NativeAdView nativeAdView, @NonNull TextView txtAdAdvertiser) {
    this.cardRoot = cardRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return cardRoot;
  }
}
