/*
 * Pairs a MaterialButton and a RecyclerView under a ConstraintLayout root. The constructor stores
 * categoryName as actionButton and inCategoryList as itemList, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ListCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RecyclerView itemList;

  public ListCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton categoryName, @NonNull RecyclerView inCategoryList) {
    this.rootView = rootView;
    this.actionButton = categoryName;
    this.itemList = inCategoryList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
