package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds a card with two buttons, two constraint Groups and an icon.
 */
public final class GroupCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final Group firstGroup;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final Group secondGroup;

  /**
   * optional1Grp becomes firstGroup, secondaryValueGrp becomes secondGroup and naSecIcon becomes
   * iconImage; the two Group arguments are not interchangeable.
   */
  public GroupCardBinding(@NonNull MaterialCardView cardRoot,
      @NonNull MaterialButton optional1Btn, @NonNull MaterialButton optional2Btn,
      @NonNull Group optional1Grp, @NonNull AppCompatImageView naSecIcon,
      @NonNull Group secondaryValueGrp) {
    this.cardRoot = cardRoot;
    this.firstButton = optional1Btn;
    this.secondButton = optional2Btn;
    this.firstGroup = optional1Grp;
    this.iconImage = naSecIcon;
    this.secondGroup = secondaryValueGrp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return cardRoot;
  }

}
