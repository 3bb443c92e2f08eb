/*
 * Holds a checkbox and three MaterialTextViews under a ConstraintLayout root. They are set once in
 * the constructor and read through final fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class CheckItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView valueText;

  /**
   * selChkBx is kept as checkBox, pkgTxt as titleText, fileName as subtitleText and pkgSizeTxt as
   * valueText. The three text views share a type, so swapping arguments still compiles.
   */
  public CheckItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCheckBox selChkBx,
      @NonNull MaterialTextView pkgTxt, @NonNull MaterialTextView fileName,
      @NonNull MaterialTextView pkgSizeTxt) {
    this.rootView = rootView;
    this.checkBox = selChkBx;
    this.titleText = pkgTxt;
    this.subtitleText = fileName;
    this.valueText = pkgSizeTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
