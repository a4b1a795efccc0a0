/*
 * Holds a ConstraintLayout root with a container group and a footer view, plus a caller-chosen
 * type; getRoot and getRootLayout both return the same rootView.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GroupBinding implements ViewBinding {
    public final int type;
    public final ViewGroup container;
    public final View footer;
    public final ConstraintLayout rootView;

    /**
     * Stores type and views unchecked; nothing here ties footer or container to rootView.
     */
    public GroupBinding(int type,
                        View footer,
                        ViewGroup container,
                        ConstraintLayout rootView) {
        this.type = type;
        this.rootView = rootView;
        this.footer = footer;
        this.container = container;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
