/*
 * Groups the ConstraintLayout root with a review button, an address RecyclerView and a step text
 * view as typed fields. The caller builds it by passing all four views, already found, to the
 * constructor, and getRoot hands back the root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once. The fields are plain references, so the binding keeps the
 * views reachable for as long as it is held.
 */
public final class CreateRequestStep3Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnReview;

    @NonNull
    public final RecyclerView rvAddresses;

    @NonNull
    public final AppCompatTextView tvStep;

    public CreateRequestStep3Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnReview, @NonNull RecyclerView rvAddresses, @NonNull AppCompatTextView tvStep) {
        this.rootView = rootView;
        this.btnReview = btnReview;
        this.rvAddresses = rvAddresses;
        this.tvStep = tvStep;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
