/*
 * Groups the views of the home screen so callers reach them through fields instead of lookups: the
 * constructor stores a root ConstraintLayout, an inner content layout, a card, a bottom navigation
 * bar, a toolbar and a nested binding object, and getRoot returns the root.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

public final class HomeActivityBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ConstraintLayout clHomeContent;
    public final MaterialCardView cvProfileTools;
    public final BottomNavigationView navView;
    /**
     * Another binding object rather than a view, so the views behind it are reached through its
     * own fields.
     */
    public final CardBinding pdHomeActivity;
    public final Toolbar toolbar;

    public HomeActivityBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clHomeContent,
                               @NonNull MaterialCardView cvProfileTools, @NonNull BottomNavigationView navView,
                               @NonNull CardBinding pdHomeActivity, @NonNull Toolbar toolbar) {
        this.root = root;
        this.clHomeContent = clHomeContent;
        this.cvProfileTools = cvProfileTools;
        this.navView = navView;
        this.pdHomeActivity = pdHomeActivity;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
