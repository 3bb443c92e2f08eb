/*
 * Gives typed access to the views of one guide card built from the item_guide_card layout, whose
 * root is itself the card. inflate() creates the card and passes it to bind(), which looks up the
 * five children by id and hands them, with the root, to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.sybero.phone.cleaner.R;

/** A clean-guide card: title, subtitle, its items, an action button and an icon. */
public final class ItemRecommendedLayoutBinding implements ViewBinding {
  @NonNull public final MaterialCardView cardRoot;
  @NonNull public final MaterialTextView titleText;
  @NonNull public final MaterialTextView subtitleText;
  @NonNull public final RecyclerView itemList;
  @NonNull public final MaterialButton actionButton;
  @NonNull public final AppCompatImageView iconImage;

  private ItemRecommendedLayoutBinding(@NonNull MaterialCardView cardRoot,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText,
      @NonNull RecyclerView itemList, @NonNull MaterialButton actionButton,
      @NonNull AppCompatImageView iconImage) {
    this.cardRoot = cardRoot;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.itemList = itemList;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Same object as cardRoot, typed as the card so callers need no cast.
    return cardRoot;
  }

  @NonNull
  public static ItemRecommendedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back even when a parent is
    // given; attaching, if requested, is done on the next lines.
    View root = inflater.inflate(R.layout.item_guide_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendedLayoutBinding bind(@NonNull View rootView) {
    // The root must be a MaterialCardView or this cast throws; each child's type is inferred from
    // the constructor parameter it fills.
    return new ItemRecommendedLayoutBinding((MaterialCardView) rootView,
        rootView.findViewById(R.id.titleText), rootView.findViewById(R.id.subtitleText),
        rootView.findViewById(R.id.itemList), rootView.findViewById(R.id.actionButton),
        rootView.findViewById(R.id.iconImage));
  }
}
