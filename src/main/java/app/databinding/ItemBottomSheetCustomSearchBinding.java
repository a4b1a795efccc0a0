package app.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBottomSheetCustomSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatImageView clearIcon;

    @NonNull
    public final EditText searchBox;

    @NonNull
    public final View 3;

    public ItemBottomSheetCustomSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull ConstraintLayout layout, @NonNull AppCompatImageView clearIcon, @NonNull EditText searchBox, @NonNull View 3) {
        this.rootView = rootView;
        this.layout = layout;
        this.layout = layout;
        this.clearIcon = clearIcon;
        this.searchBox = searchBox;
        this.3 = 3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
