/*
 * Binds the five children of the vg_snackbar layout: ibClose, held as a plain View, an icon, and
 * the text views tvDescription, tvRetry and tvTitle. The inflate overloads default parent to null
 * and attachToParent to false. The three-argument form inflates the layout, attaches the root when
 * asked, and calls bind. bind searches the ids in the order ib_close, iv_icon, tv_description,
 * tv_retry, tv_title and throws on the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class VgSnackbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as View, so any widget carrying the ib_close id is accepted; bind checks only that it
     * is present.
     */
    @NonNull
    public final View ibClose;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvRetry;

    @NonNull
    public final AppCompatTextView tvTitle;

    public VgSnackbarBinding(@NonNull ConstraintLayout rootView, @NonNull View ibClose, @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvRetry, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ibClose = ibClose;
        this.ivIcon = ivIcon;
        this.tvDescription = tvDescription;
        this.tvRetry = tvRetry;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VgSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VgSnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static VgSnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. When attachToParent is true, addView attaches the
        // root instead, and it requires parent to be non-null.
        View root = inflater.inflate(R.layout.vg_snackbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VgSnackbarBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a layout missing both iv_icon and tv_title reports
        // iv_icon, the earlier of the two.
        missingId: {
            id = R.id.ib_close;
            View ibClose = ViewBindings.findChildViewById(rootView, id);
            if (ibClose == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_description;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }
            id = R.id.tv_retry;
            AppCompatTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) {
                break missingId;
            }
            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The root cast runs last, after all five lookups; a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new VgSnackbarBinding((ConstraintLayout) rootView, ibClose, ivIcon, tvDescription, tvRetry, tvTitle);
        }
        // getResourceName returns package:type/entry, so the message ends with id/ and the missing
        // entry's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
