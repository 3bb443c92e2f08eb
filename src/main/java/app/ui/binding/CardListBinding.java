/*
 * References the views of a MaterialCardView that carries an action button, an icon, a nested
 * RecyclerView and two text views. Nothing is looked up here: the constructor takes the views
 * ready-made and getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class CardListBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  /**
   * cleanButton maps to actionButton, hintImage to iconImage, mInnerCardListView to itemList,
   * nameText to titleText and sizeText to subtitleText.
   */
  public CardListBinding(@NonNull MaterialCardView cardRoot, @NonNull MaterialButton cleanButton,
      @NonNull ImageView hintImage, @NonNull RecyclerView mInnerCardListView,
      @NonNull MaterialTextView nameText, @NonNull MaterialTextView sizeText) {
    this.cardRoot = cardRoot;
    this.actionButton = cleanButton;
    this.iconImage = hintImage;
    this.itemList = mInnerCardListView;
    this.titleText = nameText;
    this.subtitleText = sizeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return cardRoot;
  }

}
