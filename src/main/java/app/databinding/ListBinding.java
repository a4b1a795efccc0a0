/*
 * Holds a list screen's root, a recycler, a title and a divider in two layouts told apart by type:
 * 0 when contentLayout is a Button and imageView an ImageView, 1 when contentLayout is a
 * ConstraintLayout and imageView a CardBinding3. getRoot returns rootView in both, so only the
 * field contents vary by type.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    public final int type;
    public final View contentLayout;
    public final View divider;
    /**
     * Object because type 1 stores a CardBinding3 here instead of an ImageView; check type before
     * casting.
     */
    public final Object imageView;
    public final RecyclerView recycler;
    public final AppCompatTextView titleText;
    public final ConstraintLayout rootView;

    public ListBinding(ConstraintLayout rootView,
                       Button contentLayout,
                       ImageView imageView,
                       RecyclerView recycler,
                       View divider,
                       AppCompatTextView titleText) {
        this.type = 0;
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.recycler = recycler;
        this.divider = divider;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }


    public ListBinding(ConstraintLayout rootView,
                       ConstraintLayout contentLayout,
                       View divider,
                       CardBinding3 imageView,
                       RecyclerView recycler,
                       AppCompatTextView titleText) {
        this.type = 1;
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.imageView = imageView;
        this.recycler = recycler;
        this.titleText = titleText;
    }
}
