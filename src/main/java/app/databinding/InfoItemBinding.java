/*
 * Binds one info row layout, with an icon, a title, a description view, an inner layout and a
 * divider, to typed fields. The two short inflate overloads fall through to the three-argument
 * one. That one inflates R.layout.info_item, attaches it to the parent if asked and hands the root
 * to bind(). bind() finds the five child views in order, throwing with the resource name of the
 * first one absent, and builds the binding from them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class InfoItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View descView;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatTextView titleView;

    public InfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull View descView, @NonNull View divider, @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout layout, @NonNull AppCompatTextView titleView) {
        this.rootView = rootView;
        this.descView = descView;
        this.divider = divider;
        this.iconView = iconView;
        this.layout = layout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflater cannot compute layout params from a container, so root
        // attributes sized against a parent are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * The view is inflated unattached and then added by hand, so bind() always receives the
     * layout's own root rather than the parent that inflate would return when attaching.
     */
    @NonNull
    public static InfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.info_item, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null this line throws NullPointerException;
            // callers passing true must pass a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches under rootView; a missing id jumps to the throw below with id left at
     * that lookup's value.
     */
    @NonNull
    public static InfoItemBinding bind(@NonNull View rootView) {
        // Needs no starting value: the compiler accepts it because the first statement in the
        // block assigns it before any break.
        int id;
        missingId: {
            id = R.id.desc_view;
            View descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }
            id = R.id.layout;
            ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            id = R.id.title_view;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // Throws ClassCastException if the inflated root is not a ConstraintLayout, even after
            // all five children were found.
            return new InfoItemBinding((ConstraintLayout) rootView, descView, divider, iconView, layout, titleView);
        }
        // Example: if divider is absent, id is R.id.divider and the message ends with its full
        // package:id/divider name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
