/*
 * Binds the survey_question layout: a question text view, an answer card, a TextInputEditText, an
 * error text view and a next button. inflate builds the tree, and bind looks up all five children
 * in order, throwing on the first one missing. The resulting holder exposes them as final fields,
 * and getRoot returns the ConstraintLayout root.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class SurveyQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialCardView cvAnswer;

  @NonNull
  public final TextInputEditText edtAnswer;

  @NonNull
  public final MaterialTextView tvError;

  @NonNull
  public final MaterialTextView tvQuestion;

  /**
   * tvError and tvQuestion share a type and sit next to each other, so swapping them at the call
   * in bind would compile without complaint.
   */
  private SurveyQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull MaterialCardView cvAnswer,
      @NonNull TextInputEditText edtAnswer, @NonNull MaterialTextView tvError,
      @NonNull MaterialTextView tvQuestion) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cvAnswer = cvAnswer;
    this.edtAnswer = edtAnswer;
    this.tvError = tvError;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; the addView below attaches, and it fails when
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.survey_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // Children are checked in the order btnNext, cvAnswer, edtAnswer, tvError, tvQuestion; if
    // edtAnswer and tvError are both missing, id still holds edtAnswer when the block is left, so
    // that name is reported.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cvAnswer;
      MaterialCardView cvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (cvAnswer == null) {
        break missingId;
      }

      id = R.id.edtAnswer;
      TextInputEditText edtAnswer = ViewBindings.findChildViewById(rootView, id);
      if (edtAnswer == null) {
        break missingId;
      }

      id = R.id.tvError;
      MaterialTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      MaterialTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new SurveyQuestionBinding((ConstraintLayout) rootView, btnNext, cvAnswer, edtAnswer,
          tvError, tvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
