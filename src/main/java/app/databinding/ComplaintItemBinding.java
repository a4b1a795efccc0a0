/*
 * Binds either of two card row layouts to one set of fields, chosen by which constructor runs.
 * Each constructor records a variant number and fills the fields its layout has, setting the rest
 * to null, and getRoot returns the card in both cases.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * One class shared by two row layouts: variant 0 is item_complaint (ComplaintAdapter), variant 1 is
 * item_address_support (AddressAdapter2). trailingView is the time text in variant 0 and the radio
 * button in variant 1; fields the other variant lacks are null.
 */
public final class ComplaintItemBinding implements ViewBinding {
    /**
     * Holds 0 or 1 depending on the constructor; check it before touching barrier, pendingCard,
     * editIcon or divider, which are null in the other variant.
     */
    public final int variant;
    private final CardView rootView;
    public final ConstraintLayout container;
    public final AppCompatTextView labelText;
    public final AppCompatTextView titleText;
    public final AppCompatTextView detailText;
    /**
     * Typed as View so it can hold either an AppCompatTextView or a RadioButton; cast it according
     * to variant before using type-specific methods.
     */
    public final View trailingView;
    public final AppCompatImageView editIcon;
    public final View divider;
    public final Barrier barrier;
    public final CardView pendingCard;

    /**
     * Java picks this overload from the argument types: a Barrier in second position and an
     * AppCompatTextView last select variant 0.
     */
    public ComplaintItemBinding(@NonNull CardView rootView, @NonNull Barrier barrier, @NonNull ConstraintLayout container,
                                @NonNull CardView pendingCard, @NonNull AppCompatTextView labelText,
                                @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView detailText,
                                @NonNull AppCompatTextView trailingView) {
        this.variant = 0;
        this.rootView = rootView;
        this.barrier = barrier;
        this.container = container;
        this.pendingCard = pendingCard;
        this.labelText = labelText;
        this.titleText = titleText;
        this.detailText = detailText;
        this.trailingView = trailingView;
        this.editIcon = null;
        this.divider = null;
    }

    /**
     * A ConstraintLayout in second position and a RadioButton in fifth select this variant 1
     * overload; its argument order differs from the other constructor, so the label, title and
     * detail texts come last here.
     */
    public ComplaintItemBinding(@NonNull CardView rootView, @NonNull ConstraintLayout container, @NonNull View divider,
                                @NonNull AppCompatImageView editIcon, @NonNull RadioButton trailingView,
                                @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView titleText,
                                @NonNull AppCompatTextView detailText) {
        this.variant = 1;
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.editIcon = editIcon;
        this.trailingView = trailingView;
        this.labelText = labelText;
        this.titleText = titleText;
        this.detailText = detailText;
        this.barrier = null;
        this.pendingCard = null;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
