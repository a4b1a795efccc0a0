/*
 * Holds direct references to the views of a card-rooted layout: a positive button, a close view,
 * an image, three description texts and a timer text, so callers reach them without repeated
 * lookups. Each reference is set once in the constructor and never reassigned, and getRoot hands
 * back the card.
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

public final class CalculatorEnquiryBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button btnPositive;

    @NonNull
    public final ConstraintLayout constraintLayout5;

    /**
     * ibClose is typed as plain View, so anything beyond View methods such as a click listener
     * needs a cast.
     */
    @NonNull
    public final View ibClose;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView tvDesc1;

    @NonNull
    public final AppCompatTextView tvDesc2;

    @NonNull
    public final AppCompatTextView tvDesc3;

    @NonNull
    public final AppCompatTextView tvTimer;

    public CalculatorEnquiryBinding(@NonNull CardView rootView, @NonNull Button btnPositive, @NonNull ConstraintLayout constraintLayout5, @NonNull View ibClose, @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView tvDesc1, @NonNull AppCompatTextView tvDesc2, @NonNull AppCompatTextView tvDesc3, @NonNull AppCompatTextView tvTimer) {
        this.rootView = rootView;
        this.btnPositive = btnPositive;
        this.constraintLayout5 = constraintLayout5;
        this.ibClose = ibClose;
        this.imageView = imageView;
        this.tvDesc1 = tvDesc1;
        this.tvDesc2 = tvDesc2;
        this.tvDesc3 = tvDesc3;
        this.tvTimer = tvTimer;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }




}
