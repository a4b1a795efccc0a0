/*
 * Binds the create_request_step2 layout: a ConstraintLayout root with a Button, two
 * TextInputEditText fields and two AppCompatTextView labels. The inflate overloads funnel into the
 * three-argument form, which inflates unattached, adds the root to parent if asked and hands it to
 * bind. bind looks up btn_next, et_nickname, et_query, tv_quick_help_number and tv_step in that
 * order. It throws NullPointerException naming the first that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smartv2.R;

public final class CreateRequestStep2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnNext;

    /**
     * Both text inputs are TextInputEditText, the Material text field type.
     */
    @NonNull
    public final TextInputEditText etNickname;

    @NonNull
    public final TextInputEditText etQuery;

    @NonNull
    public final AppCompatTextView tvQuickHelpNumber;

    @NonNull
    public final AppCompatTextView tvStep;

    /**
     * etNickname and etQuery share a type, as do tvQuickHelpNumber and tvStep, so swapping either
     * pair of arguments compiles but binds the wrong views.
     */
    public CreateRequestStep2Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext, @NonNull TextInputEditText etNickname, @NonNull TextInputEditText etQuery, @NonNull AppCompatTextView tvQuickHelpNumber, @NonNull AppCompatTextView tvStep) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.etNickname = etNickname;
        this.etQuery = etQuery;
        this.tvQuickHelpNumber = tvQuickHelpNumber;
        this.tvStep = tvStep;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateRequestStep2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no container layout parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateRequestStep2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static CreateRequestStep2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the root, not parent, is returned and bound; attaching with
        // a null parent would make addView throw NullPointerException.
        View root = inflater.inflate(R.layout.create_request_step2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateRequestStep2Binding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup, so a break leaves id at the first missing view. For
        // example, with btn_next and et_nickname found but et_query absent, the message names
        // et_query and the last two lookups are skipped.
        missingId: {
            id = R.id.btn_next;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }
            id = R.id.et_nickname;
            TextInputEditText etNickname = ViewBindings.findChildViewById(rootView, id);
            if (etNickname == null) {
                break missingId;
            }
            id = R.id.et_query;
            TextInputEditText etQuery = ViewBindings.findChildViewById(rootView, id);
            if (etQuery == null) {
                break missingId;
            }
            id = R.id.tv_quick_help_number;
            AppCompatTextView tvQuickHelpNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvQuickHelpNumber == null) {
                break missingId;
            }
            id = R.id.tv_step;
            AppCompatTextView tvStep = ViewBindings.findChildViewById(rootView, id);
            if (tvStep == null) {
                break missingId;
            }
            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new CreateRequestStep2Binding((ConstraintLayout) rootView, btnNext, etNickname, etQuery, tvQuickHelpNumber, tvStep);
        }
        // Only reached through a break; getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
