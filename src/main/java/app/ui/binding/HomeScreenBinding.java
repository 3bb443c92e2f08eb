/*
 * Holds references to the views of one large ConstraintLayout screen: a FrameLayout, a BarChart,
 * two buttons, three icons, eight cards, twenty images, six text views and a nested
 * MultiLayoutBinding. There is no inflate or bind here. A caller builds the binding through the
 * constructor, which stores each argument in a final field, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * chartFrame and barChart are separate fields, and nothing here checks that the chart lies
   * inside the frame.
   */
  @NonNull
  public final FrameLayout chartFrame;

  @NonNull
  public final BarChart barChart;

  /**
   * primaryButton and secondaryButton come from the cleanNowBtn and cleanItemsBtn parameters, in
   * that order.
   */
  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * firstIcon, secondIcon and thirdIcon take junkIcon, apkIcon and bigFilesIcon in that order.
   */
  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatImageView thirdIcon;

  /**
   * card1 to card8 take the eight MaterialCardView arguments in order, from phoneSpeedBtn to
   * phoneBoostBtn. Reordering those parameters changes which card each numbered field points at.
   */
  @NonNull
  public final MaterialCardView card1;

  @NonNull
  public final MaterialCardView card2;

  @NonNull
  public final MaterialCardView card3;

  @NonNull
  public final MaterialCardView card4;

  @NonNull
  public final MaterialCardView card5;

  @NonNull
  public final MaterialCardView card6;

  @NonNull
  public final MaterialCardView card7;

  @NonNull
  public final MaterialCardView card8;

  /**
   * image1 to image20 keep the names they arrive with, so each imageN field holds the imageN
   * argument.
   */
  @NonNull
  public final ShapeableImageView image1;

  @NonNull
  public final ShapeableImageView image2;

  @NonNull
  public final ShapeableImageView image3;

  @NonNull
  public final ShapeableImageView image4;

  @NonNull
  public final ShapeableImageView image5;

  @NonNull
  public final ShapeableImageView image6;

  @NonNull
  public final ShapeableImageView image7;

  @NonNull
  public final ShapeableImageView image8;

  @NonNull
  public final ShapeableImageView image9;

  @NonNull
  public final ShapeableImageView image10;

  @NonNull
  public final ShapeableImageView image11;

  @NonNull
  public final ShapeableImageView image12;

  @NonNull
  public final ShapeableImageView image13;

  @NonNull
  public final ShapeableImageView image14;

  @NonNull
  public final ShapeableImageView image15;

  @NonNull
  public final ShapeableImageView image16;

  @NonNull
  public final ShapeableImageView image17;

  @NonNull
  public final ShapeableImageView image18;

  @NonNull
  public final ShapeableImageView image19;

  @NonNull
  public final ShapeableImageView image20;

  /**
   * innerBinding is a binding object, not a view. Its own getRoot gives the view it wraps, and its
   * layoutVariant tells which of its constructors built it.
   */
  @NonNull
  public final MultiLayoutBinding innerBinding;

  /**
   * text1 and text2 keep their parameter names, while text3 to text6 take storageText, junkText,
   * apkText and bigFilesText in that order.
   */
  @NonNull
  public final MaterialTextView text1;

  @NonNull
  public final MaterialTextView text2;

  @NonNull
  public final MaterialTextView text3;

  @NonNull
  public final MaterialTextView text4;

  @NonNull
  public final MaterialTextView text5;

  @NonNull
  public final MaterialTextView text6;

  /**
   * Takes 43 parameters that must come in exactly this order. Many share a type, so swapping two
   * of them compiles but binds the wrong views.
   */
  public HomeScreenBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout chartHolder,
      @NonNull BarChart chart, @NonNull MaterialButton cleanNowBtn,
      @NonNull MaterialButton cleanItemsBtn, @NonNull AppCompatImageView junkIcon,
      @NonNull AppCompatImageView apkIcon, @NonNull AppCompatImageView bigFilesIcon,
      @NonNull MaterialCardView phoneSpeedBtn, @NonNull MaterialCardView cleanBtn,
      @NonNull MaterialCardView junkBtn, @NonNull MaterialCardView largeFileBtn,
      @NonNull MaterialCardView batterySaverBtn, @NonNull MaterialCardView coolerBtn,
      @NonNull MaterialCardView cpuCoolerBtn, @NonNull MaterialCardView phoneBoostBtn,
      @NonNull ShapeableImageView image1, @NonNull ShapeableImageView image2,
      @NonNull ShapeableImageView image3, @NonNull ShapeableImageView image4,
      @NonNull ShapeableImageView image5, @NonNull ShapeableImageView image6,
      @NonNull ShapeableImageView image7, @NonNull ShapeableImageView image8,
      @NonNull ShapeableImageView image9, @NonNull ShapeableImageView image10,
      @NonNull ShapeableImageView image11, @NonNull ShapeableImageView image12,
      @NonNull ShapeableImageView image13, @NonNull ShapeableImageView image14,
      @NonNull ShapeableImageView image15, @NonNull ShapeableImageView image16,
      @NonNull ShapeableImageView image17, @NonNull ShapeableImageView image18,
      @NonNull ShapeableImageView image19, @NonNull ShapeableImageView image20,
      @NonNull MultiLayoutBinding innerNative, @NonNull MaterialTextView text1,
      @NonNull MaterialTextView text2, @NonNull MaterialTextView storageText,
      @NonNull MaterialTextView junkText, @NonNull MaterialTextView apkText,
      @NonNull MaterialTextView bigFilesText) {
    this.rootView = rootView;
    this.chartFrame = chartHolder;
    this.barChart = chart;
    this.primaryButton = cleanNowBtn;
    this.secondaryButton = cleanItemsBtn;
    this.firstIcon = junkIcon;
    this.secondIcon = apkIcon;
    this.thirdIcon = bigFilesIcon;
    this.card1 = phoneSpeedBtn;
    this.card2 = cleanBtn;
    this.card3 = junkBtn;
    this.card4 = largeFileBtn;
    this.card5 = batterySaverBtn;
    this.card6 = coolerBtn;
    this.card7 = cpuCoolerBtn;
    this.card8 = phoneBoostBtn;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.image10 = image10;
    this.image11 = image11;
    this.image12 = image12;
    this.image13 = image13;
    this.image14 = image14;
    this.image15 = image15;
    this.image16 = image16;
    this.image17 = image17;
    this.image18 = image18;
    this.image19 = image19;
    this.image20 = image20;
    this.innerBinding = innerNative;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = storageText;
    this.text4 = junkText;
    this.text5 = apkText;
    this.text6 = bigFilesText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
