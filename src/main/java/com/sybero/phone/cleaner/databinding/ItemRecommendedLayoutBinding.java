/*
 * Binds the views of one recommended-item card so callers reach its clean button, image list and
 * two text views through typed fields instead of repeated lookups. The inflate overloads build the
 * layout and pass its root to bind. bind finds each required child by id and either returns a
 * binding that holds all four or throws, naming the first id it could not find. getRoot returns
 * the card that the children were found under.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemRecommendedLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCleanNow;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final MaterialTextView tvFileDescription;

  @NonNull
  public final MaterialTextView tvTitle;

  private ItemRecommendedLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCleanNow, @NonNull RecyclerView rvImages,
      @NonNull MaterialTextView tvFileDescription, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnCleanNow = btnCleanNow;
    this.rvImages = rvImages;
    this.tvFileDescription = tvFileDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is
    // always left to the step below, so attachToParent true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.item_recommended_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendedLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each check stores its id before the lookup, so a break leaves the failing id in place. The
    // checks run in field order, so if both btnCleanNow and tvTitle are absent, the message names
    // only btnCleanNow.
    missingId: {
      id = R.id.btnCleanNow;
      MaterialButton btnCleanNow = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanNow == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvFileDescription;
      MaterialTextView tvFileDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a MaterialCardView.
      return new ItemRecommendedLayoutBinding((MaterialCardView) rootView, btnCleanNow, rvImages,
          tvFileDescription, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
