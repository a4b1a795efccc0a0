/*
 * Holds a ConstraintLayout root with a TabLayout and a ViewPager2 under a caller-chosen type;
 * getRoot returns rootView, and nothing here links the tabs to the pager or reads type.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
    public final int type;
    public final ConstraintLayout rootView;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;


    /**
     * Stores the views and type unchecked.
     */
    public TabPagerBinding(ConstraintLayout rootView,
                           TabLayout tabLayout,
                           ViewPager2 viewPager,
                           int type) {
        this.type = type;
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
