/*
 * Inflates the act_details layout, whose root must be a MaterialCardView, and binds it in one
 * step. inflate checks seven required children in a fixed order, each through the same lookup call
 * with its result cast to the expected widget type. When all seven are present, it builds a
 * binding from the card, the NonScrollRecyclerView and two MaterialTextViews.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.sybero.phone.cleaner.R;
import com.sybero.phone.cleaner.widgets.NonScrollRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class InflatingCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final NonScrollRecyclerView itemList;

  @NonNull
  public final MaterialTextView firstTitle;

  @NonNull
  public final MaterialTextView secondTitle;

  /**
   * superButtonList becomes itemList, detType becomes firstTitle and hostname becomes secondTitle.
   */
  public InflatingCardBinding(@NonNull MaterialCardView cardRoot,
      @NonNull NonScrollRecyclerView superButtonList, @NonNull MaterialTextView detType,
      @NonNull MaterialTextView hostname) {
    this.cardRoot = cardRoot;
    this.itemList = superButtonList;
    this.firstTitle = detType;
    this.secondTitle = hostname;
  }

  @Override
  @NonNull
  public View getRoot() {
    return cardRoot;
  }

  /**
   * Inflates the layout, attaches it to {@code parent} if asked, and binds its views.
   *
   * @param inflater The LayoutInflater object.
   * @param parent The parent used for the layout parameters.
   * @param attachToRoot True if the inflated view should be added to the parent.
   * @return The bound view binding class.
   */
  @NonNull
  public static InflatingCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToRoot) {
    // attachToRoot false keeps inflate's return value as the card itself rather than parent, which
    // the MaterialCardView cast below depends on. parent still supplies the layout params.
    View rootView = inflater.inflate(R.layout.act_details, parent, false);
    if (attachToRoot) {
      parent.addView(rootView);
    }
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // If the three buttons resolve but powerProperty does not, the break leaves id equal to
    // R.id.powerProperty and the exception names that entry.
    missingId: {
      id = R.id.cpuPropertyButton;
      MaterialButton cpuPropertyButton = (MaterialButton) Q0.h_2.d(rootView, id);
      if (cpuPropertyButton == null) {
        break missingId;
      }

      id = R.id.deviceFragmentButton;
      MaterialButton deviceFragmentButton = (MaterialButton) Q0.h_2.d(rootView, id);
      if (deviceFragmentButton == null) {
        break missingId;
      }

      id = R.id.memoryProperty;
      MaterialButton memoryProperty = (MaterialButton) Q0.h_2.d(rootView, id);
      if (memoryProperty == null) {
        break missingId;
      }

      id = R.id.powerProperty;
      AppCompatImageView powerProperty = (AppCompatImageView) Q0.h_2.d(rootView, id);
      if (powerProperty == null) {
        break missingId;
      }

      id = R.id.rvSysProp;
      NonScrollRecyclerView rvSysProp = (NonScrollRecyclerView) Q0.h_2.d(rootView, id);
      if (rvSysProp == null) {
        break missingId;
      }

      id = R.id.txtAccessibleTitle;
      MaterialTextView txtAccessibleTitle = (MaterialTextView) Q0.h_2.d(rootView, id);
      if (txtAccessibleTitle == null) {
        break missingId;
      }

      id = R.id.txtKeyboardDeviceType;
      MaterialTextView txtKeyboardDeviceType = (MaterialTextView) Q0.h_2.d(rootView, id);
      if (txtKeyboardDeviceType == null) {
        break missingId;
      }

      // rvSysProp fills itemList, txtAccessibleTitle fills firstTitle and txtKeyboardDeviceType
      // fills secondTitle, following the constructor's parameter order.
      return new InflatingCardBinding((MaterialCardView) rootView, rvSysProp, txtAccessibleTitle,
          txtKeyboardDeviceType);
    }
    // getResourceName turns the integer id into its full resource name for the message. If
    // attachToRoot was true, the view has already been added to parent by the time this throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
