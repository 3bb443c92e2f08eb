/*
 * Gives typed access to the fourteen required views of the activity_photo_compress layout. The
 * inflate methods inflate that layout and pass its root to bind; bind can also wrap an already
 * inflated view. bind fetches each view by id in a fixed order and stops with a
 * NullPointerException at the first one it cannot find. Only when all are present does it call the
 * private constructor, so the public final fields are never null. Some fields are typed as the
 * app's own BeforeAfterView, and the layout must declare compareView as that class for binding to
 * succeed.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybero.phone.cleaner.R;
import com.sybero.phone.cleaner.ui.customviews.BeforeAfterView;

/**
 * Binding of the compress screen: photo carousel, before/after view, level slider and saved size.
 */
public final class ActivityPhotoCompressBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the root passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCompress;

  @NonNull
  public final Button btnOriginal;

  @NonNull
  public final ImageView btnSettings;

  /**
   * Declared with the app's BeforeAfterView type. The layout entry with id compareView must be
   * that class or a subclass.
   */
  @NonNull
  public final BeforeAfterView compareView;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final SeekBar seekBarCompression;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvMedium;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvSavedPercent;

  @NonNull
  public final TextView tvSavedSize;

  @NonNull
  public final TextView tvSavedUnit;

  /**
   * Private and invoked only by bind after every lookup returned non-null. The arguments are
   * stored as given.
   */
  private ActivityPhotoCompressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCompress,
      @NonNull Button btnOriginal,
      @NonNull ImageView btnSettings,
      @NonNull BeforeAfterView compareView,
      @NonNull RecyclerView rvImages,
      @NonNull SeekBar seekBarCompression,
      @NonNull TextView tvHigh,
      @NonNull TextView tvImageCount,
      @NonNull TextView tvLow,
      @NonNull TextView tvMedium,
      @NonNull TextView tvQuality,
      @NonNull TextView tvSavedPercent,
      @NonNull TextView tvSavedSize,
      @NonNull TextView tvSavedUnit) {
    this.rootView = rootView;
    this.btnCompress = btnCompress;
    this.btnOriginal = btnOriginal;
    this.btnSettings = btnSettings;
    this.compareView = compareView;
    this.rvImages = rvImages;
    this.seekBarCompression = seekBarCompression;
    this.tvHigh = tvHigh;
    this.tvImageCount = tvImageCount;
    this.tvLow = tvLow;
    this.tvMedium = tvMedium;
    this.tvQuality = tvQuality;
    this.tvSavedPercent = tvSavedPercent;
    this.tvSavedSize = tvSavedSize;
    this.tvSavedUnit = tvSavedUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCompressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The caller is responsible for placing getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters; the inflater is never asked to
    // attach. That keeps a reference to the new root for bind.
    View root = inflater.inflate(R.layout.activity_photo_compress, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView. A false flag
    // accepts a null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCompressBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this block. The return is skipped and control
    // goes to the exception below.
    missingId: {
      id = R.id.btnCompress;
      Button btnCompress = ViewBindings.findChildViewById(rootView, id);
      if (btnCompress == null) {
        break missingId;
      }

      id = R.id.btnOriginal;
      Button btnOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginal == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.compareView;
      // findChildViewById is generic, so the cast to BeforeAfterView happens at this assignment. A
      // view of another class under this id throws ClassCastException instead of reaching the null
      // check.
      BeforeAfterView compareView = ViewBindings.findChildViewById(rootView, id);
      if (compareView == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.seekBarCompression;
      // Checked like the other lookups. A layout without seekBarCompression fails here even if
      // every earlier view was found.
      SeekBar seekBarCompression = ViewBindings.findChildViewById(rootView, id);
      if (seekBarCompression == null) {
        break missingId;
      }

      id = R.id.tvHigh;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tvImageCount;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tvLow;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tvMedium;
      TextView tvMedium = ViewBindings.findChildViewById(rootView, id);
      if (tvMedium == null) {
        break missingId;
      }

      id = R.id.tvQuality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tvSavedPercent;
      TextView tvSavedPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedPercent == null) {
        break missingId;
      }

      id = R.id.tvSavedSize;
      TextView tvSavedSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedSize == null) {
        break missingId;
      }

      id = R.id.tvSavedUnit;
      TextView tvSavedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedUnit == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityPhotoCompressBinding((ConstraintLayout) rootView, btnCompress, btnOriginal, btnSettings, compareView, rvImages, seekBarCompression, tvHigh, tvImageCount, tvLow, tvMedium, tvQuality, tvSavedPercent, tvSavedSize, tvSavedUnit);
    }
    // Produces a name such as "<package>:id/tvSavedUnit" for the failing id. When both btnCompress
    // and tvSavedUnit are absent, btnCompress is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
