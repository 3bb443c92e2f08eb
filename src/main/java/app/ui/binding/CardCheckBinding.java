/*
 * Ties a CardView root to its MaterialCheckBox and title text. The constructor stores
 * chkParentAppName as checkBox and parentAppNameTxt as titleText, and getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class CardCheckBinding implements ViewBinding {
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final MaterialTextView titleText;

  public CardCheckBinding(@NonNull CardView cardRoot, @NonNull MaterialCheckBox chkParentAppName,
      @NonNull MaterialTextView parentAppNameTxt) {
    this.cardRoot = cardRoot;
    this.checkBox = chkParentAppName;
    this.titleText = parentAppNameTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return cardRoot;
  }

}
