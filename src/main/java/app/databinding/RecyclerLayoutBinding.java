/*
 * Holds a ConstraintLayout root and the RecyclerView inside it, both given by the caller along
 * with a variant. getRoot and getRootLayout both return that root.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayoutBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final RecyclerView rvBillProduct;

    /**
     * There is no inflation or null checking here, so the caller must pass views it has already
     * found.
     */
    public RecyclerLayoutBinding(ConstraintLayout rootView, RecyclerView rvBillProduct, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.rvBillProduct = rvBillProduct;
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
