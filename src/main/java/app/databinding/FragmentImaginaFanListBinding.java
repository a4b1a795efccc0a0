/*
 * Groups the fan list screen's save button, scan progress bar and list under one binding built
 * through a public constructor, with no inflate or lookup of its own.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The Imagina fan list (fragment_imagina_fan_list); ImaginaFanListFragment looks its views up and builds it. */
public final class FragmentImaginaFanListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final ProgressBar pbScan;

    @NonNull
    public final RecyclerView rvFanList;

    /**
     * Stored exactly as passed and final, so a binding keeps one variant for its whole life; a
     * different variant needs a new binding.
     */
    public final int variant;

    public FragmentImaginaFanListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave, @NonNull ProgressBar pbScan, @NonNull RecyclerView rvFanList, int variant) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.pbScan = pbScan;
        this.rvFanList = rvFanList;
        this.variant = variant;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
