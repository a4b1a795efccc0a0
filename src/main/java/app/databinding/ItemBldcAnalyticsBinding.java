package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

public final class ItemBldcAnalyticsBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatImageView infoView;

    @NonNull
    public final AppCompatTextView nameView;

    @NonNull
    public final AppCompatTextView valueView;

    public ItemBldcAnalyticsBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout layout, @NonNull AppCompatImageView iconView, @NonNull AppCompatImageView infoView, @NonNull AppCompatTextView nameView, @NonNull AppCompatTextView valueView) {
        this.rootView = rootView;
        this.layout = layout;
        this.iconView = iconView;
        this.infoView = infoView;
        this.nameView = nameView;
        this.valueView = valueView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }




}
