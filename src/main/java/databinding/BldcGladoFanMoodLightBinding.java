/*
 * Holds a ConstraintLayout root and eight child view references passed to its constructor, and
 * exposes the root through getRoot. The class has no inflate or bind factory, so whoever
 * constructs it must supply the non-null views the annotations ask for.
 */
package databinding;

import android.view.View;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class BldcGladoFanMoodLightBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, unlike switchMoodLight, which is a SwitchCompat.
     */
    @NonNull
    public final View btnSwitch;

    @NonNull
    public final AppCompatImageView ivColorInfo;

    @NonNull
    public final AppCompatImageView ivIntensityInfo;

    @NonNull
    public final AppCompatImageView ivMoodInfo;

    @NonNull
    public final RecyclerView rvColors;

    @NonNull
    public final RecyclerView rvMoodMode;

    @NonNull
    public final SeekBar sbBrightness;

    @NonNull
    public final SwitchCompat switchMoodLight;

    public BldcGladoFanMoodLightBinding(@NonNull ConstraintLayout rootView, @NonNull View btnSwitch, @NonNull AppCompatImageView ivColorInfo, @NonNull AppCompatImageView ivIntensityInfo, @NonNull AppCompatImageView ivMoodInfo, @NonNull RecyclerView rvColors, @NonNull RecyclerView rvMoodMode, @NonNull SeekBar sbBrightness, @NonNull SwitchCompat switchMoodLight) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.ivColorInfo = ivColorInfo;
        this.ivIntensityInfo = ivIntensityInfo;
        this.ivMoodInfo = ivMoodInfo;
        this.rvColors = rvColors;
        this.rvMoodMode = rvMoodMode;
        this.sbBrightness = sbBrightness;
        this.switchMoodLight = switchMoodLight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
