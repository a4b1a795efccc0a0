/*
 * Keeps a ConstraintLayout root together with a BottomNavigationView and a ViewPager2, so calling
 * code can wire navigation to pages through fields. The constructor copies its four arguments and
 * nothing else, and getRoot returns the layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class HomePagerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final ViewPager2 pager;
    public final int layoutKind;
    public final ConstraintLayout root;

    public HomePagerBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView bottomNav, @NonNull ViewPager2 pager, int layoutKind) {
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
        // Every layoutKind reaches the default branch, which returns root.
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }

}
