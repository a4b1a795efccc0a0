/*
 * Keeps typed references to the views of an inverter status screen. These include a SpeedView
 * gauge, a circular battery progress indicator, charge and backup texts, left and right info
 * cards, power controls and a group of solar views. The public constructor stores twenty-eight
 * view arguments plus the root without lookups or null checks. getRoot returns the outer
 * ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.github.anastr.speedviewlib.SpeedView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class InverterStatusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCenter;

    @NonNull
    public final ConstraintLayout clPower;

    /**
     * CardView, like cvRight below; each card is paired with an image and title/description texts
     * under the same side prefix.
     */
    @NonNull
    public final CardView cvLeft;

    /**
     * Independent of piBattery; nothing in this class links the card to the indicator's value.
     */
    @NonNull
    public final CardView cvLowBattery;

    @NonNull
    public final CardView cvPower;

    @NonNull
    public final CardView cvRight;

    @NonNull
    public final ImageView ivChargeBg;

    @NonNull
    public final ImageView ivCharging;

    @NonNull
    public final ImageView ivConnectivity;

    /**
     * AppCompatImageView, while ivConnectivity and ivProductInfo are plain ImageView; code that
     * casts these fields must use the declared types.
     */
    @NonNull
    public final AppCompatImageView ivLeft;

    @NonNull
    public final AppCompatImageView ivPower;

    @NonNull
    public final ImageView ivProductInfo;

    @NonNull
    public final AppCompatImageView ivRight;

    @NonNull
    public final AppCompatImageView ivSolarInfo;

    @NonNull
    public final ImageView ivSolarUtilizationInfo;

    @NonNull
    public final View mask;

    /**
     * Material CircularProgressIndicator; its progress is an int bounded by the indicator's min
     * and max, and values outside that range are clamped by the component.
     */
    @NonNull
    public final CircularProgressIndicator piBattery;

    /**
     * A ConstraintLayout Group; changing its visibility changes the visibility of every view it
     * references, which can override visibility set on those views one by one.
     */
    @NonNull
    public final Group solarGroup;

    /**
     * Gauge from the speedviewlib library; its speed value and range are set on the view, not
     * through this binding.
     */
    @NonNull
    public final SpeedView speedView;

    @NonNull
    public final AppCompatTextView tvBackup;

    /**
     * Separate from piBattery, so the shown percentage and the indicator progress must be updated
     * together to stay in step.
     */
    @NonNull
    public final AppCompatTextView tvChargePercent;

    @NonNull
    public final AppCompatTextView tvChargeStatus;

    @NonNull
    public final AppCompatTextView tvLeftDesc;

    @NonNull
    public final AppCompatTextView tvLeftTitle;

    @NonNull
    public final AppCompatTextView tvRightDesc;

    @NonNull
    public final AppCompatTextView tvRightTitle;

    @NonNull
    public final AppCompatTextView tvSolarStatus;

    @NonNull
    public final AppCompatTextView tvSolarUtilizationPerc;

    /**
     * Keeps the arguments in field order; swapping two of the same type, such as tvLeftDesc and
     * tvLeftTitle, compiles but puts text in the wrong view.
     */
    public InverterStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCenter, @NonNull ConstraintLayout clPower, @NonNull CardView cvLeft, @NonNull CardView cvLowBattery, @NonNull CardView cvPower, @NonNull CardView cvRight, @NonNull ImageView ivChargeBg, @NonNull ImageView ivCharging, @NonNull ImageView ivConnectivity, @NonNull AppCompatImageView ivLeft, @NonNull AppCompatImageView ivPower, @NonNull ImageView ivProductInfo, @NonNull AppCompatImageView ivRight, @NonNull AppCompatImageView ivSolarInfo, @NonNull ImageView ivSolarUtilizationInfo, @NonNull View mask, @NonNull CircularProgressIndicator piBattery, @NonNull Group solarGroup, @NonNull SpeedView speedView, @NonNull AppCompatTextView tvBackup, @NonNull AppCompatTextView tvChargePercent, @NonNull AppCompatTextView tvChargeStatus, @NonNull AppCompatTextView tvLeftDesc, @NonNull AppCompatTextView tvLeftTitle, @NonNull AppCompatTextView tvRightDesc, @NonNull AppCompatTextView tvRightTitle, @NonNull AppCompatTextView tvSolarStatus, @NonNull AppCompatTextView tvSolarUtilizationPerc) {
        this.rootView = rootView;
        this.clCenter = clCenter;
        this.clPower = clPower;
        this.cvLeft = cvLeft;
        this.cvLowBattery = cvLowBattery;
        this.cvPower = cvPower;
        this.cvRight = cvRight;
        this.ivChargeBg = ivChargeBg;
        this.ivCharging = ivCharging;
        this.ivConnectivity = ivConnectivity;
        this.ivLeft = ivLeft;
        this.ivPower = ivPower;
        this.ivProductInfo = ivProductInfo;
        this.ivRight = ivRight;
        this.ivSolarInfo = ivSolarInfo;
        this.ivSolarUtilizationInfo = ivSolarUtilizationInfo;
        this.mask = mask;
        this.piBattery = piBattery;
        this.solarGroup = solarGroup;
        this.speedView = speedView;
        this.tvBackup = tvBackup;
        this.tvChargePercent = tvChargePercent;
        this.tvChargeStatus = tvChargeStatus;
        this.tvLeftDesc = tvLeftDesc;
        this.tvLeftTitle = tvLeftTitle;
        this.tvRightDesc = tvRightDesc;
        this.tvRightTitle = tvRightTitle;
        this.tvSolarStatus = tvSolarStatus;
        this.tvSolarUtilizationPerc = tvSolarUtilizationPerc;
    }

    /**
     * Returns the root passed to the constructor, the container of every view above.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
