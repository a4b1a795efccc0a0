/*
 * Holds typed references to a root layout and three of its children: btConfigure, clDynamic and
 * tvDescription. It is created only by its public constructor. No layout is inflated and no view
 * is looked up here, so the caller must pass views that really sit under that root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AddProductVeranoConfigurationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btConfigure;

    @NonNull
    public final ConstraintLayout clDynamic;

    @NonNull
    public final AppCompatTextView tvDescription;

    public AddProductVeranoConfigurationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btConfigure, @NonNull ConstraintLayout clDynamic, @NonNull AppCompatTextView tvDescription) {
        this.rootView = rootView;
        this.btConfigure = btConfigure;
        this.clDynamic = clDynamic;
        this.tvDescription = tvDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
