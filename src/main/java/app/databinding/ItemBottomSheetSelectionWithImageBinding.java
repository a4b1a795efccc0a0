package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBottomSheetSelectionWithImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final View 3;

    public ItemBottomSheetSelectionWithImageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull ConstraintLayout layout, @NonNull View divider, @NonNull ImageView icon, @NonNull RadioButton radioButton, @NonNull AppCompatTextView title, @NonNull View 3) {
        this.rootView = rootView;
        this.layout = layout;
        this.layout = layout;
        this.divider = divider;
        this.icon = icon;
        this.radioButton = radioButton;
        this.title = title;
        this.3 = 3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
