/*
 * Pairs a ShapeableImageView root with a second ShapeableImageView, passed as beforeImg and kept
 * as firstImage. getRoot returns the root, and the constructor does no lookup.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class DualImageBinding implements ViewBinding {
  @NonNull
  public final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView firstImage;

  public DualImageBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView beforeImg) {
    this.rootView = rootView;
    this.firstImage = beforeImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
