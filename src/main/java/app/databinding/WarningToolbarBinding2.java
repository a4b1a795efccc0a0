/*
 * Inflates and binds a dashboard screen: a root ConstraintLayout with a Toolbar and a
 * VgWarningDialog. inflate builds the layout without a parent and fills the binding with
 * layoutKind 0, and getRoot returns the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorriro.smart.view.custom.VgWarningDialog;
import com.lorriro.smartv2.R;

public final class WarningToolbarBinding2 implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final VgWarningDialog warningDialog;
    public final int layoutKind;

    public WarningToolbarBinding2(@NonNull ConstraintLayout rootView,
                      @NonNull Toolbar toolbar,
                      @NonNull VgWarningDialog warningDialog, int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.toolbar = toolbar;
        this.warningDialog = warningDialog;
    }

    @Override
    @NonNull
    public View getRoot() {
        int kind = this.layoutKind;
        ConstraintLayout rootView;
        // Only the default case exists, so any layoutKind returns root.
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }

    /** Inflates activity_stabilizer_dashboard, the stabilizer dashboard's toolbar, warning strip and nav host. */
    @NonNull
    public static WarningToolbarBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds getRoot to a window or
        // container.
        View view = inflater.inflate(R.layout.activity_stabilizer_dashboard, null, false);
        // Both lookups go straight to the constructor with no null check, so a missing toolbar or
        // warningDialog id leaves that field null instead of throwing.
        return new WarningToolbarBinding2((ConstraintLayout) view, view.findViewById(R.id.toolbar),
                view.findViewById(R.id.warningDialog), 0);
    }

}
