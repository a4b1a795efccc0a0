/*
 * Pairs a ConstraintLayout root with the RecyclerView it contains. It records a caller-chosen
 * variant that has no effect on getRoot, which returns the layout for any value.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class ListBinding2 implements ViewBinding {

    public final ConstraintLayout layout;
    public final RecyclerView list;
    public final int variant;

    public ListBinding2(@NonNull ConstraintLayout layout, @NonNull RecyclerView list, int variant) {
        this.variant = variant;
        this.layout = layout;
        this.list = list;
    }

    /**
     * The same object as getRoot, already typed as ConstraintLayout.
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
