/*
 * Turns fragment_add_product_configuration into a holder for its scan progress bar, device list
 * and scan label. inflate builds the view tree and hands it to bind, which looks up each child by
 * id and stops at the first one that is absent. The constructor is private, so bind is the only
 * place instances are made, and every field it sets is non-null.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentAddProductConfigurationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar pbScan;

    @NonNull
    public final RecyclerView rvDevices;

    @NonNull
    public final AppCompatTextView tvScanBleLabel;

    private FragmentAddProductConfigurationBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbScan,
            @NonNull RecyclerView rvDevices, @NonNull AppCompatTextView tvScanBleLabel) {
        this.rootView = rootView;
        this.pbScan = pbScan;
        this.rvDevices = rvDevices;
        this.tvScanBleLabel = tvScanBleLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddProductConfigurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root the parent's layout
        // parameters. attachToParent then decides separately whether the root joins the parent.
        View root = inflater.inflate(R.layout.fragment_add_product_configuration, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddProductConfigurationBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, leaving id on
        // the view that was not found.
        missingId: {
            id = R.id.pb_scan;
            ProgressBar pbScan = ViewBindings.findChildViewById(rootView, id);
            if (pbScan == null) {
                break missingId;
            }
            id = R.id.rv_devices;
            RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
            if (rvDevices == null) {
                break missingId;
            }
            id = R.id.tv_scan_ble_label;
            AppCompatTextView tvScanBleLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvScanBleLabel == null) {
                break missingId;
            }
            return new FragmentAddProductConfigurationBinding((ConstraintLayout) rootView, pbScan, rvDevices, tvScanBleLabel);
        }
        // getResourceName returns the full name in package:type/entry form. For example, the
        // message ends in id/rv_devices when the list is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
