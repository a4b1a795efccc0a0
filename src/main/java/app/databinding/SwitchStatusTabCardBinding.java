/*
 * Holds a ConstraintLayout root, two cards, two image views and a nickname text view for one
 * switch card. This binding has neither inflate nor bind, so whoever builds it must find the five
 * views itself and pass them to the constructor. The constructor stores them as given; the
 * @NonNull annotations do not check them at run time.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textview.MaterialTextView;

public final class SwitchStatusTabCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cvSwitch;

    @NonNull
    public final CardView cvSwitchPower;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivSwitchPower;

    @NonNull
    public final MaterialTextView tvNickName;

    public SwitchStatusTabCardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvSwitch, @NonNull CardView cvSwitchPower, @NonNull ImageView ivIcon, @NonNull ImageView ivSwitchPower, @NonNull MaterialTextView tvNickName) {
        this.rootView = rootView;
        this.cvSwitch = cvSwitch;
        this.cvSwitchPower = cvSwitchPower;
        this.ivIcon = ivIcon;
        this.ivSwitchPower = ivSwitchPower;
        this.tvNickName = tvNickName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
