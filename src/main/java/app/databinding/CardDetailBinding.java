/*
 * Holds references to a card detail layout's views, which the caller builds through one of two
 * constructors; nothing is inflated here. The variant records which constructor was used, and
 * getRoot and getRootLayout return the same ConstraintLayout.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardDetailBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final View subViewGone;
    public final View subViewUnactive;
    public final View vCardName;
    public final View vCardVertical;

    /**
     * Parameters run root, gone, vertical, name, unactive, variant. The variant 2 constructor
     * below takes name and unactive in the opposite order.
     */
    public CardDetailBinding(ConstraintLayout rootView, View subViewGone, View vCardVertical, View vCardName, View subViewUnactive, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.subViewGone = subViewGone;
        this.vCardVertical = vCardVertical;
        this.vCardName = vCardName;
        this.subViewUnactive = subViewUnactive;
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * This constructor fixes variant 2 and gives the views concrete types: subViewGone is a
     * ConstraintLayout, vCardVertical a CardView and vCardName an AppCompatTextView.
     */
    public CardDetailBinding(ConstraintLayout rootView, ConstraintLayout subViewGone, CardView vCardVertical, View subViewUnactive, AppCompatTextView vCardName) {
        this.variant = 2;
        this.rootView = rootView;
        this.subViewGone = subViewGone;
        this.vCardVertical = vCardVertical;
        this.subViewUnactive = subViewUnactive;
        this.vCardName = vCardName;
    }
}
