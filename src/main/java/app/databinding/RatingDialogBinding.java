package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

public final class RatingDialogBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button btnNegative;

    @NonNull
    public final Button btnPositive;

    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final TextInputEditText etComments;

    @NonNull
    public final AppCompatRatingBar ratingBar;

    @NonNull
    public final AppCompatTextView tvMessage;

    @NonNull
    public final AppCompatTextView tvTitle;

    public RatingDialogBinding(@NonNull CardView rootView, @NonNull Button btnNegative, @NonNull Button btnPositive, @NonNull ConstraintLayout clBottom, @NonNull TextInputEditText etComments, @NonNull AppCompatRatingBar ratingBar, @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.clBottom = clBottom;
        this.etComments = etComments;
        this.ratingBar = ratingBar;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }




}
