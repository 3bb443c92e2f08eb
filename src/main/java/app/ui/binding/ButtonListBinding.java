/*
 * Bundles the views of a layout with two MaterialButtons, an image and a RecyclerView under a
 * ConstraintLayout root. The constructor only stores the views passed in, and getRoot returns that
 * root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final RecyclerView itemList;

  /**
   * The AppCompatImageView arrives as count and is exposed as iconImage, and superButtonList
   * becomes itemList. The argument order, not the names, decides which field each view lands in.
   */
  public ButtonListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton innMatBtn1,
      @NonNull MaterialButton innMatBtn2, @NonNull AppCompatImageView count,
      @NonNull RecyclerView superButtonList) {
    this.rootView = rootView;
    this.firstButton = innMatBtn1;
    this.secondButton = innMatBtn2;
    this.iconImage = count;
    this.itemList = superButtonList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
