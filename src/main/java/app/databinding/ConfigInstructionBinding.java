package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConfigInstructionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView clWarning;

    @NonNull
    public final DialogHeaderBinding header;

    @NonNull
    public final AppCompatTextView tvConfigSteps;

    @NonNull
    public final AppCompatTextView tvConfigWarning;

    @NonNull
    public final AppCompatTextView tvFindQrDesc;

    public ConfigInstructionBinding(@NonNull ConstraintLayout rootView, @NonNull CardView clWarning, @NonNull DialogHeaderBinding header, @NonNull AppCompatTextView tvConfigSteps, @NonNull AppCompatTextView tvConfigWarning, @NonNull AppCompatTextView tvFindQrDesc) {
        this.rootView = rootView;
        this.clWarning = clWarning;
        this.header = header;
        this.tvConfigSteps = tvConfigSteps;
        this.tvConfigWarning = tvConfigWarning;
        this.tvFindQrDesc = tvFindQrDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
