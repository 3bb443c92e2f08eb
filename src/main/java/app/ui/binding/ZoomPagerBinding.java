/*
 * Holds two ZoomageViews, a button and two text views under a ConstraintLayout root. They are set
 * once by the constructor, and getRoot returns the root. There is no inflate or bind here.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jsibbold.zoomage.ZoomageView;

public final class ZoomPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ZoomageView firstZoomView;

  @NonNull
  public final ZoomageView secondZoomView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  /**
   * beforeImg and nowImg become firstZoomView and secondZoomView, editBtn becomes actionButton,
   * and beforeTxt and nowTxt become titleText and subtitleText.
   */
  public ZoomPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZoomageView beforeImg, @NonNull ZoomageView nowImg,
      @NonNull MaterialButton editBtn, @NonNull MaterialTextView beforeTxt,
      @NonNull MaterialTextView nowTxt) {
    this.rootView = rootView;
    this.firstZoomView = beforeImg;
    this.secondZoomView = nowImg;
    this.actionButton = editBtn;
    this.titleText = beforeTxt;
    this.subtitleText = nowTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
