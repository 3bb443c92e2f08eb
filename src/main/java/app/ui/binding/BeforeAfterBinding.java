/*
 * Finds the views of the before/after slider under a given root and holds them as final fields.
 * bind is the only way to get a binding: it looks up each view by id in a fixed order and builds
 * the binding only when all seven are present, otherwise it throws with the name of the first
 * missing id. The caller inflates the layout itself and passes the view that holds these children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybero.phone.cleaner.R;

/**
 * Views of the before/after slider, merged into the BeforeAfterView that inflates them.
 */
public final class BeforeAfterBinding implements ViewBinding {
  /**
   * rootView is kept as a plain View, with no cast to a layout class, so any view holding these
   * children can be bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView afterSizeText;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView beforeSizeText;

  @NonNull
  public final ImageView foregroundImage;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView sliderIcon;

  private BeforeAfterBinding(@NonNull View rootView,
      @NonNull TextView afterSizeText,
      @NonNull ImageView backgroundImage,
      @NonNull TextView beforeSizeText,
      @NonNull ImageView foregroundImage,
      @NonNull FrameLayout imageContainer,
      @NonNull SeekBar seekBar,
      @NonNull ImageView sliderIcon) {
    this.rootView = rootView;
    this.afterSizeText = afterSizeText;
    this.backgroundImage = backgroundImage;
    this.beforeSizeText = beforeSizeText;
    this.foregroundImage = foregroundImage;
    this.imageContainer = imageContainer;
    this.seekBar = seekBar;
    this.sliderIcon = sliderIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BeforeAfterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // break leaves the labelled block early; falling out of it is the only route to the throw
    // below.
    missingId: {
      id = R.id.afterSizeText;
      // findChildViewById searches the root's children and their descendants, not rootView itself.
      TextView afterSizeText = ViewBindings.findChildViewById(rootView, id);
      if (afterSizeText == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.beforeSizeText;
      TextView beforeSizeText = ViewBindings.findChildViewById(rootView, id);
      if (beforeSizeText == null) {
        break missingId;
      }

      id = R.id.foregroundImage;
      ImageView foregroundImage = ViewBindings.findChildViewById(rootView, id);
      if (foregroundImage == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.sliderIcon;
      ImageView sliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, so every field of the binding is non-null.
      return new BeforeAfterBinding((View) rootView, afterSizeText, backgroundImage, beforeSizeText, foregroundImage, imageContainer, seekBar, sliderIcon);
    }
    // getResourceName gives the id's full package:type/entry name, ending in id/seekBar when the
    // seek bar is absent, for the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
