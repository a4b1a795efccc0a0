/*
 * Holds a ConstraintLayout root with a Toolbar and a VgWarningDialog view, all supplied by the
 * caller with a variant. No lookup or inflation happens here, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorriro.smart.view.custom.VgWarningDialog;

public final class WarningDialogBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final VgWarningDialog warningDialog;

    /**
     * There are no null checks, so a view that is missing stays null in its field.
     */
    public WarningDialogBinding(ConstraintLayout rootView, Toolbar toolbar, VgWarningDialog warningDialog, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.warningDialog = warningDialog;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
