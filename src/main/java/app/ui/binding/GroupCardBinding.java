/*
 * Builds a binding for the group_card layout, whose root must be a MaterialCardView. inflate
 * creates the view tree and hands it to bind, which finds five required children by id in a fixed
 * order. bind then either returns a binding holding them or throws with the name of the first one
 * missing. A binding can also come straight from the constructor, using views found elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.sybero.phone.cleaner.R;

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

  @NonNull
  public static GroupCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated card rather than parent, which bind's
    // cast relies on. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.group_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupCardBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the child that was not found. If firstButton
    // and secondButton resolve but firstGroup does not, the message names R.id.firstGroup.
    missingId: {
      id = R.id.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.firstGroup;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.secondGroup;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // bound view is not a MaterialCardView.
      return new GroupCardBinding((MaterialCardView) rootView, firstButton, secondButton,
          firstGroup, iconImage, secondGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
