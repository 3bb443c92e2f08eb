/*
 * Gives typed access to the guide screen built from the zalme_nia_screen layout, whose root is a
 * LinearLayout. inflate() creates the tree with no parent and passes it to bind(). bind() finds
 * each child by id and groups the subtitle and the ad container into a Header object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.sybero.phone.cleaner.R;

/** The clean-guide screen: header (subtitle, ad slot), back and PDF buttons, list, action. */
public final class ZalmeNiaBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final AppCompatImageView backButton;
  @NonNull public final AppCompatImageView pdfButton;
  /**
   * Not a view: a plain holder of two views found directly under the screen root.
   */
  @NonNull public final Header headerLayout;
  @NonNull public final RecyclerView zalmeNiaList;
  @NonNull public final MaterialButton actionButton;

  /** The screen's header: its subtitle and the ad container. */
  public static final class Header {
    @NonNull public final MaterialTextView subtitleText;
    @NonNull public final FrameLayout adContainer;

    /**
     * Package-private, so outside this package a Header only comes from bind().
     */
    Header(@NonNull MaterialTextView subtitleText, @NonNull FrameLayout adContainer) {
      this.subtitleText = subtitleText;
      this.adContainer = adContainer;
    }
  }

  private ZalmeNiaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView pdfButton, @NonNull Header headerLayout,
      @NonNull RecyclerView zalmeNiaList, @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.pdfButton = pdfButton;
    this.headerLayout = headerLayout;
    this.zalmeNiaList = zalmeNiaList;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalmeNiaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the layout's root are not applied, and there
    // is no variant that attaches.
    return bind(inflater.inflate(R.layout.zalme_nia_screen, null, false));
  }

  @NonNull
  public static ZalmeNiaBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or this cast throws. All lookups start from rootView,
    // including the two that fill the Header.
    return new ZalmeNiaBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.backButton), rootView.findViewById(R.id.pdfButton),
        new Header(rootView.findViewById(R.id.subtitleText), rootView.findViewById(R.id.adContainer)),
        rootView.findViewById(R.id.zalmeNiaList), rootView.findViewById(R.id.actionButton));
  }
}
