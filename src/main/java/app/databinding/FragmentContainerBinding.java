/*
 * Holds a screen's ConstraintLayout root, its toolbar and the FragmentContainerView that hosts
 * fragments. There is no inflate here, so the caller supplies the views and the variant, and
 * getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

public final class FragmentContainerBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final FragmentContainerView fragmentContainer;
    public final ConstraintLayout rootView;
    public final Toolbar toolbar;

    /**
     * The views are stored as given, with no null checks.
     */
    public FragmentContainerBinding(ConstraintLayout rootView, FragmentContainerView fragmentContainer, Toolbar toolbar, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
