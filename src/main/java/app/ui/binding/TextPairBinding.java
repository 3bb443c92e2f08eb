/*
 * Pairs an icon with a label and a value text under a ConstraintLayout root. The label is a plain
 * TextView while the value is an AppCompatTextView, as the constructor's parameter types require.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * Stores the three children without any lookup or check, so matching them to rootView is the
   * caller's job.
   */
  public TextPairBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull TextView label, @NonNull AppCompatTextView value) {
    this.rootView = rootView;
    this.iconImage = icon;
    this.labelText = label;
    this.valueText = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
