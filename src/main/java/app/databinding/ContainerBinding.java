/*
 * Holds a ConstraintLayout root, a ViewGroup container and a divider view, tagged with a variant
 * the caller supplies. getRoot returns the layout for any variant.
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
public final class ContainerBinding implements ViewBinding {

    public final ConstraintLayout layout;
    public final ViewGroup container;
    public final View divider;
    public final int variant;

    /**
     * The variant comes first and the root layout last, the reverse of the field order, so
     * positional calls must follow this signature.
     */
    public ContainerBinding(int variant, @NonNull View divider, @NonNull ViewGroup container,
                             @NonNull ConstraintLayout layout) {
        this.variant = variant;
        this.layout = layout;
        this.container = container;
        this.divider = divider;
    }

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
