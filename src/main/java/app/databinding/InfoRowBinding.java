/*
 * Binds a ConstraintLayout row that has an arrow, a description and a link view. It is built
 * either from views the caller passes with a chosen variant, or through inflate. inflate looks up
 * three required children one by one and fails on the first one missing.
 */
package app.databinding;

import com.lorriro.smartv2.R;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class InfoRowBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final View arrow;
    public final View btnLink;
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvDesc;

    public InfoRowBinding(ConstraintLayout rootView, View arrow, View btnLink, AppCompatTextView tvDesc, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.arrow = arrow;
        this.btnLink = btnLink;
        this.tvDesc = tvDesc;
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The parameter order differs from the constructor above: here the description comes before
     * btnLink.
     */
    public InfoRowBinding(ConstraintLayout rootView, ImageView arrow, AppCompatTextView tvDesc, AppCompatTextView btnLink) {
        this.variant = 1;
        this.rootView = rootView;
        this.arrow = arrow;
        this.tvDesc = tvDesc;
        this.btnLink = btnLink;
    }

    /**
     * Inflates item_bldc_speed_view (a fan-speed cell: icon, label, selection text) as variant 1.
     */
    public static InfoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_bldc_speed_view, parent, false);
        // Attachment happens before the lookups, so if a view is missing, the root is already in
        // parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        // id tracks the view being looked up, so the exception names the first missing one.
        int id = R.id.iv_speed;
        ImageView icon = ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            id = R.id.tv_speed;
            AppCompatTextView label = ViewBindings.findChildViewById(root, id);
            if (label != null) {
                id = R.id.tv_speed_selected;
                AppCompatTextView selected = ViewBindings.findChildViewById(root, id);
                if (selected != null) {
                    // iv_speed goes to arrow, tv_speed to tvDesc, and tv_speed_selected to
                    // btnLink.
                    return new InfoRowBinding((ConstraintLayout) root, icon, label, selected);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
