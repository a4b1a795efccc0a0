package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * ConstraintLayout root holding a ViewPager2 and a BottomNavigationView. getRoot ignores
 * layoutKind and always returns root.
 */
public final class OverviewPagerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final ViewPager2 pager;
    public final int layoutKind;
    public final ConstraintLayout root;

    public OverviewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView bottomNav, @NonNull ViewPager2 pager, int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.bottomNav = bottomNav;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }
}
