/*
 * Binds the activity_scanner layout to its scanner view and toolbar under a ConstraintLayout root.
 * inflate inflates the layout unattached, attaches it to parent only on request and passes the
 * root to bind. bind looks up scanner_view, then toolbar, and throws NullPointerException with the
 * resource name of the first missing id.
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
import com.lorriro.smartv2.R;

public final class ActivityScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as plain View, so any view type under scanner_view is accepted; callers need a cast for
     * anything beyond View methods.
     */
    @NonNull
    public final View scannerView;

    @NonNull
    public final Toolbar toolbar;

    public ActivityScannerBinding(@NonNull ConstraintLayout rootView, @NonNull View scannerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.scannerView = scannerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the root itself is returned; attachToParent true
        // with a null parent makes the addView below throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScannerBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the view that was not found, so a missing scanner_view is reported
        // even if toolbar is also absent.
        missingId: {
            id = R.id.scanner_view;
            View scannerView = ViewBindings.findChildViewById(rootView, id);
            if (scannerView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ActivityScannerBinding((ConstraintLayout) rootView, scannerView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
