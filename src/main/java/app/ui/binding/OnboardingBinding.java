/*
 * Groups a ConstraintLayout root with a next button, a ViewPager2 and four
 * LinearProgressIndicators, one field each. The constructor stores what it is given and getRoot
 * returns the root. There is no inflate or bind here.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ViewPager2 pager;

  /**
   * progressOne to progressFour are filled from progress1 to progress4 in order. Nothing here
   * links them to the pager's pages.
   */
  @NonNull
  public final LinearProgressIndicator progressOne;

  @NonNull
  public final LinearProgressIndicator progressTwo;

  @NonNull
  public final LinearProgressIndicator progressThree;

  @NonNull
  public final LinearProgressIndicator progressFour;

  /**
   * nextBtnFrag becomes nextButton and viewPager becomes pager. The four indicators share a type,
   * so their order is the only thing telling them apart.
   */
  public OnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton nextBtnFrag, @NonNull ViewPager2 viewPager,
      @NonNull LinearProgressIndicator progress1, @NonNull LinearProgressIndicator progress2,
      @NonNull LinearProgressIndicator progress3, @NonNull LinearProgressIndicator progress4) {
    this.rootView = rootView;
    this.nextButton = nextBtnFrag;
    this.pager = viewPager;
    this.progressOne = progress1;
    this.progressTwo = progress2;
    this.progressThree = progress3;
    this.progressFour = progress4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
