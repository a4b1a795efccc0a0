/*
 * Binds a tabbed screen: a ConstraintLayout root holding a CoordinatorLayout, a TabLayout, a
 * ViewPager2 and a nested card binding. The caller supplies the variant, and it does not affect
 * getRoot, which returns the layout for every value.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class TabsBinding implements ViewBinding {

    public final ConstraintLayout layout;
    public final CoordinatorLayout coordinator;
    /**
     * A nested binding, not a view itself, whose own root is a CardView.
     */
    public final CardBinding3 pageHolder;
    public final TabLayout tabs;
    public final ViewPager2 pager;
    public final int variant;

    public TabsBinding(@NonNull ConstraintLayout layout, @NonNull CoordinatorLayout coordinator,
                        @NonNull CardBinding3 pageHolder, @NonNull TabLayout tabs, @NonNull ViewPager2 pager,
                        int variant) {
        this.variant = variant;
        this.layout = layout;
        this.coordinator = coordinator;
        this.pageHolder = pageHolder;
        this.tabs = tabs;
        this.pager = pager;
    }

    /**
     * The same object as getRoot, typed as ConstraintLayout.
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
