package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for three card layouts. layoutKind is 0, 1 or 2 depending on the constructor used, and
 * it decides what getRoot returns.
 */
public final class DeviceCardBinding implements androidx.viewbinding.ViewBinding {
    // Which layout this binding was built for; decides the root view.
    public final int layoutKind;
    public final View actionButton;
    public final View badgeView;
    public final AppCompatImageView iconView;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    public final ViewGroup cardView;
    public final ConstraintLayout root;

    /**
     * Kind 0: the CardView is what getRoot returns, while root here is an inner ConstraintLayout.
     */
    public DeviceCardBinding(
            @NonNull CardView cardView,
            @NonNull ConstraintLayout clDeviceIcon,
            @NonNull CardView clMain,
            @NonNull View ivArrow,
            @NonNull AppCompatImageView ivBattery,
            @NonNull AppCompatTextView tvDeviceCount,
            @NonNull AppCompatTextView tvDeviceName) {
        super();
        this.layoutKind = 0;
        this.cardView = cardView;
        this.root = clDeviceIcon;
        this.actionButton = clMain;
        this.badgeView = ivArrow;
        this.iconView = ivBattery;
        this.titleText = tvDeviceCount;
        this.subtitleText = tvDeviceName;
    }

    @NonNull
    public ConstraintLayout getLayout() {
        return this.root;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        switch(kind) {
            case 0:
                // Only the kind-0 constructor puts a CardView in cardView. Kind 2 stores a
                // ConstraintLayout there, so this cast must stay limited to kind 0.
                rootView = (CardView) this.cardView;
                break;
            case 1:
                rootView = this.root;
                break;
            default:
                rootView = this.root;
        }

        return rootView;
    }


    /**
     * Kind 2: actionButton is an AppCompatImageButton and badgeView an AppCompatTextView.
     */
    public DeviceCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cvMain, @NonNull AppCompatImageButton ibMore, @NonNull AppCompatImageView ivAccount, @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvNumber, @NonNull AppCompatTextView tvStatus) {
        super();
        this.layoutKind = 2;
        this.root = rootView;
        this.cardView = cvMain;
        this.actionButton = ibMore;
        this.iconView = ivAccount;
        this.titleText = tvName;
        this.subtitleText = tvNumber;
        this.badgeView = tvStatus;
    }

    /**
     * Kind 1: actionButton holds a ConstraintLayout and badgeView an ImageView.
     */
    public DeviceCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBattery, @NonNull CardView cvMain, @NonNull ImageView ivArrow, @NonNull AppCompatImageView ivDevice, @NonNull AppCompatTextView tvDevice, @NonNull AppCompatTextView tvStatus) {
        super();
        this.layoutKind = 1;
        this.root = rootView;
        this.actionButton = clBattery;
        this.cardView = cvMain;
        this.badgeView = ivArrow;
        this.iconView = ivDevice;
        this.titleText = tvDevice;
        this.subtitleText = tvStatus;
    }


}
