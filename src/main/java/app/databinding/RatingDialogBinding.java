/*
 * Wraps a card-rooted view tree in one of two field sets picked by the constructor, and records
 * which one in variant so callers can check before reading fields. The static bind path finds
 * three children by ID under an existing view and always yields the second set. The first set is
 * available only by calling its constructor with views that are already in hand.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smartv2.R;

/**
 * One class shared by two layouts: variant 0 is dialog_rating (RatingDialog), variant 1 is
 * item_verano_settings_reset (VeranoSettingsAdapter). Fields of the other variant are null.
 */
public final class RatingDialogBinding implements ViewBinding {
    /**
     * 0 or 1, fixed by the constructor used; reading a field of the other set yields null, and
     * dereferencing it throws NullPointerException.
     */
    public final int variant;
    private final CardView rootView;
    public final Button negativeButton;
    public final Button positiveButton;
    public final ConstraintLayout clBottom;
    public final TextInputEditText feedbackInput;
    public final AppCompatRatingBar ratingBar;
    public final AppCompatTextView tvMessage;
    public final AppCompatTextView tvTitle;
    /**
     * Unlike the other fields, non-null in both variants: aliased to the root in variant 0 and set
     * from the card argument in variant 1.
     */
    public final CardView card;
    public final AppCompatImageView icon;
    public final AppCompatTextView label;
    public final AppCompatTextView tvDesc;

    public RatingDialogBinding(@NonNull CardView rootView, @NonNull Button negativeButton, @NonNull Button positiveButton,
                               @NonNull ConstraintLayout clBottom, @NonNull TextInputEditText feedbackInput,
                               @NonNull AppCompatRatingBar ratingBar, @NonNull AppCompatTextView tvMessage,
                               @NonNull AppCompatTextView tvTitle) {
        // Marks the dialog field set; every item field below is cleared to null.
        this.variant = 0;
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.clBottom = clBottom;
        this.feedbackInput = feedbackInput;
        this.ratingBar = ratingBar;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
        // Reuses the root so card is usable no matter which constructor ran.
        this.card = rootView;
        this.icon = null;
        this.label = null;
        this.tvDesc = null;
    }

    public RatingDialogBinding(@NonNull CardView card, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView label,
                               @NonNull AppCompatTextView tvDesc) {
        // Marks the item field set; every dialog field is cleared to null, so only card, icon,
        // label and tvDesc are usable.
        this.variant = 1;
        // Root and card are the same object here, so getRoot and card refer to one view.
        this.rootView = card;
        this.card = card;
        this.icon = icon;
        this.label = label;
        this.tvDesc = tvDesc;
        this.negativeButton = null;
        this.positiveButton = null;
        this.clBottom = null;
        this.feedbackInput = null;
        this.ratingBar = null;
        this.tvMessage = null;
        this.tvTitle = null;
    }

    public CardView getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /** Binds item_verano_settings_reset (variant 1). */
    @NonNull
    public static RatingDialogBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so if a check fails it still holds that child's ID;
        // for example, with icon and label found but tv_desc absent, the message names tv_desc.
        int id = R.id.icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.label;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                id = R.id.tv_desc;
                AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
                if (tvDesc != null) {
                    // The cast runs only after all three children are found, and throws
                    // ClassCastException if the root is not a CardView.
                    return new RatingDialogBinding((CardView) rootView, icon, label, tvDesc);
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry form for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
