/*
 * Binds the inverter data form, which collects battery and solar panel details through paired text
 * inputs and input layouts, two lists and two clear views. inflate inflates fragment_inverter_data
 * and looks up every expected child in a fixed order. It then either passes the found views to the
 * constructor or throws a NullPointerException naming the first ID it could not find. Some
 * looked-up views are only checked and never stored, so the layout must contain them even though
 * no field refers to them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and assigned once in the constructor, so a binding keeps the views of the
 * one layout it was built from.
 */
public final class InverterDataBinding implements ViewBinding {
    public final TextInputEditText batteryBrandInput;
    public final TextInputLayout batteryBrandLayout;
    public final TextInputEditText batteryCapacityInput;
    public final TextInputLayout batteryCapacityLayout;
    public final AppCompatTextView batteryClearButton;
    public final TextInputEditText batteryModelInput;
    public final TextInputLayout batteryModelLayout;
    /**
     * Filled in inflate from the view with ID cl_add_panels.
     */
    public final ConstraintLayout batteryLayout;
    public final TextInputEditText batteryTypeInput;
    public final TextInputLayout batteryTypeLayout;
    public final RecyclerView batteriesRecycler;
    /**
     * Filled in inflate from cl_panel_layout.
     */
    public final ConstraintLayout panelLayout;
    /**
     * panelBrandInput has no matching layout field: inflate requires tl_panel_brand to exist but
     * keeps no reference to it.
     */
    public final TextInputEditText panelBrandInput;
    public final TextInputLayout panelCapacityLayout;
    public final TextInputEditText panelCapacityInput;
    public final AppCompatTextView panelClearButton;
    public final TextInputEditText panelModelInput;
    public final TextInputLayout panelModelLayout;
    public final RecyclerView panelsRecycler;
    public final TextInputEditText solarCapacityInput;
    public final TextInputLayout solarCapacityLayout;
    public final TextInputEditText totalPanelsInput;
    public final TextInputLayout totalPanelsLayout;
    /**
     * The inflated root itself, cast to ConstraintLayout in inflate, so the layout's top element
     * must be of that class.
     */
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView panelDetailsLabel;
    /**
     * Filled from v_line_2; the other line, v_line, is only checked for presence.
     */
    public final View divider;


    /**
     * Assigns each argument to the field of the same name with no null checks; inflate reaches
     * this call only after every lookup has returned a view.
     */
    public InverterDataBinding(ConstraintLayout rootLayout,
                               ConstraintLayout batteryLayout,
                               ConstraintLayout panelLayout,
                               TextInputEditText batteryBrandInput,
                               TextInputEditText batteryCapacityInput,
                               TextInputEditText batteryModelInput,
                               TextInputEditText batteryTypeInput,
                               TextInputEditText panelBrandInput,
                               TextInputEditText panelCapacityInput,
                               TextInputEditText panelModelInput,
                               TextInputEditText solarCapacityInput,
                               TextInputEditText totalPanelsInput,
                               RecyclerView batteriesRecycler,
                               RecyclerView panelsRecycler,
                               TextInputLayout batteryBrandLayout,
                               TextInputLayout batteryCapacityLayout,
                               TextInputLayout batteryModelLayout,
                               TextInputLayout batteryTypeLayout,
                               TextInputLayout panelCapacityLayout,
                               TextInputLayout panelModelLayout,
                               TextInputLayout solarCapacityLayout,
                               TextInputLayout totalPanelsLayout,
                               AppCompatTextView batteryClearButton,
                               AppCompatTextView panelClearButton,
                               AppCompatTextView panelDetailsLabel,
                               View divider) {
        this.rootLayout = rootLayout;
        this.batteryLayout = batteryLayout;
        this.panelLayout = panelLayout;
        this.batteryBrandInput = batteryBrandInput;
        this.batteryCapacityInput = batteryCapacityInput;
        this.batteryModelInput = batteryModelInput;
        this.batteryTypeInput = batteryTypeInput;
        this.panelBrandInput = panelBrandInput;
        this.panelCapacityInput = panelCapacityInput;
        this.panelModelInput = panelModelInput;
        this.solarCapacityInput = solarCapacityInput;
        this.totalPanelsInput = totalPanelsInput;
        this.batteriesRecycler = batteriesRecycler;
        this.panelsRecycler = panelsRecycler;
        this.batteryBrandLayout = batteryBrandLayout;
        this.batteryCapacityLayout = batteryCapacityLayout;
        this.batteryModelLayout = batteryModelLayout;
        this.batteryTypeLayout = batteryTypeLayout;
        this.panelCapacityLayout = panelCapacityLayout;
        this.panelModelLayout = panelModelLayout;
        this.solarCapacityLayout = solarCapacityLayout;
        this.totalPanelsLayout = totalPanelsLayout;
        this.batteryClearButton = batteryClearButton;
        this.panelClearButton = panelClearButton;
        this.panelDetailsLabel = panelDetailsLabel;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        // Always the rootLayout given to the constructor; on a binding from inflate every other
        // field sits beneath it.
        return rootLayout;
    }


