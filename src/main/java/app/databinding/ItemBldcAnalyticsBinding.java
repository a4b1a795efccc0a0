/*
 * Holds ready-made references to the views of one card-rooted layout, so calling code can reach
 * each child directly instead of searching the hierarchy each time. The constructor only stores
 * what it is given and checks nothing, so whoever builds it must pass views that really sit under
 * the same card.
 */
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
    public final AppCompatImageView radioButton;

    @NonNull
    public final AppCompatImageView ivBldcAnalyticsInfo;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final AppCompatTextView titleText;

    public ItemBldcAnalyticsBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout layout, @NonNull AppCompatImageView radioButton, @NonNull AppCompatImageView ivBldcAnalyticsInfo, @NonNull AppCompatTextView descriptionText, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.layout = layout;
        this.radioButton = radioButton;
        this.ivBldcAnalyticsInfo = ivBldcAnalyticsInfo;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }

    /**
     * Narrows the View return type declared by ViewBinding.getRoot to MaterialCardView, so callers
     * can use card-specific methods on the root without a cast.
     */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }




}
