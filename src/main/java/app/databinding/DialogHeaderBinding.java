/*
 * Binds a dialog header: a ConstraintLayout holding a divider, a close button and a title. bind
 * looks the three children up in that order and builds the binding with layoutKind 5; the first
 * missing child ends in a NullPointerException carrying its resource name. getRoot and getLayout
 * both return the stored layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorriro.smartv2.R;

public final class DialogHeaderBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final View divider;
    /**
     * Stored as View; bind places an AppCompatImageButton here, and the title field likewise
     * receives an AppCompatTextView.
     */
    @NonNull
    public final View closeButton;
    @NonNull
    public final View titleText;
    public final int layoutKind;
    public final ConstraintLayout root;

    public DialogHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull View ibClose, @NonNull View tvTitle, int layoutKind) {
        super();
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.divider = divider;
        this.closeButton = ibClose;
        this.titleText = tvTitle;
    }

    @NonNull
    public ConstraintLayout getLayout() {
        return this.root;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        switch(kind) {
            // The default branch is the only one, so the kind 5 that bind passes has no effect on
            // the result.
            default:
                rootView = this.root;
        }

        return rootView;
    }

    @NonNull
    public static DialogHeaderBinding bind(@NonNull View view) {
        int errId = R.id.divider;
        View divider = androidx.viewbinding.ViewBindings.findChildViewById(view, errId);
        if (divider != null) {
            errId = R.id.ib_close;
            // These casts throw ClassCastException if the layout declares a different widget type
            // under the id.
            AppCompatImageButton ibClose = (AppCompatImageButton) androidx.viewbinding.ViewBindings.findChildViewById(view, errId);
            if (ibClose != null) {
                errId = R.id.tv_title;
                AppCompatTextView tvTitle = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, errId);
                if (tvTitle != null) {
                    // view must itself be a ConstraintLayout for this cast to succeed.
                    DialogHeaderBinding binding = new DialogHeaderBinding((ConstraintLayout) view, divider, ibClose, tvTitle, 5);
                    return binding;
                }
            }
        }

        String missingId = view.getResources().getResourceName(errId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


}
