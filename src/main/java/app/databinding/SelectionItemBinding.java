/*
 * Serves three selection item layouts through one set of fields, with layoutKind saying which one
 * was bound. Two constructors fix the kind at 1 or 2 and a third takes it as an argument. getRoot
 * returns the outer card for kind 1 and root otherwise. inflate builds kind 2 from
 * item_bottom_sheet_selection, checking four children in order, and its three-argument form
 * attaches the result to a parent on request.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.lorriro.smartv2.R;

public final class SelectionItemBinding implements androidx.viewbinding.ViewBinding {
    public final View divider;
    /**
     * Typed Object, so callers cast it; inflate stores an AppCompatTextView here.
     */
    public final Object descriptionText;
    public final View radioButton;
    public final View titleText;
    // Which layout this binding was built for; decides the root view.
    public final int layoutKind;
    public final ConstraintLayout root;
    public final ViewGroup cardRoot;

    /**
     * Constructor with an explicit kind: btnSwitch fills radioButton, ivInfo fills descriptionText
     * and tvSecondDesc fills titleText.
     */
    public SelectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSwitch, @NonNull ConstraintLayout constraintLayout, @NonNull View divider, @NonNull Object ivInfo, @NonNull View tvSecondDesc, int layoutKind) {
        super();
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.divider = divider;
        this.cardRoot = constraintLayout;
        this.radioButton = btnSwitch;
        this.descriptionText = ivInfo;
        this.titleText = tvSecondDesc;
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
            // Kind 1 keeps its outer MaterialCardView in cardRoot; kind 2 and all other values
            // return root.
            case 1:
                rootView = (MaterialCardView) this.cardRoot;
                break;
            case 2:
                rootView = this.root;
                break;
            default:
                rootView = this.root;
        }

        return rootView;
    }

    @NonNull
    public static final SelectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent) {
        // Inflated detached; a non-null parent only supplies layout params here.
        View view = inflater.inflate(R.layout.item_bottom_sheet_selection, parent, false);
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // rather than the missing-view error.
        ConstraintLayout layout = (ConstraintLayout) view;
        // ptr tracks the id being looked up so the exception names the first absent child.
        int ptr = R.id.divider;
        View divider = androidx.viewbinding.ViewBindings.findChildViewById(view, ptr);
        if (divider != null) {
            ptr = R.id.radio_button;
            RadioButton radioButton = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(view, ptr);
            if (radioButton != null) {
                ptr = R.id.tv_desc;
                AppCompatTextView descriptionText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, ptr);
                if (descriptionText != null) {
                    ptr = R.id.tv_title;
                    AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, ptr);
                    if (titleText != null) {
                        // Resolves to the kind-2 constructor because the first argument is a
                        // ConstraintLayout; the same layout serves as both root and cardRoot, so
                        // getRoot returns it either way.
                        SelectionItemBinding binding = new SelectionItemBinding(
                                layout, layout, divider, radioButton, descriptionText, titleText
                        );
                        return binding;
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(ptr);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    /**
     * Kind 2, the form inflate builds.
     */
    public SelectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout llTitle, @NonNull View divider, @NonNull RadioButton radioButton, @NonNull AppCompatTextView tvSecondDesc, @NonNull AppCompatTextView tvTitle) {
        super();
        this.layoutKind = 2;
        this.root = rootView;
        this.cardRoot = llTitle;
        this.divider = divider;
        this.radioButton = radioButton;
        this.descriptionText = tvSecondDesc;
        this.titleText = tvTitle;
    }

    /**
     * Kind 1: the MaterialCardView becomes cardRoot and the inner layout becomes root, swapping
     * the roles kind 2 gives them.
     */
    public SelectionItemBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout llTitle, @NonNull AppCompatImageView divider, @NonNull AppCompatImageView radioButton, @NonNull AppCompatTextView descriptionText, @NonNull AppCompatTextView titleText) {
        super();
        this.layoutKind = 1;
        this.cardRoot = rootView;
        this.root = llTitle;
        this.radioButton = radioButton;
        this.divider = divider;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }



    public static SelectionItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        SelectionItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // Adding happens only after binding succeeded, so a failed bind leaves parent
            // untouched; parent must be non-null whenever attachToParent is true.
            parent.addView(binding.getRoot());
        }
        return binding;
    }
}
