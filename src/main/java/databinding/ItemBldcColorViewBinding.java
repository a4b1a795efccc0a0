/*
 * Connects the item_bldc_color_view layout to two image views. A caller either inflates the layout
 * through one of the inflate overloads, which all end in the three-argument one, or passes an
 * existing view tree to bind. bind finds each required child by ID and builds the binding, and it
 * throws a NullPointerException naming the first ID it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ItemBldcColorViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivColorBg;

    @NonNull
    public final AppCompatImageView ivColorIcon;

    public ItemBldcColorViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivColorBg, @NonNull AppCompatImageView ivColorIcon) {
        this.rootView = rootView;
        this.ivColorBg = ivColorBg;
        this.ivColorIcon = ivColorIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBldcColorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBldcColorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemBldcColorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout's own root rather than
        // the parent, which is what bind needs; the parent still supplies layout parameters, and
        // attaching, if asked, is done by hand below.
        View root = inflater.inflate(R.layout.item_bldc_color_view, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBldcColorViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_color_bg;
            AppCompatImageView ivColorBg = ViewBindings.findChildViewById(rootView, id);
            if (ivColorBg == null) {
                break missingId;
            }
            id = R.id.iv_color_icon;
            AppCompatImageView ivColorIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivColorIcon == null) {
                break missingId;
            }
            // The cast assumes the layout's top view is a ConstraintLayout.
            return new ItemBldcColorViewBinding((ConstraintLayout) rootView, ivColorBg, ivColorIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
