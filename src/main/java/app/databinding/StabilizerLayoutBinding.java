/*
 * Holds view references for three different layouts under one type, with one constructor per
 * layout. Each constructor records a bindingType tag (0, 1 or 2) and maps that layout's views onto
 * the same shared fields. So a field's concrete widget class depends on which constructor ran; for
 * example, listView is a RecyclerView for types 0 and 1 but a ShapeableImageView for type 2.
 * Callers must check bindingType before casting a View field to a specific widget.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class StabilizerLayoutBinding implements ViewBinding {
  // Identifies which layout this shared binding was created for; set by each constructor.
  public final int bindingType;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout for types 0 and 2, but a Button for type 1.
   */
  @NonNull
  public final View actionView;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final View listView;

  /**
   * An ImageView for type 0, a CardView for type 2 and a SwitchCompat for type 1.
   */
  @NonNull
  public final View thirdView;

  /**
   * A ProgressBar, an AppCompatImageView or a TextInputLayout for types 0, 2 and 1 respectively.
   */
  @NonNull
  public final View fourthView;

  /**
   * An AppCompatTextView for types 0 and 2, while type 1 accepts any View.
   */
  @NonNull
  public final View extraView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Declared as a plain TextView because type 1 passes a TextView; the other two types pass an
   * AppCompatTextView.
   */
  @NonNull
  public final TextView labelText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Type 1 stores a MaterialTextView here, which fits because that class extends
   * AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Type 0 constructor, the only one that takes a ProgressBar, passed as fourthView.
   */
  public StabilizerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionView, @NonNull ImageView firstView,
      @NonNull ImageView secondView, @NonNull ImageView thirdView,
      @NonNull ProgressBar fourthView, @NonNull RecyclerView listView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView extraView, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatTextView footerText) {
    this.bindingType = 0;
    this.rootView = rootView;
    this.actionView = actionView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.extraView = extraView;
    this.labelText = labelText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // No case matches any tag, so all three layouts return rootView.
    switch (bindingType) {
      default:
        return rootView;
    }
  }

  /**
   * Type 2 constructor: its arguments come in a different order from type 0 (thirdView before
   * firstView), so match them by parameter name, not position.
   */
  public StabilizerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionView, @NonNull CardView thirdView,
      @NonNull ImageView firstView, @NonNull AppCompatImageView fourthView,
      @NonNull ImageView secondView, @NonNull ShapeableImageView listView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView extraView, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatTextView footerText) {
    this.bindingType = 2;
    this.rootView = rootView;
    this.actionView = actionView;
    this.thirdView = thirdView;
    this.firstView = firstView;
    this.fourthView = fourthView;
    this.secondView = secondView;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.extraView = extraView;
    this.labelText = labelText;
    this.footerText = footerText;
  }

  /**
   * Type 1 constructor, the only one with text input views: firstView and secondView are
   * TextInputEditText fields.
   */
  public StabilizerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionView,
      @NonNull TextInputEditText firstView, @NonNull TextInputEditText secondView,
      @NonNull RecyclerView listView, @NonNull SwitchCompat thirdView,
      @NonNull TextInputLayout fourthView, @NonNull View extraView,
      @NonNull AppCompatTextView titleText, @NonNull TextView labelText,
      @NonNull AppCompatTextView subtitleText, @NonNull MaterialTextView footerText) {
    this.bindingType = 1;
    this.rootView = rootView;
    this.actionView = actionView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.listView = listView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.extraView = extraView;
    this.titleText = titleText;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

}
