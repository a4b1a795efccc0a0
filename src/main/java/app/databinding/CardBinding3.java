/*
 * Wraps one CardView as a view binding, where the card is both the only view it holds and the root
 * that getRoot returns.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardBinding3 implements ViewBinding {

    public final CardView cardView;

    public CardBinding3(@NonNull CardView cardView) {
        this.cardView = cardView;
    }

    @NonNull
    public static CardBinding3 bind(@NonNull View view) {
        // The cast is not checked first, so a view that is not a CardView throws
        // ClassCastException.
        return new CardBinding3((CardView) view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return cardView;
    }

}
