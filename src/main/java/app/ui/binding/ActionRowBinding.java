/*
 * Holds direct references to the button, icon, inner layout and label of one row layout, so
 * callers can use them without repeated view lookups. The constructor receives views that were
 * already found, and getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ActionRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView labelText;

  /**
   * Only stores the five views it is given and does no lookup or null check, so it is up to the
   * caller to pass the right children of rootView.
   */
  public ActionRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton actionBtn,
      @NonNull ImageView cardImg, @NonNull ConstraintLayout cardVIewBtn,
      @NonNull TextView cardTextView) {
    this.rootView = rootView;
    this.actionButton = actionBtn;
    this.iconImage = cardImg;
    this.contentLayout = cardVIewBtn;
    this.labelText = cardTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
