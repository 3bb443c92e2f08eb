/*
 * Wraps the FAQ item layout so callers reach its expand icon, answer text and question text as
 * typed fields rather than by id lookups. Both inflate overloads end in bind, which resolves each
 * child once and builds the holder, and getRoot returns that same root for adding to a parent. The
 * root must be a ConstraintLayout, and parentConstraintLayout is the root object itself, not a
 * separate child.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;

public final class LayoutItemFaqsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final ConstraintLayout parentConstraintLayout;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final AppCompatTextView tvQuestion;

  private LayoutItemFaqsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivExpand, @NonNull ConstraintLayout parentConstraintLayout,
      @NonNull TextView tvAnswer, @NonNull AppCompatTextView tvQuestion) {
    this.rootView = rootView;
    this.ivExpand = ivExpand;
    this.parentConstraintLayout = parentConstraintLayout;
    this.tvAnswer = tvAnswer;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFaqsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row comes back detached and without layout parameters
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFaqsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the attaching happens below; a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_item_faqs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFaqsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      // This is a cast, not a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here, after ivExpand has already been found.
      ConstraintLayout parentConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      return new LayoutItemFaqsBinding((ConstraintLayout) rootView, ivExpand, parentConstraintLayout,
          tvAnswer, tvQuestion);
    }
    // Only the first missing view in check order is named, so with ivExpand and tvAnswer both
    // absent the message names ivExpand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
