/*
 * Pairs a ViewPager2 and a TabLayout under one ConstraintLayout root, all three fixed by the
 * constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/** The pump's tab host (fragment_pump_smart_tab) under the names its fragment reads; the fragment looks the views up. */
public final class FragmentPumpSmartTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ViewPager2 footer;

    @NonNull
    public final TabLayout container;

    /**
     * The pager comes first and the tab strip second; their types differ, so swapped arguments
     * fail to compile instead of binding the wrong view.
     */
    public FragmentPumpSmartTabBinding(@NonNull ConstraintLayout rootLayout, @NonNull ViewPager2 footer, @NonNull TabLayout container) {
        this.rootLayout = rootLayout;
        this.footer = footer;
        this.container = container;
    }

    /**
     * Returns the same object as getRoot, so callers may use either.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
