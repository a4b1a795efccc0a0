/*
 * Builds the add-product screen's views and holds them. inflate requires a toolbar child and wraps
 * it with the inflated ConstraintLayout root. getRoot and getRootLayout both hand back that root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorriro.smartv2.R;

public final class AddProductBinding implements androidx.viewbinding.ViewBinding {

    // Layout variant this binding was created for.
    public final int variant;

    public final ConstraintLayout rootView;

    public final Toolbar toolbar;

    public AddProductBinding(ConstraintLayout constraintLayout, Toolbar toolbar, int variant) {
        this.variant = variant;
        this.rootView = constraintLayout;
        this.toolbar = toolbar;
    }

    public static AddProductBinding inflate(LayoutInflater layoutInflater) {
        // The layout is inflated with no parent and is not attached, so the caller must place
        // getRoot() itself. The cast below requires the layout's root element to be a
        // ConstraintLayout.
        View inflate = layoutInflater.inflate(R.layout.activity_add_product, null, false);
        ConstraintLayout layout = (ConstraintLayout) inflate;
        Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.toolbar);
        if (toolbar != null) {
            return new AddProductBinding(layout, toolbar, 0);
        }
        // This is reached only when the toolbar lookup returns null, and the message carries the
        // full resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.toolbar)));
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
