/*
 * Holds three views of a ConstraintLayout root under shared field names. It is built either
 * generically with a variant the caller chooses, or through the variant 1 constructor with fixed
 * types. getRoot and getRootLayout return the same root.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorriro.smart.view.custom.VgWarningDialog;

public final class WarningToolbarBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final View rvNotification;
    public final View rvww;
    public final ConstraintLayout rootView;
    public final View vw;

    public WarningToolbarBinding(ConstraintLayout rootView, View rvNotification, View vw, View rvww, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.rvNotification = rvNotification;
        this.vw = vw;
        this.rvww = rvww;
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * In variant 1, rvNotification is a ConstraintLayout, rvww a Toolbar and vw a VgWarningDialog.
     * vw and rvww come in the opposite order to the constructor above.
     */
    public WarningToolbarBinding(ConstraintLayout rootView, ConstraintLayout rvNotification, Toolbar rvww, VgWarningDialog vw) {
        this.variant = 1;
        this.rootView = rootView;
        this.rvNotification = rvNotification;
        this.rvww = rvww;
        this.vw = vw;
    }
}
