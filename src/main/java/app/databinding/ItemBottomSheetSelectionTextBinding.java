package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBottomSheetSelectionTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatTextView title;

    public ItemBottomSheetSelectionTextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull View divider, @NonNull ConstraintLayout layout, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.layout = layout;
        this.divider = divider;
        this.layout = layout;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
