/*
 * Binds a group title row: inflate creates the item_tool_category_title layout and hands its root
 * to bind, which finds the icon and title views or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;

/**
 * Binds item_tool_category_title: the icon and the title of a group on the Tools tab's list.
 */
public final class CategoryTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  private CategoryTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout attributes from the XML are not applied and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params at inflate time; attaching is done apart
    // below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tool_category_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other class throws
      // ClassCastException.
      return new CategoryTitleBinding((LinearLayout) rootView, iconImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
