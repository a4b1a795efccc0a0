/*
 * Holds the views of one already built welcome page (a ConstraintLayout root, one image view and
 * two text views), all supplied by whoever constructs it, with getRoot returning that root for
 * attaching to a screen.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * One welcome page: firstView is the illustration, titleView the description and secondView the
 * title.
 */
public final class FragmentWelcomeBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView firstView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView secondView;

    public FragmentWelcomeBinding(@NonNull ConstraintLayout root, @NonNull ImageView firstView,
                                  @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView secondView) {
        this.root = root;
        this.firstView = firstView;
        this.titleView = titleView;
        this.secondView = secondView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
