/*
 * Collects a MaterialButton, an AppCompatImageView and two MaterialTextViews under a
 * ConstraintLayout root. The constructor only stores them, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  /**
   * clrCateBtn is kept as actionButton, cardImg as iconImage, cardTitle as titleText and
   * cardSubTitle as subtitleText. The two text views share a type, so swapping them compiles
   * without complaint.
   */
  public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton clrCateBtn,
      @NonNull AppCompatImageView cardImg, @NonNull MaterialTextView cardTitle,
      @NonNull MaterialTextView cardSubTitle) {
    this.rootView = rootView;
    this.actionButton = clrCateBtn;
    this.iconImage = cardImg;
    this.titleText = cardTitle;
    this.subtitleText = cardSubTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
