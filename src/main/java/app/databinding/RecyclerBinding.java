/*
 * Holds a ConstraintLayout root and one RecyclerView under a caller-chosen type; getRoot and
 * getRootLayout return the same rootView, and nothing here configures the list.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerBinding implements ViewBinding {
    public final int type;
    public final RecyclerView recycler1;
    public final ConstraintLayout rootView;


    /**
     * Stores all three values unchecked.
     */
    public RecyclerBinding(ConstraintLayout rootView,
                           RecyclerView recycler1,
                           int type) {
        this.type = type;
        this.rootView = rootView;
        this.recycler1 = recycler1;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }


}
