/*
 * Binds fragment_stabilizer_custom_ac_remote by keeping its ConstraintLayout root, two buttons and
 * a RecyclerView. The three inflate overloads narrow to one that inflates without attaching, adds
 * the root to the parent on request and calls bind. bind returns a binding with all fields set or
 * throws a NullPointerException naming the first missing child.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentStabilizerCustomAcRemoteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnBackToHome;

    @NonNull
    public final Button btnViewInstructions;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The public constructor skips the lookups, so it trusts the caller to pass views that belong
     * together.
     */
    public FragmentStabilizerCustomAcRemoteBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBackToHome, @NonNull Button btnViewInstructions, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnBackToHome = btnBackToHome;
        this.btnViewInstructions = btnViewInstructions;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStabilizerCustomAcRemoteBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is detached and gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStabilizerCustomAcRemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Keeps the parent only for layout parameters and does not attach.
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentStabilizerCustomAcRemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_stabilizer_custom_ac_remote, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStabilizerCustomAcRemoteBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order btn_back_to_home, btn_view_instructions, recycler_view.
        // When the second button is missing, the break leaves id on btn_view_instructions even if
        // recycler_view is missing too.
        missingId: {
            id = R.id.btn_back_to_home;
            Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
            if (btnBackToHome == null) {
                break missingId;
            }
            id = R.id.btn_view_instructions;
            Button btnViewInstructions = ViewBindings.findChildViewById(rootView, id);
            if (btnViewInstructions == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The cast throws a ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new FragmentStabilizerCustomAcRemoteBinding((ConstraintLayout) rootView, btnBackToHome, btnViewInstructions, recyclerView);
        }
        // Reached only through a break, so id is always an id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
