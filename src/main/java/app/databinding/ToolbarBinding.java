/*
 * Holds a ConstraintLayout root and its Toolbar, both passed in by the caller along with a
 * variant. getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToolbarBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final Toolbar toolbar;

    public ToolbarBinding(ConstraintLayout rootView, Toolbar toolbar, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
