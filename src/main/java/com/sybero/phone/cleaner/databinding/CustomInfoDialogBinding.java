/*
 * Binds the custom_info_dialog layout, whose root is a ScrollView, to four title text views and
 * four message text views. Either inflate overload inflates the layout and passes it to bind. bind
 * finds each text view by ID and passes them to the private constructor, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.textview.MaterialTextView;

public final class CustomInfoDialogBinding implements ViewBinding {
  /**
   * A ScrollView allows only one direct child, so the eight text views sit inside a container
   * beneath it. The child search therefore has to descend below the root's direct children to find
   * them.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView tvMessage1;

  @NonNull
  public final MaterialTextView tvMessage2;

  @NonNull
  public final MaterialTextView tvMessage3;

  @NonNull
  public final MaterialTextView tvMessage4;

  @NonNull
  public final MaterialTextView tvTitle1;

  @NonNull
  public final MaterialTextView tvTitle2;

  @NonNull
  public final MaterialTextView tvTitle3;

  @NonNull
  public final MaterialTextView tvTitle4;

  /**
   * The constructor is private so that only bind, after all eight lookups succeed, can create an
   * instance.
   */
  private CustomInfoDialogBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView tvMessage1, @NonNull MaterialTextView tvMessage2,
      @NonNull MaterialTextView tvMessage3, @NonNull MaterialTextView tvMessage4,
      @NonNull MaterialTextView tvTitle1, @NonNull MaterialTextView tvTitle2,
      @NonNull MaterialTextView tvTitle3, @NonNull MaterialTextView tvTitle4) {
    this.rootView = rootView;
    this.tvMessage1 = tvMessage1;
    this.tvMessage2 = tvMessage2;
    this.tvMessage3 = tvMessage3;
    this.tvMessage4 = tvMessage4;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is unattached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the ScrollView itself, which is what bind casts.
    // Attaching is a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomInfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run messages first, then titles. A break leaves id set to the first ID in that
    // order that was not found.
    missingId: {
      id = R.id.tvMessage1;
      MaterialTextView tvMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage1 == null) {
        break missingId;
      }

      id = R.id.tvMessage2;
      MaterialTextView tvMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage2 == null) {
        break missingId;
      }

      id = R.id.tvMessage3;
      MaterialTextView tvMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage3 == null) {
        break missingId;
      }

      id = R.id.tvMessage4;
      MaterialTextView tvMessage4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage4 == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      MaterialTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      MaterialTextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tvTitle3;
      MaterialTextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tvTitle4;
      MaterialTextView tvTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle4 == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if bind was handed a view of another
      // type.
      return new CustomInfoDialogBinding((ScrollView) rootView, tvMessage1, tvMessage2, tvMessage3,
          tvMessage4, tvTitle1, tvTitle2, tvTitle3, tvTitle4);
    }
    // The unresolved ID is turned into a resource name to build the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
