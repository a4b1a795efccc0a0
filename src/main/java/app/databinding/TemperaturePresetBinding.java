/*
 * Binds the temperature_preset layout: a card, an icon, and two text views named title and value,
 * under a ConstraintLayout root. The one- and two-argument inflate calls pass attachToParent=false
 * into the three-argument form, which inflates the layout, adds the root to parent when asked, and
 * hands it to bind. bind finds the four children by id in the order card, icon, title, value and
 * throws on the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class TemperaturePresetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView value;

    public TemperaturePresetBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title, @NonNull AppCompatTextView value) {
        this.rootView = rootView;
        this.card = card;
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TemperaturePresetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemperaturePresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static TemperaturePresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params here. Attaching is done by the explicit addView, which
        // needs parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.temperature_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TemperaturePresetBinding bind(@NonNull View rootView) {
        int id;
        // id holds the id being searched when the block is left by a break, so the message names
        // the first missing child. For example, a layout that lacks both title and value reports
        // title.
        missingId: {
            id = R.id.card;
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.value;
            AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }
            // The root is cast after all four lookups; a root of another type throws
            // ClassCastException.
            return new TemperaturePresetBinding((ConstraintLayout) rootView, card, icon, title, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
