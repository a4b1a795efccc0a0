/*
 * Holds a list view and an empty-state text view under a ConstraintLayout root. It is built from
 * views its caller passes in, and the root is exposed only through getRoot.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_complaints (one support tab's submitted requests); ComplaintsFragment looks its views up. */
public final class FragmentComplaintsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvNoService;

    @NonNull
    public final RecyclerView rvComplaints;

    /**
     * Unlike the field order, rootView comes last here, after the text view and the list, so
     * positional callers must pass the root third.
     */
    public FragmentComplaintsBinding(@NonNull AppCompatTextView tvNoService, @NonNull RecyclerView rvComplaints, @NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.tvNoService = tvNoService;
        this.rvComplaints = rvComplaints;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
