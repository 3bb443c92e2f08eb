/*
 * Holds a button, an icon and two text views under a ConstraintLayout root, with no progress
 * indicator among them. The constructor only stores the four children, and getRoot returns the
 * root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ProgressRowBinding implements ViewBinding {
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
   * cardAppClearCache is kept as actionButton, cardApplicationIcon as iconImage,
   * cardApplicationName as titleText and cardAppSizeTxt as subtitleText.
   */
  public ProgressRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cardAppClearCache, @NonNull AppCompatImageView cardApplicationIcon,
      @NonNull MaterialTextView cardApplicationName, @NonNull MaterialTextView cardAppSizeTxt) {
    this.rootView = rootView;
    this.actionButton = cardAppClearCache;
    this.iconImage = cardApplicationIcon;
    this.titleText = cardApplicationName;
    this.subtitleText = cardAppSizeTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
