/*
 * Holds a request-creation step with a next button, a product RecyclerView and a step label,
 * stored by the constructor, with getRoot returning the ConstraintLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class CreateRequestStep1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnNext;

    /**
     * A RecyclerView shows nothing until a caller attaches an adapter and a layout manager to it.
     */
    @NonNull
    public final RecyclerView rvProducts;

    @NonNull
    public final AppCompatTextView tvStep;

    public CreateRequestStep1Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext, @NonNull RecyclerView rvProducts, @NonNull AppCompatTextView tvStep) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.rvProducts = rvProducts;
        this.tvStep = tvStep;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
