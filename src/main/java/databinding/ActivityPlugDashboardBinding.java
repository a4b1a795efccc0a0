/*
 * Binds the activity_plug_dashboard layout to its Toolbar and VgWarningDialog children and its
 * ConstraintLayout root. inflate inflates the layout unattached, optionally adds the root to
 * parent, and hands it to bind. bind looks up toolbar, then warning_dialog, and throws
 * NullPointerException naming whichever is missing first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smart.view.custom.VgWarningDialog;
import com.lorriro.smartv2.R;

public final class ActivityPlugDashboardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Found by id like any other child; the assignment in bind fails with ClassCastException if
     * the view under warning_dialog is of another type.
     */
    @NonNull
    public final VgWarningDialog warningDialog;

    public ActivityPlugDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull VgWarningDialog warningDialog) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.warningDialog = warningDialog;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlugDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlugDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ActivityPlugDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root; attaching is done just below
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_plug_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlugDashboardBinding bind(@NonNull View rootView) {
        int id;
        // If toolbar is missing, id stays R.id.toolbar and warning_dialog is not looked up; if
        // only warning_dialog is missing, id ends as R.id.warning_dialog.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.warning_dialog;
            VgWarningDialog warningDialog = ViewBindings.findChildViewById(rootView, id);
            if (warningDialog == null) {
                break missingId;
            }
            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new ActivityPlugDashboardBinding((ConstraintLayout) rootView, toolbar, warningDialog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
