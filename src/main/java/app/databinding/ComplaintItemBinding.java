package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ComplaintItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView editView;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final AppCompatTextView numberView;

    @NonNull
    public final AppCompatTextView addressView;

    @NonNull
    public final AppCompatTextView detailsView;

    public ComplaintItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card, @NonNull ConstraintLayout layout, @NonNull View divider, @NonNull AppCompatImageView editView, @NonNull RadioButton radioButton, @NonNull AppCompatTextView numberView, @NonNull AppCompatTextView addressView, @NonNull AppCompatTextView detailsView) {
        this.rootView = rootView;
        this.card = card;
        this.layout = layout;
        this.divider = divider;
        this.editView = editView;
        this.radioButton = radioButton;
        this.numberView = numberView;
        this.addressView = addressView;
        this.detailsView = detailsView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
