package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the bottom navigation bar and its ConstraintLayout root.
 */
public final class NavBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * bottomNavBar is stored as bottomNavigation.
   */
  public NavBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavBar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
