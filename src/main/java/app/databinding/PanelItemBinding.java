/*
 * Holds a ConstraintLayout root with a header view and a container group, tagged with a
 * caller-chosen type; getRoot and getRootLayout both return rootView.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PanelItemBinding implements ViewBinding {
    public final int type;
    public final ViewGroup container;
    public final View header;
    public final ConstraintLayout rootView;

    /**
     * Stores type and views unchecked; type comes first here, unlike the other caller-typed
     * bindings where it comes last.
     */
    public PanelItemBinding(int type,
                            View header,
                            ViewGroup container,
                            ConstraintLayout rootView) {
        this.type = type;
        this.rootView = rootView;
        this.header = header;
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