    /**
     * Every lookup searches beneath the inflated root through ViewBindings.findChildViewById, and
     * the first absent ID ends the search. For example, if both et_panel_model and rv_panels are
     * absent, the exception names et_panel_model because it is checked earlier.
     */
    public static InverterDataBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent) {
        // attachToRoot is false and there is no flag to attach, so the returned root is never
        // added to parent; parent only supplies layout parameters, and a null parent is accepted.
        View root = inflater.inflate(R.layout.fragment_inverter_data, parent, false);

        // id is assigned only on a failed lookup, and each such path breaks out of the labelled
        // block right after, so it is always set when the throw below is reached.
        int id;
        // A full match returns from inside this block; leaving it with break is the only way to
        // reach the code after it, which keeps one throw site for all the checks.
        missingId:
        {
            // The two barriers are required but not stored; the cast only fixes the class, and a
            // view of another class under this ID would throw ClassCastException instead of the
            // NullPointerException.
            if (((Barrier) ViewBindings.findChildViewById(root, R.id.barrierBattery)) == null) {
                id = R.id.barrierBattery;
                break missingId;
            }

            if (((Barrier) ViewBindings.findChildViewById(root, R.id.barrierModel)) == null) {
                id = R.id.barrierModel;
                break missingId;
            }

            // Lookups go layouts, inputs, icon, lists, input layouts, labels, then the two lines;
            // reordering these checks changes which ID is reported when several are absent.
            ConstraintLayout batteryLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.cl_add_panels);
            if (batteryLayout == null) {
                id = R.id.cl_add_panels;
                break missingId;
            }

            ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.cl_panel_layout);
            if (panelLayout == null) {
                id = R.id.cl_panel_layout;
                break missingId;
            }

            // Each input is cast to TextInputEditText, so a plain EditText under one of these IDs
            // fails the cast rather than the null check.
            TextInputEditText batteryBrandInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_battery_brand);
            if (batteryBrandInput == null) {
                id = R.id.et_battery_brand;
                break missingId;
            }

            TextInputEditText batteryCapacityInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_battery_capacity);
            if (batteryCapacityInput == null) {
                id = R.id.et_battery_capacity;
                break missingId;
            }

            TextInputEditText batteryModelInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_battery_model);
            if (batteryModelInput == null) {
                id = R.id.et_battery_model;
                break missingId;
            }

            TextInputEditText batteryTypeInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_battery_type);
            if (batteryTypeInput == null) {
                id = R.id.et_battery_type;
                break missingId;
            }

            TextInputEditText panelBrandInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_panel_brand);
            if (panelBrandInput == null) {
                id = R.id.et_panel_brand;
                break missingId;
            }

            TextInputEditText panelCapacityInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_panel_capacity);
            if (panelCapacityInput == null) {
                id = R.id.et_panel_capacity;
                break missingId;
            }

            TextInputEditText panelModelInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_panel_model);
            if (panelModelInput == null) {
                id = R.id.et_panel_model;
                break missingId;
            }

            TextInputEditText solarCapacityInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_solar_capacity);
            if (solarCapacityInput == null) {
                id = R.id.et_solar_capacity;
                break missingId;
            }

            TextInputEditText totalPanelsInput = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.et_total_number_panel);
            if (totalPanelsInput == null) {
                id = R.id.et_total_number_panel;
                break missingId;
            }

            // Checked only: no field keeps the icon.
            if (((ImageView) ViewBindings.findChildViewById(root, R.id.iconImageView)) == null) {
                id = R.id.iconImageView;
                break missingId;
            }

            // inflate sets no adapter or layout manager on either list; it only finds them.
            RecyclerView batteriesRecycler = (RecyclerView) ViewBindings.findChildViewById(root, R.id.rv_batteries);
            if (batteriesRecycler == null) {
                id = R.id.rv_batteries;
                break missingId;
            }

            RecyclerView panelsRecycler = (RecyclerView) ViewBindings.findChildViewById(root, R.id.rv_panels);
            if (panelsRecycler == null) {
                id = R.id.rv_panels;
                break missingId;
            }

            TextInputLayout batteryBrandLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_battery_brand);
            if (batteryBrandLayout == null) {
                id = R.id.tl_battery_brand;
                break missingId;
            }

            TextInputLayout batteryCapacityLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_battery_capacity);
            if (batteryCapacityLayout == null) {
                id = R.id.tl_battery_capacity;
                break missingId;
            }

            TextInputLayout batteryModelLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_battery_model);
            if (batteryModelLayout == null) {
                id = R.id.tl_battery_model;
                break missingId;
            }

            TextInputLayout batteryTypeLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_battery_type);
            if (batteryTypeLayout == null) {
                id = R.id.tl_battery_type;
                break missingId;
            }

            // Required but unstored, unlike the other input layouts.
            if (((TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_panel_brand)) == null) {
                id = R.id.tl_panel_brand;
                break missingId;
            }

            TextInputLayout panelCapacityLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_panel_capacity);
            if (panelCapacityLayout == null) {
                id = R.id.tl_panel_capacity;
                break missingId;
            }

            TextInputLayout panelModelLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_panel_model);
            if (panelModelLayout == null) {
                id = R.id.tl_panel_model;
                break missingId;
            }

            TextInputLayout solarCapacityLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_solar_capacity);
            if (solarCapacityLayout == null) {
                id = R.id.tl_solar_capacity;
                break missingId;
            }

            TextInputLayout totalPanelsLayout = (TextInputLayout) ViewBindings.findChildViewById(root, R.id.tl_total_number_panel);
            if (totalPanelsLayout == null) {
                id = R.id.tl_total_number_panel;
                break missingId;
            }

            // Both labels are checked and discarded; only tv_panel_details_label below is kept as
            // a field.
            if (((AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tvAddSolarPanels)) == null) {
                id = R.id.tvAddSolarPanels;
                break missingId;
            }

            if (((AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tv_battery_details_label)) == null) {
                id = R.id.tv_battery_details_label;
                break missingId;
            }

            // Both clear views are looked up as AppCompatTextViews; any other class under these
            // IDs fails the cast.
            AppCompatTextView batteryClearButton = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tv_clear_battery_brand);
            if (batteryClearButton == null) {
                id = R.id.tv_clear_battery_brand;
                break missingId;
            }

            AppCompatTextView panelClearButton = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tv_clear_panel_brand);
            if (panelClearButton == null) {
                id = R.id.tv_clear_panel_brand;
                break missingId;
            }

            AppCompatTextView panelDetailsLabel = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tv_panel_details_label);
            if (panelDetailsLabel == null) {
                id = R.id.tv_panel_details_label;
                break missingId;
            }

            // v_line must exist but is not stored; the divider field comes from v_line_2 instead.
            if (ViewBindings.findChildViewById(root, R.id.v_line) == null) {
                id = R.id.v_line;
                break missingId;
            }

            View divider = ViewBindings.findChildViewById(root, R.id.v_line_2);
            if (divider == null) {
                id = R.id.v_line_2;
                break missingId;
            }

            // Argument order must match the constructor's parameter order; since many neighbours
            // share a class, a swap would still compile and bind the wrong view to a field.
            return new InverterDataBinding(
                    (ConstraintLayout) root,
                    batteryLayout,
                    panelLayout,
                    batteryBrandInput,
                    batteryCapacityInput,
                    batteryModelInput,
                    batteryTypeInput,
                    panelBrandInput,
                    panelCapacityInput,
                    panelModelInput,
                    solarCapacityInput,
                    totalPanelsInput,
                    batteriesRecycler,
                    panelsRecycler,
                    batteryBrandLayout,
                    batteryCapacityLayout,
                    batteryModelLayout,
                    batteryTypeLayout,
                    panelCapacityLayout,
                    panelModelLayout,
                    solarCapacityLayout,
                    totalPanelsLayout,
                    batteryClearButton,
                    panelClearButton,
                    panelDetailsLabel,
                    divider
            );
        }
        // Reached only after a break; getResourceName turns the numeric ID into its
        // package:type/entry name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
