/*
 * Binds an info card made of a ConstraintLayout root, an inner content layout, a divider and a
 * label, through one of two constructors. The first takes any variant from the caller. The second
 * fixes variant 1 and requires the label to be an AppCompatTextView. getRoot returns the root
 * layout either way.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class InfoCardBinding implements ViewBinding {

    public final ConstraintLayout layout;
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final View labelText;
    public final int variant;

    public InfoCardBinding(@NonNull ConstraintLayout layout, @NonNull ConstraintLayout contentLayout,
                            @NonNull View divider, @NonNull View labelText, int variant) {
        this.variant = variant;
        this.layout = layout;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.labelText = labelText;
    }

    /**
     * Takes divider before contentLayout, unlike the other constructor, and the type of the second
     * argument decides which overload is chosen.
     */
    public InfoCardBinding(@NonNull ConstraintLayout layout, @NonNull View divider,
                            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView labelText) {
        this.variant = 1;
        this.layout = layout;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (variant) {
            case 0:
            case 1:
            default:
                return layout;
        }
    }

}
