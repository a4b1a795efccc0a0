/*
 * Exposes eleven views of the fragment_energy_settings layout as final fields over a private
 * ConstraintLayout root, among them a refresh icon, a RecyclerView, several energy unit and price
 * text views, a per-unit row and a divider. The three inflate overloads narrow to one that
 * inflates the layout and, when asked, adds it to a parent. All paths then run through bind. bind
 * finds the eleven views in a fixed order and builds the binding only when each is present;
 * otherwise it throws an exception naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentEnergySettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView2;

    @NonNull
    public final AppCompatImageView ivRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvEnergySixDaysPrice;

    @NonNull
    public final AppCompatTextView tvEnergySixDaysUnits;

    @NonNull
    public final AppCompatTextView tvRsPerUnit;

    @NonNull
    public final AppCompatTextView tvTotalEnergyPrice;

    @NonNull
    public final AppCompatTextView tvTotalEnergyUnits;

    /**
     * clRsPerUnit, divider and tvPriceLabel are declared after the text views, and bind looks them
     * up last, in this same order.
     */
    @NonNull
    public final ConstraintLayout clRsPerUnit;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView tvPriceLabel;

    /**
     * Takes the root plus eleven views in field order. The six AppCompatTextViews share a type, so
     * a swapped argument compiles and only shows up as the wrong text on screen.
     */
    public FragmentEnergySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView2, @NonNull AppCompatImageView ivRefresh, @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvEnergySixDaysPrice, @NonNull AppCompatTextView tvEnergySixDaysUnits, @NonNull AppCompatTextView tvRsPerUnit, @NonNull AppCompatTextView tvTotalEnergyPrice, @NonNull AppCompatTextView tvTotalEnergyUnits, @NonNull ConstraintLayout clRsPerUnit, @NonNull View divider, @NonNull AppCompatTextView tvPriceLabel) {
        this.rootView = rootView;
        this.cardView2 = cardView2;
        this.ivRefresh = ivRefresh;
        this.recyclerView = recyclerView;
        this.tvEnergySixDaysPrice = tvEnergySixDaysPrice;
        this.tvEnergySixDaysUnits = tvEnergySixDaysUnits;
        this.tvRsPerUnit = tvRsPerUnit;
        this.tvTotalEnergyPrice = tvTotalEnergyPrice;
        this.tvTotalEnergyUnits = tvTotalEnergyUnits;
        this.clRsPerUnit = clRsPerUnit;
        this.divider = divider;
        this.tvPriceLabel = tvPriceLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnergySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnergySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentEnergySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters; attachment happens through the
        // explicit addView. A true attachToParent with a null parent therefore throws
        // NullPointerException from addView rather than from the inflater.
        View root = inflater.inflate(R.layout.fragment_energy_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEnergySettingsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run card_view2, iv_refresh, recycler_view, the five energy text views,
        // cl_rs_per_unit, divider, tv_price_label. Example: if the layout has everything up to
        // tv_total_energy_units but no cl_rs_per_unit, eight lookups succeed and the ninth breaks
        // out. The message then names cl_rs_per_unit even when divider and tv_price_label are also
        // absent.
        missingId: {
            id = R.id.card_view2;
            CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }
            id = R.id.iv_refresh;
            AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivRefresh == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_energy_six_days_price;
            AppCompatTextView tvEnergySixDaysPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvEnergySixDaysPrice == null) {
                break missingId;
            }
            id = R.id.tv_energy_six_days_units;
            AppCompatTextView tvEnergySixDaysUnits = ViewBindings.findChildViewById(rootView, id);
            if (tvEnergySixDaysUnits == null) {
                break missingId;
            }
            id = R.id.tv_rs_per_unit;
            AppCompatTextView tvRsPerUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvRsPerUnit == null) {
                break missingId;
            }
            id = R.id.tv_total_energy_price;
            AppCompatTextView tvTotalEnergyPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalEnergyPrice == null) {
                break missingId;
            }
            id = R.id.tv_total_energy_units;
            AppCompatTextView tvTotalEnergyUnits = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalEnergyUnits == null) {
                break missingId;
            }
            id = R.id.cl_rs_per_unit;
            ConstraintLayout clRsPerUnit = ViewBindings.findChildViewById(rootView, id);
            if (clRsPerUnit == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.tv_price_label;
            AppCompatTextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceLabel == null) {
                break missingId;
            }
            // Reached only after all eleven lookups return non-null; the cast assumes the inflated
            // root is a ConstraintLayout.
            return new FragmentEnergySettingsBinding((ConstraintLayout) rootView, cardView2, ivRefresh, recyclerView, tvEnergySixDaysPrice, tvEnergySixDaysUnits, tvRsPerUnit, tvTotalEnergyPrice, tvTotalEnergyUnits, clRsPerUnit, divider, tvPriceLabel);
        }
        // The message carries the full resource name from getResourceName, with package, type and
        // entry, rather than the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
