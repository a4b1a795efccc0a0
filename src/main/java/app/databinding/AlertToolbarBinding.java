/*
 * Holds the views of a screen whose root ConstraintLayout carries a Toolbar and a VgWarningDialog,
 * so callers reach them as fields instead of looking them up. The constructor stores all four
 * values as given, and getRoot hands back the stored layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorriro.smart.view.custom.VgWarningDialog;

public final class AlertToolbarBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final VgWarningDialog warningDialog;

    public final int layoutKind;

    public final ConstraintLayout root;

    public AlertToolbarBinding(@NonNull ConstraintLayout rootView,
                               @NonNull Toolbar toolbar,
                               @NonNull VgWarningDialog warningDialog,
                               int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.toolbar = toolbar;
        this.warningDialog = warningDialog;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        // Every layoutKind value falls to the default branch, so the stored root is returned
        // whatever number the constructor received.
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }
}
