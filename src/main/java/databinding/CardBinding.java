package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** A progress card: the card is its own root. */
public final class CardBinding implements ViewBinding {

    public final CardView cardView;

    public CardBinding(@NonNull CardView cardView) {
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return cardView;
    }
}
