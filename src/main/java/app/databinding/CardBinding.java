/*
 * Binds either a generic card layout or the product-info row. Which fields hold views depends on
 * the variant, and the rest stay null. inflate always builds the product-info row, and getRoot
 * chooses the root's type by variant.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final ViewGroup rootView;
    public final View subViewGone;
    public final View subViewUnactive;
    public final Object extra;
    public final View vCard;
    /** Variant 3 (product-info row): the description and the title. */
    public final TextView payload;
    public final TextView thirdView;

    /**
     * In this general constructor the caller chooses the variant, and payload and thirdView are
     * always null.
     */
    public CardBinding(int variant, View subViewGone, View subViewUnactive, View vCard, ViewGroup rootView, Object extra) {
        this.variant = variant;
        this.rootView = rootView;
        this.subViewGone = subViewGone;
        this.subViewUnactive = subViewUnactive;
        this.extra = extra;
        this.vCard = vCard;
        this.payload = null;
        this.thirdView = null;
    }

    /** The product-info row (variant 3): a title above its description. */
    public CardBinding(ConstraintLayout rootView, TextView payload, TextView thirdView) {
        this.variant = 3;
        this.rootView = rootView;
        this.subViewGone = null;
        this.subViewUnactive = null;
        this.extra = null;
        this.vCard = null;
        this.payload = payload;
        this.thirdView = thirdView;
    }

    public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so the item's own root is returned. Attachment is done
        // by hand below, which needs a non-null parent.
        View root = inflater.inflate(com.lorriro.smartv2.R.layout.item_product_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Plain findViewById is used here, so a missing payload or third_view id leaves a null
        // field instead of throwing.
        return new CardBinding((ConstraintLayout) root,
                (TextView) root.findViewById(com.lorriro.smartv2.R.id.payload),
                (TextView) root.findViewById(com.lorriro.smartv2.R.id.third_view));
    }

    /**
     * This casts the root, so it throws ClassCastException for a binding whose root is not a
     * ConstraintLayout, such as a variant 2 CardView.
     */
    public final ConstraintLayout getRootLayout() {
        return (ConstraintLayout) this.rootView;
    }

    @Override
    public View getRoot() {
        // Variant 2 has a CardView as its root instead of a ConstraintLayout.
        if (this.variant == 2) {
            return (CardView) this.rootView;
        }
        return getRootLayout();
    }
}
