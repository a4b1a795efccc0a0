package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {
    public final int type;
    /**
     * This is Object, so it may hold something other than a View. The caller must know what type
     * implies before casting it.
     */
    public final Object extra;
    public final ViewGroup container;
    public final ConstraintLayout rootView;


    public ItemBinding(ConstraintLayout rootView,
                       Object extra,
                       ViewGroup container,
                       int type) {
        this.type = type;
        this.rootView = rootView;
        this.extra = extra;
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
