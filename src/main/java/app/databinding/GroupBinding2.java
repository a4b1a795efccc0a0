/*
 * Pairs a ConstraintLayout root with a ViewGroup container inside it, plus a caller-supplied
 * variant that getRoot ignores. The layout is returned for every value.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class GroupBinding2 implements ViewBinding {

    public final ConstraintLayout layout;
    public final ViewGroup container;
    public final int variant;

    public GroupBinding2(@NonNull ConstraintLayout layout, @NonNull ViewGroup container, int variant) {
        this.variant = variant;
        this.layout = layout;
        this.container = container;
    }

    /**
     * Returns the same layout as getRoot, typed as ConstraintLayout so callers need no cast.
     */
    public ConstraintLayout getLayout() {
        return layout;
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (variant) {
            case 0:
            default:
                return layout;
        }
    }

}
