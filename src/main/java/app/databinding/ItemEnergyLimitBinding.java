/*
 * Keeps direct references to the child views of one constraint-rooted row, so adapter or screen
 * code can set text, icons, switch state and seek position without repeated lookups. Every
 * reference arrives through the constructor and is stored unchanged; the object never searches for
 * views itself, so the caller must supply views from the same inflated tree.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemEnergyLimitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a plain View, so only View members such as click listeners and visibility are
     * available without a cast.
     */
    @NonNull
    public final View btnSwitch;

    @NonNull
    public final ConstraintLayout clProgressbar;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivInfo;

    /**
     * Despite the field name, this is a SeekBar: the user can drag it, and changes arrive through
     * SeekBar listeners rather than being display-only.
     */
    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final SwitchCompat swOnOff;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvProgress;

    @NonNull
    public final AppCompatTextView tvProgressEnd;

    @NonNull
    public final AppCompatTextView tvProgressStart;

    @NonNull
    public final AppCompatTextView tvTitle;

    public ItemEnergyLimitBinding(@NonNull ConstraintLayout rootView, @NonNull View btnSwitch, @NonNull ConstraintLayout clProgressbar, @NonNull ImageView ivIcon, @NonNull AppCompatImageView ivInfo, @NonNull SeekBar progressBar, @NonNull SwitchCompat swOnOff, @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvProgress, @NonNull AppCompatTextView tvProgressEnd, @NonNull AppCompatTextView tvProgressStart, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.clProgressbar = clProgressbar;
        this.ivIcon = ivIcon;
        this.ivInfo = ivInfo;
        this.progressBar = progressBar;
        this.swOnOff = swOnOff;
        this.tvDesc = tvDesc;
        this.tvProgress = tvProgress;
        this.tvProgressEnd = tvProgressEnd;
        this.tvProgressStart = tvProgressStart;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the stored root typed as ConstraintLayout rather than View, sparing callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
