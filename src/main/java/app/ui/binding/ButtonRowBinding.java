/*
 * Wraps a row whose root may be a MaterialTextView or a ConstraintLayout, recorded in
 * layoutVariant so getRoot can cast back to the matching type. bind requires both aligned text
 * children to be present, then builds a variant-1 binding around a ConstraintLayout root and keeps
 * the left-aligned view as labelText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ButtonRowBinding implements ViewBinding {
  /**
   * 0 means the root is a MaterialTextView. 1 and any other value mean a ConstraintLayout, as
   * getRoot reads it.
   */
  public final int layoutVariant;

  public final View rootView;

  @Nullable
  public final TextView labelText;

  public ButtonRowBinding(@NonNull View rootView, @Nullable TextView textLeftAlign,
      int test) {
    this.layoutVariant = test;
    this.rootView = rootView;
    this.labelText = textLeftAlign;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Each branch returns the same object. The cast only throws ClassCastException when rootView
    // is not the type its variant implies, e.g. variant 0 with a ConstraintLayout root.
    switch (layoutVariant) {
      case 0:
         return (MaterialTextView) rootView;
      case 1:
      default:
         return (ConstraintLayout) rootView;
    }
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.textLeftAlign;
      // MaterialButton is a TextView subclass, which is why this view fits the TextView labelText
      // field.
      MaterialButton textLeftAlign = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (textLeftAlign == null) {
        break missingId;
      }

      id = R.id.textRightAlign;
      MaterialTextView textRightAlign = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textRightAlign == null) {
        break missingId;
      }

      // The variant is fixed at 1 here, so a binding made by bind always reports a
      // ConstraintLayout root.
      return new ButtonRowBinding((ConstraintLayout) rootView, textLeftAlign, 1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
