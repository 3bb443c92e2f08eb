/*
 * Binds the referral screen's layout to typed view references, so callers reach each child view
 * through a final field instead of looking it up by id. Control enters through either inflate
 * overload, which inflates R.layout.activity_my_referral and hands the root to bind, or goes
 * straight to bind with a view inflated elsewhere. bind looks up the 35 required children in a
 * fixed order and builds the object only when all are present. The first id it cannot find ends
 * the lookup with a NullPointerException naming that id. The resulting instance holds no state
 * beyond the view references.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Every public field points to a view found under the root that getRoot returns, so all references
 * belong to one view tree.
 */
public final class ActivityMyReferralBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to that class; a layout whose root
   * is another class makes bind fail with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnClaimReward;

  @NonNull
  public final CardView cvReferral;

  @NonNull
  public final MaterialDivider divider;

  /**
   * bind checks each of these image fields like every other field, so removing one id from the
   * layout makes bind throw even if no caller uses that view.
   */
  @NonNull
  public final ImageView ivDividerStep1;

  @NonNull
  public final ImageView ivDividerStep2;

  @NonNull
  public final ImageView ivDividerStep3;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivInstagram;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSnapChat;

  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final ImageView ivStep3;

  @NonNull
  public final ImageView ivStep4;

  @NonNull
  public final ImageView ivWhatsapp;

  @NonNull
  public final LinearLayout llShareOptions;

  @NonNull
  public final CircularProgressIndicator pbReferral;

  @NonNull
  public final MaterialDivider topDivider;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvHowItWorks;

  @NonNull
  public final TextView tvReferDesc;

  @NonNull
  public final TextView tvReferTitle;

  @NonNull
  public final TextView tvReferralCode;

  @NonNull
  public final TextView tvShareCount;

  @NonNull
  public final TextView tvShareCountOutOf;

  @NonNull
  public final TextView tvShareOr;

  @NonNull
  public final TextView tvStep1Desc;

  @NonNull
  public final TextView tvStep1Title;

  @NonNull
  public final TextView tvStep2Desc;

  @NonNull
  public final TextView tvStep2Title;

  @NonNull
  public final TextView tvStep3Desc;

  @NonNull
  public final TextView tvStep3Title;

  @NonNull
  public final TextView tvStep4Desc;

  @NonNull
  public final TextView tvStep4Title;

  /**
   * Private, so instances only come from bind, which passes each child only after checking it is
   * non-null; the constructor itself stores the references without any checks.
   */
  private ActivityMyReferralBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnClaimReward,
      @NonNull CardView cvReferral, @NonNull MaterialDivider divider,
      @NonNull ImageView ivDividerStep1, @NonNull ImageView ivDividerStep2,
      @NonNull ImageView ivDividerStep3, @NonNull ImageView ivFacebook,
      @NonNull ImageView ivInstagram, @NonNull ImageView ivMore, @NonNull ImageView ivSnapChat,
      @NonNull ImageView ivStep1, @NonNull ImageView ivStep2, @NonNull ImageView ivStep3,
      @NonNull ImageView ivStep4, @NonNull ImageView ivWhatsapp,
      @NonNull LinearLayout llShareOptions, @NonNull CircularProgressIndicator pbReferral,
      @NonNull MaterialDivider topDivider, @NonNull TextView tvCopyLink,
      @NonNull TextView tvHowItWorks, @NonNull TextView tvReferDesc, @NonNull TextView tvReferTitle,
      @NonNull TextView tvReferralCode, @NonNull TextView tvShareCount,
      @NonNull TextView tvShareCountOutOf, @NonNull TextView tvShareOr, @NonNull TextView tvStep1Desc,
      @NonNull TextView tvStep1Title, @NonNull TextView tvStep2Desc, @NonNull TextView tvStep2Title,
      @NonNull TextView tvStep3Desc, @NonNull TextView tvStep3Title, @NonNull TextView tvStep4Desc,
      @NonNull TextView tvStep4Title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClaimReward = btnClaimReward;
    this.cvReferral = cvReferral;
    this.divider = divider;
    this.ivDividerStep1 = ivDividerStep1;
    this.ivDividerStep2 = ivDividerStep2;
    this.ivDividerStep3 = ivDividerStep3;
    this.ivFacebook = ivFacebook;
    this.ivInstagram = ivInstagram;
    this.ivMore = ivMore;
    this.ivSnapChat = ivSnapChat;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.ivStep3 = ivStep3;
    this.ivStep4 = ivStep4;
    this.ivWhatsapp = ivWhatsapp;
    this.llShareOptions = llShareOptions;
    this.pbReferral = pbReferral;
    this.topDivider = topDivider;
    this.tvCopyLink = tvCopyLink;
    this.tvHowItWorks = tvHowItWorks;
    this.tvReferDesc = tvReferDesc;
    this.tvReferTitle = tvReferTitle;
    this.tvReferralCode = tvReferralCode;
    this.tvShareCount = tvShareCount;
    this.tvShareCountOutOf = tvShareCountOutOf;
    this.tvShareOr = tvShareOr;
    this.tvStep1Desc = tvStep1Desc;
    this.tvStep1Title = tvStep1Title;
    this.tvStep2Desc = tvStep2Desc;
    this.tvStep2Title = tvStep2Title;
    this.tvStep3Desc = tvStep3Desc;
    this.tvStep3Title = tvStep3Title;
    this.tvStep4Desc = tvStep4Desc;
    this.tvStep4Title = tvStep4Title;
  }

  /**
   * Returns the stored root itself, so repeated calls give the same view instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root has no container from which to build LayoutParams
   * for its layout attributes.
   */
  @NonNull
  public static ActivityMyReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true the given parent must be
   * non-null, because the view is added to it directly.
   */
  @NonNull
  public static ActivityMyReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater while attach is kept false, so the root gets
    // LayoutParams suited to that parent and the inflater returns the layout root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_my_referral, parent, false);
    // Attaching by hand here, instead of through the inflater, keeps root pointing at the layout's
    // own root view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups search only under root, so binding after attaching finds the same views it would
    // find before.
    return bind(root);
  }

  /**
   * Resolves every required child under rootView and returns the binding; works on any view
   * inflated from this layout. Preconditions: rootView is a ConstraintLayout and contains all 35
   * ids, otherwise ClassCastException or NullPointerException.
   */
  @NonNull
  public static ActivityMyReferralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below, with id still
    // holding the id that failed; the block ends in a return, so falling through only happens by
    // break.
    missingId: {
      // id is reassigned before each lookup so that, at any break, it names the view that was
      // being searched for.
      id = R.id.btnBack;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // instead of throwing when no view has the id.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      // The order of checks matters only for error reporting: if both btnClaimReward and tvShareOr
      // are absent, the exception names btnClaimReward because it is checked first.
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClaimReward;
      MaterialButton btnClaimReward = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimReward == null) {
        break missingId;
      }

      id = R.id.cvReferral;
      CardView cvReferral = ViewBindings.findChildViewById(rootView, id);
      if (cvReferral == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivDividerStep1;
      ImageView ivDividerStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDividerStep1 == null) {
        break missingId;
      }

      id = R.id.ivDividerStep2;
      ImageView ivDividerStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDividerStep2 == null) {
        break missingId;
      }

      id = R.id.ivDividerStep3;
      ImageView ivDividerStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDividerStep3 == null) {
        break missingId;
      }

      id = R.id.ivFacebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.ivInstagram;
      ImageView ivInstagram = ViewBindings.findChildViewById(rootView, id);
      if (ivInstagram == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivSnapChat;
      ImageView ivSnapChat = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapChat == null) {
        break missingId;
      }

      id = R.id.ivStep1;
      ImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.ivStep2;
      ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.ivStep3;
      ImageView ivStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3 == null) {
        break missingId;
      }

      id = R.id.ivStep4;
      ImageView ivStep4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep4 == null) {
        break missingId;
      }

      id = R.id.ivWhatsapp;
      ImageView ivWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsapp == null) {
        break missingId;
      }

      id = R.id.llShareOptions;
      LinearLayout llShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (llShareOptions == null) {
        break missingId;
      }

      id = R.id.pbReferral;
      // A view found under this id but of another class is not caught by the null check; assigning
      // the generic result to this type throws ClassCastException instead.
      CircularProgressIndicator pbReferral = ViewBindings.findChildViewById(rootView, id);
      if (pbReferral == null) {
        break missingId;
      }

      id = R.id.topDivider;
      MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvCopyLink;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tvHowItWorks;
      TextView tvHowItWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvHowItWorks == null) {
        break missingId;
      }

      id = R.id.tvReferDesc;
      TextView tvReferDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReferDesc == null) {
        break missingId;
      }

      id = R.id.tvReferTitle;
      TextView tvReferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReferTitle == null) {
        break missingId;
      }

      id = R.id.tvReferralCode;
      TextView tvReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (tvReferralCode == null) {
        break missingId;
      }

      id = R.id.tvShareCount;
      TextView tvShareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCount == null) {
        break missingId;
      }

      id = R.id.tvShareCountOutOf;
      TextView tvShareCountOutOf = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCountOutOf == null) {
        break missingId;
      }

      id = R.id.tvShareOr;
      TextView tvShareOr = ViewBindings.findChildViewById(rootView, id);
      if (tvShareOr == null) {
        break missingId;
      }

      id = R.id.tvStep1Desc;
      TextView tvStep1Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1Desc == null) {
        break missingId;
      }

      id = R.id.tvStep1Title;
      TextView tvStep1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1Title == null) {
        break missingId;
      }

      id = R.id.tvStep2Desc;
      TextView tvStep2Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Desc == null) {
        break missingId;
      }

      id = R.id.tvStep2Title;
      TextView tvStep2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Title == null) {
        break missingId;
      }

      id = R.id.tvStep3Desc;
      TextView tvStep3Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3Desc == null) {
        break missingId;
      }

      id = R.id.tvStep3Title;
      TextView tvStep3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3Title == null) {
        break missingId;
      }

      id = R.id.tvStep4Desc;
      TextView tvStep4Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep4Desc == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 35 ids resolved.
      id = R.id.tvStep4Title;
      TextView tvStep4Title = ViewBindings.findChildViewById(rootView, id);
      if (tvStep4Title == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root of the wrong type with a
      // missing child reports the missing child first.
      return new ActivityMyReferralBinding((ConstraintLayout) rootView, btnBack, btnClaimReward,
          cvReferral, divider, ivDividerStep1, ivDividerStep2, ivDividerStep3, ivFacebook,
          ivInstagram, ivMore, ivSnapChat, ivStep1, ivStep2, ivStep3, ivStep4, ivWhatsapp,
          llShareOptions, pbReferral, topDivider, tvCopyLink, tvHowItWorks, tvReferDesc, tvReferTitle,
          tvReferralCode, tvShareCount, tvShareCountOutOf, tvShareOr, tvStep1Desc, tvStep1Title,
          tvStep2Desc, tvStep2Title, tvStep3Desc, tvStep3Title, tvStep4Desc, tvStep4Title);
    }
    // The message uses the resource name of the failing id, in the form package:id/entry; for
    // example, a missing tvShareOr ends the message with :id/tvShareOr.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
