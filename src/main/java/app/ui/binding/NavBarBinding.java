/*
 * Binds the activity_main layout, a ConstraintLayout root holding a BottomNavigationView. inflate
 * creates the tree and passes it to bind, which looks up the one required child and throws if it
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sybero.phone.cleaner.R;

public final class NavBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  /**
   * bottomNavBar is stored as bottomNavigationView.
   */
  public NavBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavBar) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the ConstraintLayout root itself. addView
    // attaches it afterwards only when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavBarBinding bind(@NonNull View rootView) {
    // With a single child to find there is no labelled block: a missing bottomNavBar throws at
    // once, with its resource name in the message.
    int id = R.id.bottomNavBar;
    BottomNavigationView bottomNavBar = ViewBindings.findChildViewById(rootView, id);
    if (bottomNavBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the bound view is a ConstraintLayout and throws ClassCastException
    // otherwise.
    return new NavBarBinding((ConstraintLayout) rootView, bottomNavBar);
  }
}
