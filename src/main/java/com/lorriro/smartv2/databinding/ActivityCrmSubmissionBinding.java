/*
 * Inflates activity_crm_submission and checks that its toolbar and dialog_view children are
 * present before wrapping them with the ConstraintLayout root. inflate is the only way to build
 * the binding apart from the public constructor, and a missing child ends in a
 * NullPointerException that names it.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorriro.smartv2.R;

public final class ActivityCrmSubmissionBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Toolbar toolbar;

    public final FragmentContainerView dialogView;

    public ActivityCrmSubmissionBinding(ConstraintLayout rootView, Toolbar toolbar, FragmentContainerView dialogView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.dialogView = dialogView;
    }

    public static ActivityCrmSubmissionBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and attach false, the root comes back detached and gets no layout
        // parameters from a parent, so the caller must place getRoot() itself.
        View root = layoutInflater.inflate(R.layout.activity_crm_submission, null, false);
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar != null) {
            id = R.id.dialog_view;
            FragmentContainerView dialogView = ViewBindings.findChildViewById(root, id);
            if (dialogView != null) {
                return new ActivityCrmSubmissionBinding((ConstraintLayout) root, toolbar, dialogView);
            }
        }
        // id still holds the last id tried, so the message names the first view that was not
        // found. For example, when the toolbar was found but dialog_view was not, the message
        // names the dialog_view entry.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
