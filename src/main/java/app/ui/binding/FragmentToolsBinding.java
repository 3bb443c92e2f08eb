/*
 * Binds the inflated tools layout to typed fields so callers reach each tile, badge, toggle and
 * container without their own lookups. inflate() builds the view tree from the layout and hands
 * the root to bind(). bind() resolves thirty ids in a fixed order into an array and passes it to
 * the private constructor, which casts each slot into its field. The id array in bind() and the
 * indexes in the constructor form one contract: inserting, removing or reordering an entry in one
 * without the other puts views in the wrong fields or fails a cast. A binding only holds
 * references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;

/**
 * Binds the tools tab layout: the list and grid of tools, their tiles, badges, section toggles and
 * the ad container.
 */
public final class FragmentToolsBinding implements ViewBinding {
  /**
   * The layout's root as inflated or as passed to bind(); getRoot() returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView layoutToggle;

  @NonNull
  public final LinearLayout toolsGrid;

  @NonNull
  public final RecyclerView toolsList;

  @NonNull
  public final View batteryChillAdBadge;

  @NonNull
  public final View sendAdBadge;

  @NonNull
  public final View receivedAdBadge;

  @NonNull
  public final View photoCompressorTrialBadge;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View headerPrimaryTile;

  @NonNull
  public final View headerSecondaryTile;

  @NonNull
  public final View junkCleanerTile;

  @NonNull
  public final View appManagerTile;

  @NonNull
  public final View fileManagerTile;

  @NonNull
  public final View duplicateContactsTile;

  @NonNull
  public final View batteryChillTile;

  @NonNull
  public final View qrScannerTile;

  @NonNull
  public final View sendTile;

  @NonNull
  public final View receivedTile;

  @NonNull
  public final View videoCompressorTile;

  @NonNull
  public final View photoCompressorTile;

  @NonNull
  public final View mediaConverterTile;

  @NonNull
  public final View wifiTile;

  @NonNull
  public final View networkToolsTile;

  @NonNull
  public final View securityTile;

  /**
   * Each of the three category sections pairs an inner layout with an ImageView at adjacent
   * indexes: 24 and 25, 26 and 27, 28 and 29.
   */
  @NonNull
  public final View networkCategoryLayoutInner;

  @NonNull
  public final ImageView ivExpandNetwork;

  @NonNull
  public final View appManagerCategoryLayoutInner;

  @NonNull
  public final ImageView ivExpandAppManager;

  @NonNull
  public final View freeUpSpaceCategoryLayoutInner;

  @NonNull
  public final ImageView ivExpandFreeUpSpace;

  /**
   * Slot k of v must be the view found for the k-th id in bind(); a slot whose view is not of the
   * field's declared class throws ClassCastException here.
   */
  private FragmentToolsBinding(@NonNull View rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.layoutToggle = (ImageView) v[0];
    this.toolsGrid = (LinearLayout) v[1];
    this.toolsList = (RecyclerView) v[2];
    this.batteryChillAdBadge = (View) v[3];
    this.sendAdBadge = (View) v[4];
    this.receivedAdBadge = (View) v[5];
    this.photoCompressorTrialBadge = (View) v[6];
    this.adContainer = (FrameLayout) v[7];
    this.headerPrimaryTile = (View) v[8];
    this.headerSecondaryTile = (View) v[9];
    this.junkCleanerTile = (View) v[10];
    this.appManagerTile = (View) v[11];
    this.fileManagerTile = (View) v[12];
    this.duplicateContactsTile = (View) v[13];
    this.batteryChillTile = (View) v[14];
    this.qrScannerTile = (View) v[15];
    this.sendTile = (View) v[16];
    this.receivedTile = (View) v[17];
    this.videoCompressorTile = (View) v[18];
    this.photoCompressorTile = (View) v[19];
    this.mediaConverterTile = (View) v[20];
    this.wifiTile = (View) v[21];
    this.networkToolsTile = (View) v[22];
    this.securityTile = (View) v[23];
    this.networkCategoryLayoutInner = (View) v[24];
    this.ivExpandNetwork = (ImageView) v[25];
    this.appManagerCategoryLayoutInner = (View) v[26];
    this.ivExpandAppManager = (ImageView) v[27];
    this.freeUpSpaceCategoryLayoutInner = (View) v[28];
    this.ivExpandFreeUpSpace = (ImageView) v[29];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the layout's root are not applied
   * and nothing is attached.
   */
  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent lets the inflater build fitting layout params, while attaching is done by
    // hand below so bind() always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    // The order here fixes the index each view gets in the constructor's array.
    int[] ids = {
        R.id.layoutToggle,
        R.id.toolsGrid,
        R.id.toolsList,
        R.id.batteryChillAdBadge,
        R.id.sendAdBadge,
        R.id.receivedAdBadge,
        R.id.photoCompressorTrialBadge,
        R.id.adContainer,
        R.id.headerPrimaryTile,
        R.id.headerSecondaryTile,
        R.id.junkCleanerTile,
        R.id.appManagerTile,
        R.id.fileManagerTile,
        R.id.duplicateContactsTile,
        R.id.batteryChillTile,
        R.id.qrScannerTile,
        R.id.sendTile,
        R.id.receivedTile,
        R.id.videoCompressorTile,
        R.id.photoCompressorTile,
        R.id.mediaConverterTile,
        R.id.wifiTile,
        R.id.networkToolsTile,
        R.id.securityTile,
        R.id.networkCategoryLayoutInner,
        R.id.ivExpandNetwork,
        R.id.appManagerCategoryLayoutInner,
        R.id.ivExpandAppManager,
        R.id.freeUpSpaceCategoryLayoutInner,
        R.id.ivExpandFreeUpSpace
    };
    View[] views = new View[ids.length];
    for (int k = 0; k < ids.length; k++) {
      // Looks among the views under rootView; rootView itself is not matched.
      views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
      // The first id not found stops binding, so no binding is returned; the message carries the
      // full resource name, for example one ending in id/toolsList when that view is absent.
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[k])));
      }
    }
    return new FragmentToolsBinding(rootView, views);
  }
}
