/*
 * Holds the views of the TalviZo status tab under a private ConstraintLayout root. These include a
 * power control, connectivity and product-info icons, LED group views, left and right cards and
 * rectangles, a centre guideline view and a switch list. The constructor stores each one once.
 * Several are typed only as View, so they expose just the generic View API.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentTalviZoStatusTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * cgLed, cvLeft, cvRight and glCenter are all typed as View, whatever class the layout gives
     * them.
     */
    @NonNull
    public final View cgLed;

    @NonNull
    public final ConstraintLayout clPower;

    @NonNull
    public final View cvLeft;

    @NonNull
    public final CardView cvPower;

    @NonNull
    public final View cvRight;

    @NonNull
    public final View glCenter;

    /**
     * A plain ImageView under this name, alongside the ivConnectivity and ivProductInfo icons.
     */
    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView ivConnectivity;

    /**
     * Typed as AppCompatImageView, while the other three icon fields are ImageView.
     */
    @NonNull
    public final AppCompatImageView ivPower;

    @NonNull
    public final ImageView ivProductInfo;

    /**
     * mask, rectangleLeft, rectangleRight and viewPowerCenter are plain View instances.
     */
    @NonNull
    public final View mask;

    @NonNull
    public final View rectangleLeft;

    @NonNull
    public final View rectangleRight;

    /**
     * A RecyclerView for the switch cards; its adapter and layout manager are set outside this
     * class.
     */
    @NonNull
    public final RecyclerView rvSwitchCard;

    @NonNull
    public final AppCompatTextView tvLedLabel;

    @NonNull
    public final View viewPowerCenter;

    /**
     * There are seventeen parameters in field order. Eight are typed as View and accept any view,
     * and three are ImageView, so misordered arguments in those groups compile and bind the wrong
     * views.
     */
    public FragmentTalviZoStatusTabBinding(@NonNull ConstraintLayout rootView, @NonNull View cgLed, @NonNull ConstraintLayout clPower, @NonNull View cvLeft, @NonNull CardView cvPower, @NonNull View cvRight, @NonNull View glCenter, @NonNull ImageView imageView7, @NonNull ImageView ivConnectivity, @NonNull AppCompatImageView ivPower, @NonNull ImageView ivProductInfo, @NonNull View mask, @NonNull View rectangleLeft, @NonNull View rectangleRight, @NonNull RecyclerView rvSwitchCard, @NonNull AppCompatTextView tvLedLabel, @NonNull View viewPowerCenter) {
        this.rootView = rootView;
        this.cgLed = cgLed;
        this.clPower = clPower;
        this.cvLeft = cvLeft;
        this.cvPower = cvPower;
        this.cvRight = cvRight;
        this.glCenter = glCenter;
        this.imageView7 = imageView7;
        this.ivConnectivity = ivConnectivity;
        this.ivPower = ivPower;
        this.ivProductInfo = ivProductInfo;
        this.mask = mask;
        this.rectangleLeft = rectangleLeft;
        this.rectangleRight = rectangleRight;
        this.rvSwitchCard = rvSwitchCard;
        this.tvLedLabel = tvLedLabel;
        this.viewPowerCenter = viewPowerCenter;
    }

    /**
     * Returns the private root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
