/*
 * Binds fragment_bldc_analytics by keeping its ConstraintLayout root, a tariff-rate text field
 * with its TextInputLayout, and a RecyclerView for the analytics list. The inflate overloads all
 * pass through the three-argument form into bind. bind returns a fully filled binding or throws a
 * NullPointerException naming the first child it could not find.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

public final class FragmentBldcAnalyticsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * etTariffRate and tlTariffRate are found by separate ids, so a layout missing either one
     * fails bind even when the other is present.
     */
    @NonNull
    public final TextInputEditText etTariffRate;

    @NonNull
    public final RecyclerView rvAnalyticsList;

    @NonNull
    public final TextInputLayout tlTariffRate;

    /**
     * The public constructor takes the views as given, without the checks bind performs.
     */
    public FragmentBldcAnalyticsBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText etTariffRate, @NonNull RecyclerView rvAnalyticsList, @NonNull TextInputLayout tlTariffRate) {
        this.rootView = rootView;
        this.etTariffRate = etTariffRate;
        this.rvAnalyticsList = rvAnalyticsList;
        this.tlTariffRate = tlTariffRate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBldcAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is detached and gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBldcAnalyticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentBldcAnalyticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching. Joining the parent is handled only by the addView
        // below.
        View root = inflater.inflate(R.layout.fragment_bldc_analytics, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBldcAnalyticsBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order et_tariff_rate, rv_analytics_list, tl_tariff_rate. If only
        // tl_tariff_rate is absent, the first two succeed and the break leaves id on
        // tl_tariff_rate for the message.
        missingId: {
            id = R.id.et_tariff_rate;
            TextInputEditText etTariffRate = ViewBindings.findChildViewById(rootView, id);
            if (etTariffRate == null) {
                break missingId;
            }
            id = R.id.rv_analytics_list;
            RecyclerView rvAnalyticsList = ViewBindings.findChildViewById(rootView, id);
            if (rvAnalyticsList == null) {
                break missingId;
            }
            id = R.id.tl_tariff_rate;
            TextInputLayout tlTariffRate = ViewBindings.findChildViewById(rootView, id);
            if (tlTariffRate == null) {
                break missingId;
            }
            // The cast throws a ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new FragmentBldcAnalyticsBinding((ConstraintLayout) rootView, etTariffRate, rvAnalyticsList, tlTariffRate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
