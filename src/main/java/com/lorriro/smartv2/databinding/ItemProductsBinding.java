/*
 * Holds typed references to the views of the item_products layout so callers need not look them up
 * by id. The inflate overloads inflate that layout and hand the root to bind. bind looks up each
 * required child by id, stops at the first one it cannot find and throws an exception naming it.
 * Otherwise it builds the binding around the root cast to ConstraintLayout, which getRoot then
 * returns.
 */
package com.lorriro.smartv2.databinding;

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

public final class ItemProductsBinding implements ViewBinding {
    /**
     * The inflated layout root, reachable only through getRoot; bind finds every child view field
     * below under this view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivProductInfo;

    @NonNull
    public final AppCompatTextView tvProductDesc;

    @NonNull
    public final AppCompatTextView tvProductName;

    public ItemProductsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivProductInfo, @NonNull AppCompatTextView tvProductDesc, @NonNull AppCompatTextView tvProductName) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.ivIcon = ivIcon;
        this.ivProductInfo = ivProductInfo;
        this.tvProductDesc = tvProductDesc;
        this.tvProductName = tvProductName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProductsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root itself rather than
        // parent, while a non-null parent still supplies layout parameters. Attaching is done
        // separately below and needs a non-null parent whenever attachToParent is true, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.item_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProductsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id, so a break out of this block leaves id holding
        // the first required view that was not found. For example, if constraint_layout is found
        // but iv_icon is absent, id is R.id.iv_icon and the exception names it; the later lookups
        // are never tried.
        missingId: {
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.iv_product_info;
            AppCompatImageView ivProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivProductInfo == null) {
                break missingId;
            }
            id = R.id.tv_product_desc;
            AppCompatTextView tvProductDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvProductDesc == null) {
                break missingId;
            }
            id = R.id.tv_product_name;
            AppCompatTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }
            // Casting rootView throws ClassCastException if the given root is not a
            // ConstraintLayout.
            return new ItemProductsBinding((ConstraintLayout) rootView, constraintLayout, ivIcon, ivProductInfo, tvProductDesc, tvProductName);
        }
        // Reached only through a break; the resource name of the missing id goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
