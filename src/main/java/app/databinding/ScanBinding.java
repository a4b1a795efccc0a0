/*
 * Inflates the fragment_add_product_scan layout or wraps an already inflated one, finding four
 * required children by ID and packaging them with the ConstraintLayout root. The three inflate
 * overloads all end up in the three-argument version, which inflates, optionally attaches to the
 * parent, then delegates to bind. bind looks the children up in a fixed order and either returns a
 * complete binding or throws naming the first ID it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ScanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View btSubmit;

    @NonNull
    public final ConstraintLayout clStepTwo;

    @NonNull
    public final View pdStepTwo;

    @NonNull
    public final AppCompatTextView tvFindQr;

    public ScanBinding(@NonNull ConstraintLayout rootView, @NonNull View btSubmit, @NonNull ConstraintLayout clStepTwo, @NonNull View pdStepTwo, @NonNull AppCompatTextView tvFindQr) {
        this.rootView = rootView;
        this.btSubmit = btSubmit;
        this.clStepTwo = clStepTwo;
        this.pdStepTwo = pdStepTwo;
        this.tvFindQr = tvFindQr;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so layout parameters from the root element are not applied to the
     * result.
     */
    @NonNull
    public static ScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses the parent only for layout parameters; the view is not attached.
     */
    @NonNull
    public static ScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so attaching is a separate step; with a parent, the root still
        // gets layout parameters suited to that parent.
        View root = inflater.inflate(R.layout.fragment_add_product_scan, parent, false);
        // Passing true requires a non-null parent, otherwise addView is called on null and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds after attaching, so a missing child throws while the view is already in the
        // parent.
        return bind(root);
    }

    @NonNull
    public static ScanBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the ID just
        // searched, skipping the constructor and reaching the exception below.
        missingId: {
            id = R.id.bt_submit;
            // findChildViewById searches below the given root; if a view with the ID exists but
            // has another type than the variable, the assignment throws ClassCastException rather
            // than breaking out.
            View btSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btSubmit == null) {
                break missingId;
            }
            id = R.id.cl_step_two;
            ConstraintLayout clStepTwo = ViewBindings.findChildViewById(rootView, id);
            if (clStepTwo == null) {
                break missingId;
            }
            id = R.id.pd_step_two;
            View pdStepTwo = ViewBindings.findChildViewById(rootView, id);
            if (pdStepTwo == null) {
                break missingId;
            }
            id = R.id.tv_find_qr;
            AppCompatTextView tvFindQr = ViewBindings.findChildViewById(rootView, id);
            if (tvFindQr == null) {
                break missingId;
            }
            // Reached only when all four children were found; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ScanBinding((ConstraintLayout) rootView, btSubmit, clStepTwo, pdStepTwo, tvFindQr);
        }
        // Converts the failing numeric ID to its resource name; for example, if bt_submit is
        // present but cl_step_two is not, the message names cl_step_two.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
