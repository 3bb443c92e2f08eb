/*
 * Holds typed references to the four views of the fragment_survey_feedback layout under its
 * ConstraintLayout root. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each required view by id and either builds the binding or throws, naming the first id
 * it could not find. The fields are final and set once in the private constructor, so a binding
 * always refers to the views of one inflated layout.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
 * One survey page: the question, a free-text answer field, the option list and the next button.
 */
public final class FragmentSurveyFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final TextInputEditText etInputFeedback;

  @NonNull
  public final RecyclerView rvSurveyOptions;

  @NonNull
  public final MaterialTextView txtQuestionTitle;

  private FragmentSurveyFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull TextInputEditText etInputFeedback,
      @NonNull RecyclerView rvSurveyOptions, @NonNull MaterialTextView txtQuestionTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etInputFeedback = etInputFeedback;
    this.rvSurveyOptions = rvSurveyOptions;
    this.txtQuestionTitle = txtQuestionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no parent-derived layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Adding the root by hand afterwards gives the same
    // view tree either way, and bind runs on it in both cases.
    View root = inflater.inflate(R.layout.fragment_survey_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break leaves the block it still holds the id that
    // was missing. For example, with btnNext found and etInputFeedback absent, the message names
    // etInputFeedback.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etInputFeedback;
      TextInputEditText etInputFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etInputFeedback == null) {
        break missingId;
      }

      id = R.id.rvSurveyOptions;
      RecyclerView rvSurveyOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvSurveyOptions == null) {
        break missingId;
      }

      id = R.id.txtQuestionTitle;
      MaterialTextView txtQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestionTitle == null) {
        break missingId;
      }

      return new FragmentSurveyFeedbackBinding((ConstraintLayout) rootView, btnNext,
          etInputFeedback, rvSurveyOptions, txtQuestionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
