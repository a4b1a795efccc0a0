/*
 * Holds the views of a screen with an on/off switch, a brightness SeekBar, two RecyclerViews, two
 * cards, three sub-layouts, three info icons and several text labels, plus the ConstraintLayout
 * root. All twenty references arrive through the constructor already resolved. getRoot returns the
 * root. Nothing here reads or changes view state.
 */
package databinding;

import android.view.View;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Each field is final, so the binding always refers to the same view instances it was built with.
 */
public final class FragmentImaginaMoodLightBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as a plain View, so only View methods such as click listeners and visibility are
     * available without a cast.
     */
    @NonNull
    public final View btnSwitch;

    @NonNull
    public final CardView cvMoodLightContainer;

    @NonNull
    public final CardView cvMoodModeContainer;

    @NonNull
    public final ConstraintLayout intensityLayout;

    @NonNull
    public final AppCompatImageView ivColorInfo;

    @NonNull
    public final AppCompatImageView ivIntensityInfo;

    @NonNull
    public final AppCompatImageView ivMoodInfo;

    @NonNull
    public final ConstraintLayout moodColorLayout;

    @NonNull
    public final ConstraintLayout moodModeLayout;

    /**
     * The two RecyclerViews show items only after an adapter and a layout manager are set on them.
     */
    @NonNull
    public final RecyclerView rvColors;

    @NonNull
    public final RecyclerView rvMoodMode;

    /**
     * A SeekBar reports its progress as an int within the range configured for it.
     */
    @NonNull
    public final SeekBar sbBrightness;

    /**
     * SwitchCompat keeps a checked state that can be read or set directly.
     */
    @NonNull
    public final SwitchCompat switchMoodLight;

    @NonNull
    public final AppCompatTextView tvColorLabel;

    @NonNull
    public final AppCompatTextView tvHighLabel;

    @NonNull
    public final AppCompatTextView tvIntensity;

    @NonNull
    public final AppCompatTextView tvLowLabel;

    @NonNull
    public final AppCompatTextView tvMoodLabel;

    @NonNull
    public final AppCompatTextView tvMoodLight;

    /**
     * Stores twenty references in the same order as the parameters, without null checks. A caller
     * that swaps two arguments of the same type would compile, so the argument order must match
     * the parameter order.
     */
    public FragmentImaginaMoodLightBinding(@NonNull ConstraintLayout rootView, @NonNull View btnSwitch, @NonNull CardView cvMoodLightContainer, @NonNull CardView cvMoodModeContainer, @NonNull ConstraintLayout intensityLayout, @NonNull AppCompatImageView ivColorInfo, @NonNull AppCompatImageView ivIntensityInfo, @NonNull AppCompatImageView ivMoodInfo, @NonNull ConstraintLayout moodColorLayout, @NonNull ConstraintLayout moodModeLayout, @NonNull RecyclerView rvColors, @NonNull RecyclerView rvMoodMode, @NonNull SeekBar sbBrightness, @NonNull SwitchCompat switchMoodLight, @NonNull AppCompatTextView tvColorLabel, @NonNull AppCompatTextView tvHighLabel, @NonNull AppCompatTextView tvIntensity, @NonNull AppCompatTextView tvLowLabel, @NonNull AppCompatTextView tvMoodLabel, @NonNull AppCompatTextView tvMoodLight) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.cvMoodLightContainer = cvMoodLightContainer;
        this.cvMoodModeContainer = cvMoodModeContainer;
        this.intensityLayout = intensityLayout;
        this.ivColorInfo = ivColorInfo;
        this.ivIntensityInfo = ivIntensityInfo;
        this.ivMoodInfo = ivMoodInfo;
        this.moodColorLayout = moodColorLayout;
        this.moodModeLayout = moodModeLayout;
        this.rvColors = rvColors;
        this.rvMoodMode = rvMoodMode;
        this.sbBrightness = sbBrightness;
        this.switchMoodLight = switchMoodLight;
        this.tvColorLabel = tvColorLabel;
        this.tvHighLabel = tvHighLabel;
        this.tvIntensity = tvIntensity;
        this.tvLowLabel = tvLowLabel;
        this.tvMoodLabel = tvMoodLabel;
        this.tvMoodLight = tvMoodLight;
    }

    /**
     * Returns the stored root unchanged.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
