/*
 * Inflates a RecyclerView item layout for a temperature button and keeps references to its root
 * and four child views. The static inflate method looks up each required child by ID and stops at
 * the first one that is absent. When all four are found, it builds an instance tagged with binding
 * type 2. getRoot then returns the root for the caller to use as the item view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorriro.smartv2.R;

public final class RemoteTemperatureButtonBinding implements ViewBinding {
  // Identifies which layout this shared binding was created for.
  public final int bindingType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View cardView;

  @NonNull
  public final View remoteButtonLayout;

  @NonNull
  public final Object buttonTextView;

  @NonNull
  public final View cLabelView;

  public RemoteTemperatureButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cardView, @NonNull View remoteButtonLayout, @NonNull Object buttonTextView,
      @NonNull View cLabelView, int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.cardView = cardView;
    this.remoteButtonLayout = remoteButtonLayout;
    this.buttonTextView = buttonTextView;
    this.cLabelView = cLabelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every bindingType falls through to default, so the root is returned whatever tag was passed
    // in.
    switch (bindingType) {
      default:
        return rootView;
    }
  }

  @NonNull
  public static RemoteTemperatureButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull RecyclerView parent) {
    // attachToRoot is false, so parent only supplies layout parameters and the RecyclerView adds
    // the view itself.
    View root = inflater.inflate(R.layout.item_stabilizer_custom_remote_temperature_button, parent, false);
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found; for example, if tv_button_text is absent, the exception names that resource.
      id = R.id.cardView;
      CardView cardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cl_remote_button;
      ConstraintLayout remoteButtonLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
      if (remoteButtonLayout == null) {
        break missingId;
      }

      id = R.id.tv_button_text;
      AppCompatTextView buttonTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
      if (buttonTextView == null) {
        break missingId;
      }

      id = R.id.tv_c_label;
      AppCompatTextView cLabelView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
      if (cLabelView == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new RemoteTemperatureButtonBinding((ConstraintLayout) root, cardView,
          remoteButtonLayout, buttonTextView, cLabelView, 2);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
