package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorriro.smart.view.custom.VgKnobView;

/** The BLDC status tab (fragment_bldc_fan_status); BldcDashboardFragment2 looks its views up and builds it. */
public final class FanStatusBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final Group cgLed;

    @NonNull
    public final ConstraintLayout clModeContainer;

    @NonNull
    public final ConstraintLayout clPower;

    @NonNull
    public final View cvLeft;

    @NonNull
    public final CardView cvPower;

    @NonNull
    public final View cvRight;

    @NonNull
    public final VgKnobView fanSpeedKnob;

    @NonNull
    public final ImageView ivConnectivity;

    @NonNull
    public final AppCompatImageView ivLedInfo;

    @NonNull
    public final AppCompatImageView ivLedMode;

    @NonNull
    public final AppCompatImageView ivModeInfo;

    @NonNull
    public final AppCompatImageView ivPower;

    @NonNull
    public final ImageView ivProductInfo;

    @NonNull
    public final AppCompatImageView ivReverseMode;

    @NonNull
    public final AppCompatImageView ivReverseModeInfo;

    @NonNull
    public final View mask;

    @NonNull
    public final RecyclerView rvModeView;

    @NonNull
    public final AppCompatTextView tvBoostLabel;

    @NonNull
    public final AppCompatTextView tvLedLabel;

    @NonNull
    public final AppCompatTextView tvLedOnOffStatus;

    @NonNull
    public final AppCompatTextView tvMinLabel;

    @NonNull
    public final AppCompatTextView tvReverseModeLabel;

    @NonNull
    public final AppCompatTextView tvSpeedLabel;

    public FanStatusBinding(@NonNull ConstraintLayout clRoot, @NonNull Group cgLed, @NonNull ConstraintLayout clModeContainer, @NonNull ConstraintLayout clPower, @NonNull View cvLeft, @NonNull CardView cvPower, @NonNull View cvRight, @NonNull VgKnobView fanSpeedKnob, @NonNull ImageView ivConnectivity, @NonNull AppCompatImageView ivLedInfo, @NonNull AppCompatImageView ivLedMode, @NonNull AppCompatImageView ivModeInfo, @NonNull AppCompatImageView ivPower, @NonNull ImageView ivProductInfo, @NonNull AppCompatImageView ivReverseMode, @NonNull AppCompatImageView ivReverseModeInfo, @NonNull View mask, @NonNull RecyclerView rvModeView, @NonNull AppCompatTextView tvBoostLabel, @NonNull AppCompatTextView tvLedLabel, @NonNull AppCompatTextView tvLedOnOffStatus, @NonNull AppCompatTextView tvMinLabel, @NonNull AppCompatTextView tvReverseModeLabel, @NonNull AppCompatTextView tvSpeedLabel) {
        this.clRoot = clRoot;
        this.cgLed = cgLed;
        this.clModeContainer = clModeContainer;
        this.clPower = clPower;
        this.cvLeft = cvLeft;
        this.cvPower = cvPower;
        this.cvRight = cvRight;
        this.fanSpeedKnob = fanSpeedKnob;
        this.ivConnectivity = ivConnectivity;
        this.ivLedInfo = ivLedInfo;
        this.ivLedMode = ivLedMode;
        this.ivModeInfo = ivModeInfo;
        this.ivPower = ivPower;
        this.ivProductInfo = ivProductInfo;
        this.ivReverseMode = ivReverseMode;
        this.ivReverseModeInfo = ivReverseModeInfo;
        this.mask = mask;
        this.rvModeView = rvModeView;
        this.tvBoostLabel = tvBoostLabel;
        this.tvLedLabel = tvLedLabel;
        this.tvLedOnOffStatus = tvLedOnOffStatus;
        this.tvMinLabel = tvMinLabel;
        this.tvReverseModeLabel = tvReverseModeLabel;
        this.tvSpeedLabel = tvSpeedLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return clRoot;
    }
}
