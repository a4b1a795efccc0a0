/*
 * Holds the views of a card dialog with title, message and warning texts, an image, a warning
 * container and negative and positive buttons; the constructor stores them as given and getRoot
 * returns the card.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogVgBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button btnNegative;

    @NonNull
    public final Button btnPositive;

    /**
     * Hiding this container hides whatever is nested inside it, unlike a Group, which acts on the
     * views it references.
     */
    @NonNull
    public final ConstraintLayout clWarning;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView tvMessage;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvWarningMessage;

    /**
     * btnNegative precedes btnPositive and tvMessage precedes tvTitle in the argument list; both
     * pairs share a type, so a swap would compile unnoticed.
     */
    public DialogVgBinding(@NonNull CardView rootView, @NonNull Button btnNegative, @NonNull Button btnPositive, @NonNull ConstraintLayout clWarning, @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvWarningMessage) {
        this.rootView = rootView;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.clWarning = clWarning;
        this.imageView = imageView;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
        this.tvWarningMessage = tvWarningMessage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }




}
