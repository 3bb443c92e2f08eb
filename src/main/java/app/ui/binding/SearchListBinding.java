/*
 * Holds an icon, a RecyclerView and an AppCompat SearchView under a ConstraintLayout root. The
 * constructor stores them and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final SearchView searchView;

  /**
   * The searchIcon argument is stored as backIcon, recyclerView as resultList and searchEdit as
   * searchView.
   */
  public SearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView searchIcon, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchEdit) {
    this.rootView = rootView;
    this.backIcon = searchIcon;
    this.resultList = recyclerView;
    this.searchView = searchEdit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
