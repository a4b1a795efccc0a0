package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FanStatusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View root;

    @NonNull
    public final View cgLed;

    @NonNull
    public final ConstraintLayout clModeContainer;

    @NonNull
    public final ConstraintLayout clPower;

    @NonNull
    public final CardView cvLeft;

    @NonNull
    public final CardView cvPower;

    @NonNull
    public final CardView cvRight;

    @NonNull
    public final View fanSpeedKnob;

    @NonNull
    public final AppCompatImageView ivConnectivity;

    @NonNull
    public final AppCompatImageView ivLedInfo;

    @NonNull
    public final AppCompatImageView ivLedMode;

    @NonNull
    public final AppCompatImageView ivModeInfo;

    @NonNull
    public final AppCompatImageView ivPower;

    @NonNull
    public final AppCompatImageView ivProductInfo;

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

    public FanStatusBinding(@NonNull ConstraintLayout rootView, @NonNull View root, @NonNull View cgLed, @NonNull ConstraintLayout clModeContainer, @NonNull ConstraintLayout clPower, @NonNull CardView cvLeft, @NonNull CardView cvPower, @NonNull CardView cvRight, @NonNull View fanSpeedKnob, @NonNull AppCompatImageView ivConnectivity, @NonNull AppCompatImageView ivLedInfo, @NonNull AppCompatImageView ivLedMode, @NonNull AppCompatImageView ivModeInfo, @NonNull AppCompatImageView ivPower, @NonNull AppCompatImageView ivProductInfo, @NonNull AppCompatImageView ivReverseMode, @NonNull AppCompatImageView ivReverseModeInfo, @NonNull View mask, @NonNull RecyclerView rvModeView, @NonNull AppCompatTextView tvBoostLabel, @NonNull AppCompatTextView tvLedLabel, @NonNull AppCompatTextView tvLedOnOffStatus, @NonNull AppCompatTextView tvMinLabel, @NonNull AppCompatTextView tvReverseModeLabel, @NonNull AppCompatTextView tvSpeedLabel) {
        this.rootView = rootView;
        this.root = root;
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
        return rootView;
    }




}
