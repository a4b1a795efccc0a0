/*
 * Pairs a TabLayout and a ViewPager2 under one ConstraintLayout root, all three fixed by the
 * constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/** The pump's tab host (fragment_pump_usage_tab) under the names its fragment reads; the fragment looks the views up. */
public final class FragmentPumpUsageTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TabLayout header;

    @NonNull
    public final ViewPager2 container;

    /**
     * The tab strip comes first and the pager second, the opposite of FragmentPumpSmartTabBinding;
     * their types differ, so a swap cannot compile.
     */
    public FragmentPumpUsageTabBinding(@NonNull ConstraintLayout rootLayout, @NonNull TabLayout header, @NonNull ViewPager2 container) {
        this.rootLayout = rootLayout;
        this.header = header;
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
