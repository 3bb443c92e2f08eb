/*
 * Holds the already-found views of the photo compressor listing screen under typed names. Unlike
 * the other bindings it has no inflate() or bind(). Whoever builds it looks up every view and
 * passes them all to the public constructor in the declared order, including a nested
 * ButtonRowBinding for the empty state. The fields are only references, so showing the list, the
 * loading spinner, the progress panel or the empty state is left to the code that changes these
 * views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding of the photo compressor listing, built by jalrivia.ListingBindingInflater: folder
 * button, view-mode toggle, photo list, selection bar with totals and the compress button.
 */
public final class PhotoCompressorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final MaterialButton btnCompress;

  @NonNull
  public final MaterialCheckBox selectAllCheckBox;

  @NonNull
  public final MaterialCardView layoutCompressionType;

  /**
   * contentLayout and selectionBar are ConstraintLayout Groups, so setting a Group's visibility
   * applies to every view it references rather than to a single container.
   */
  @NonNull
  public final Group contentLayout;

  @NonNull
  public final Group selectionBar;

  @NonNull
  public final MaterialButton tvSelectionTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivLayoutToggle;

  /**
   * A child binding for the included empty-state layout, not a View; that layout's own root is
   * reached through it.
   */
  @NonNull
  public final ButtonRowBinding emptyState;

  @NonNull
  public final ConstraintLayout listLayout;

  /**
   * A separate indicator from progressIndicator, which is declared alongside progressLayout and
   * progressText.
   */
  @NonNull
  public final CircularProgressIndicator loadingView;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView rvListing;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialTextView sortArrow;

  @NonNull
  public final MaterialTextView selectedText;

  @NonNull
  public final MaterialTextView totalText;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Every argument is stored as given, with no lookup or check. The order of the twenty-one
   * parameters must match the call site exactly, because same-typed neighbours such as the two
   * MaterialButtons or the four MaterialTextViews would compile even if swapped.
   */
  public PhotoCompressorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull MaterialButton btnCompress,
      @NonNull MaterialCheckBox selectAllCheckBox, @NonNull MaterialCardView layoutCompressionType,
      @NonNull Group contentLayout, @NonNull Group selectionBar,
      @NonNull MaterialButton tvSelectionTitle, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivLayoutToggle, @NonNull ButtonRowBinding emptyState,
      @NonNull ConstraintLayout listLayout, @NonNull CircularProgressIndicator loadingView,
      @NonNull ConstraintLayout progressLayout,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull RecyclerView rvListing,
      @NonNull TextView progressText, @NonNull MaterialTextView sortArrow,
      @NonNull MaterialTextView selectedText, @NonNull MaterialTextView totalText,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnCompress = btnCompress;
    this.selectAllCheckBox = selectAllCheckBox;
    this.layoutCompressionType = layoutCompressionType;
    this.contentLayout = contentLayout;
    this.selectionBar = selectionBar;
    this.tvSelectionTitle = tvSelectionTitle;
    this.ivBack = ivBack;
    this.ivLayoutToggle = ivLayoutToggle;
    this.emptyState = emptyState;
    this.listLayout = listLayout;
    this.loadingView = loadingView;
    this.progressLayout = progressLayout;
    this.progressIndicator = progressIndicator;
    this.rvListing = rvListing;
    this.progressText = progressText;
    this.sortArrow = sortArrow;
    this.selectedText = selectedText;
    this.totalText = totalText;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the ConstraintLayout given as the first constructor argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
