/*
 * Holds the views of a support request detail: three cards, three divider views and five text
 * views under a private ConstraintLayout root. Each reference is set once in the constructor and
 * stays fixed afterwards.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_support_details (one submitted support request); SupportDetailsFragment looks its views up. */
public final class FragmentSupportDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * cvSrClosureCode, cvSrExpectedTime and cvSrNumber are CardView containers, so code can show
     * or hide a whole section at once.
     */
    @NonNull
    public final CardView cvSrClosureCode;

    @NonNull
    public final CardView cvSrExpectedTime;

    @NonNull
    public final CardView cvSrNumber;

    /**
     * dividerSrExpectedTime, dividerSrNumber and dividerSrStatus are plain View instances, so only
     * the generic View API applies to them.
     */
    @NonNull
    public final View dividerSrExpectedTime;

    @NonNull
    public final View dividerSrNumber;

    @NonNull
    public final View dividerSrStatus;

    @NonNull
    public final AppCompatTextView tvSrClosureCode;

    @NonNull
    public final AppCompatTextView tvSrExpectedTime;

    /**
     * The expected-time section has its own title text, kept separate from the value held in
     * tvSrExpectedTime, so the two can be set independently.
     */
    @NonNull
    public final AppCompatTextView tvSrExpectedTimeTitle;

    @NonNull
    public final AppCompatTextView tvSrNumber;

    @NonNull
    public final AppCompatTextView tvSrStatus;

    /**
     * Parameters follow field order. Three CardView, three View and five AppCompatTextView
     * arguments share types, so arguments swapped within a type still compile. For instance,
     * tvSrNumber and tvSrStatus swapped would bind each field to the other's text.
     */
    public FragmentSupportDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvSrClosureCode, @NonNull CardView cvSrExpectedTime, @NonNull CardView cvSrNumber, @NonNull View dividerSrExpectedTime, @NonNull View dividerSrNumber, @NonNull View dividerSrStatus, @NonNull AppCompatTextView tvSrClosureCode, @NonNull AppCompatTextView tvSrExpectedTime, @NonNull AppCompatTextView tvSrExpectedTimeTitle, @NonNull AppCompatTextView tvSrNumber, @NonNull AppCompatTextView tvSrStatus) {
        this.rootView = rootView;
        this.cvSrClosureCode = cvSrClosureCode;
        this.cvSrExpectedTime = cvSrExpectedTime;
        this.cvSrNumber = cvSrNumber;
        this.dividerSrExpectedTime = dividerSrExpectedTime;
        this.dividerSrNumber = dividerSrNumber;
        this.dividerSrStatus = dividerSrStatus;
        this.tvSrClosureCode = tvSrClosureCode;
        this.tvSrExpectedTime = tvSrExpectedTime;
        this.tvSrExpectedTimeTitle = tvSrExpectedTimeTitle;
        this.tvSrNumber = tvSrNumber;
        this.tvSrStatus = tvSrStatus;
    }

    /**
     * Returns the private root, which has no other accessor here.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
