/*
 * Binds the 29 child views of the fragment_on_grid_solar_calculator layout, plus its root, to
 * typed final fields. The shorter inflate overloads forward to the three-argument one, which
 * inflates the layout and hands its root to bind. bind searches for each ID in the order of the
 * constructor's parameters. Only when every view is found does it build the binding; otherwise it
 * throws, naming the first ID it could not find. The public constructor can also be called
 * directly, skipping all lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

public final class CalculatorBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given root to ConstraintLayout, so the layout's top view
     * must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final ConstraintLayout clResultScreen;

    @NonNull
    public final TextInputEditText etMonthlyBill;

    @NonNull
    public final TextInputEditText etMonthlyUnit;

    @NonNull
    public final TextInputEditText etPhase;

    @NonNull
    public final TextInputEditText etState;

    /**
     * ivRecSolution, tvRecSolution, tvBrochure and tvEnquireNow each have a twin ending in 2. Each
     * twin is a separate required view with its own ID.
     */
    @NonNull
    public final AppCompatImageView ivRecSolution;

    @NonNull
    public final AppCompatImageView ivRecSolution2;

    /**
     * The two radio buttons are separate fields. Nothing here links them, so any either-or
     * behaviour comes from the layout or the caller.
     */
    @NonNull
    public final RadioButton rbMonthlyBill;

    @NonNull
    public final RadioButton rbMonthlyUnits;

    /**
     * Typed as plain View, so any view type under R.id.rec_solution2_group passes bind. Code
     * needing group methods must cast.
     */
    @NonNull
    public final View recSolution2Group;

    @NonNull
    public final TextInputLayout tilMonthlyBill;

    @NonNull
    public final TextInputLayout tilMonthlyUnit;

    @NonNull
    public final TextInputLayout tilPhase;

    @NonNull
    public final TextInputLayout tilState;

    @NonNull
    public final AppCompatTextView tvApproxCost;

    @NonNull
    public final AppCompatTextView tvAreaReq;

    @NonNull
    public final AppCompatTextView tvBillSavePerc;

    @NonNull
    public final AppCompatTextView tvBrochure;

    @NonNull
    public final AppCompatTextView tvBrochure2;

    @NonNull
    public final AppCompatTextView tvCo2Emission;

    @NonNull
    public final AppCompatTextView tvEnquireNow;

    @NonNull
    public final AppCompatTextView tvEnquireNow2;

    @NonNull
    public final AppCompatTextView tvLifetimeSavings;

    @NonNull
    public final AppCompatTextView tvRecCapacity;

    @NonNull
    public final AppCompatTextView tvRecSolution;

    @NonNull
    public final AppCompatTextView tvRecSolution2;

    @NonNull
    public final AppCompatTextView tvReturnOfInvestYear;

    @NonNull
    public final AppCompatTextView tvTreesAdded;

    public CalculatorBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit, @NonNull ConstraintLayout clResultScreen, @NonNull TextInputEditText etMonthlyBill, @NonNull TextInputEditText etMonthlyUnit, @NonNull TextInputEditText etPhase, @NonNull TextInputEditText etState, @NonNull AppCompatImageView ivRecSolution, @NonNull AppCompatImageView ivRecSolution2, @NonNull RadioButton rbMonthlyBill, @NonNull RadioButton rbMonthlyUnits, @NonNull View recSolution2Group, @NonNull TextInputLayout tilMonthlyBill, @NonNull TextInputLayout tilMonthlyUnit, @NonNull TextInputLayout tilPhase, @NonNull TextInputLayout tilState, @NonNull AppCompatTextView tvApproxCost, @NonNull AppCompatTextView tvAreaReq, @NonNull AppCompatTextView tvBillSavePerc, @NonNull AppCompatTextView tvBrochure, @NonNull AppCompatTextView tvBrochure2, @NonNull AppCompatTextView tvCo2Emission, @NonNull AppCompatTextView tvEnquireNow, @NonNull AppCompatTextView tvEnquireNow2, @NonNull AppCompatTextView tvLifetimeSavings, @NonNull AppCompatTextView tvRecCapacity, @NonNull AppCompatTextView tvRecSolution, @NonNull AppCompatTextView tvRecSolution2, @NonNull AppCompatTextView tvReturnOfInvestYear, @NonNull AppCompatTextView tvTreesAdded) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.clResultScreen = clResultScreen;
        this.etMonthlyBill = etMonthlyBill;
        this.etMonthlyUnit = etMonthlyUnit;
        this.etPhase = etPhase;
        this.etState = etState;
        this.ivRecSolution = ivRecSolution;
        this.ivRecSolution2 = ivRecSolution2;
        this.rbMonthlyBill = rbMonthlyBill;
        this.rbMonthlyUnits = rbMonthlyUnits;
        this.recSolution2Group = recSolution2Group;
        this.tilMonthlyBill = tilMonthlyBill;
        this.tilMonthlyUnit = tilMonthlyUnit;
        this.tilPhase = tilPhase;
        this.tilState = tilState;
        this.tvApproxCost = tvApproxCost;
        this.tvAreaReq = tvAreaReq;
        this.tvBillSavePerc = tvBillSavePerc;
        this.tvBrochure = tvBrochure;
        this.tvBrochure2 = tvBrochure2;
        this.tvCo2Emission = tvCo2Emission;
        this.tvEnquireNow = tvEnquireNow;
        this.tvEnquireNow2 = tvEnquireNow2;
        this.tvLifetimeSavings = tvLifetimeSavings;
        this.tvRecCapacity = tvRecCapacity;
        this.tvRecSolution = tvRecSolution;
        this.tvRecSolution2 = tvRecSolution2;
        this.tvReturnOfInvestYear = tvReturnOfInvestYear;
        this.tvTreesAdded = tvTreesAdded;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes unresolved, so they are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Never attaches; the caller must add the returned root to the parent itself.
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static CalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the inflated root itself, which bind needs,
        // rather than the parent.
        View root = inflater.inflate(R.layout.fragment_on_grid_solar_calculator, parent, false);
        // True requires a non-null parent; with null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalculatorBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup and breaks out on a null result, so after the block
        // id always names the first missing view.
        missingId: {
            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }
            id = R.id.cl_result_screen;
            ConstraintLayout clResultScreen = ViewBindings.findChildViewById(rootView, id);
            if (clResultScreen == null) {
                break missingId;
            }
            id = R.id.et_monthly_bill;
            TextInputEditText etMonthlyBill = ViewBindings.findChildViewById(rootView, id);
            if (etMonthlyBill == null) {
                break missingId;
            }
            id = R.id.et_monthly_unit;
            TextInputEditText etMonthlyUnit = ViewBindings.findChildViewById(rootView, id);
            if (etMonthlyUnit == null) {
                break missingId;
            }
            id = R.id.et_phase;
            TextInputEditText etPhase = ViewBindings.findChildViewById(rootView, id);
            if (etPhase == null) {
                break missingId;
            }
            // R.id.et_state is also looked up by AddProductDetailsBinding, with a different type.
            // Each lookup searches only under its own rootView, so the two layouts do not affect
            // each other.
            id = R.id.et_state;
            TextInputEditText etState = ViewBindings.findChildViewById(rootView, id);
            if (etState == null) {
                break missingId;
            }
            id = R.id.iv_rec_solution;
            AppCompatImageView ivRecSolution = ViewBindings.findChildViewById(rootView, id);
            if (ivRecSolution == null) {
                break missingId;
            }
            id = R.id.iv_rec_solution2;
            AppCompatImageView ivRecSolution2 = ViewBindings.findChildViewById(rootView, id);
            if (ivRecSolution2 == null) {
                break missingId;
            }
            id = R.id.rb_monthly_bill;
            RadioButton rbMonthlyBill = ViewBindings.findChildViewById(rootView, id);
            if (rbMonthlyBill == null) {
                break missingId;
            }
            id = R.id.rb_monthly_units;
            RadioButton rbMonthlyUnits = ViewBindings.findChildViewById(rootView, id);
            if (rbMonthlyUnits == null) {
                break missingId;
            }
            id = R.id.rec_solution2_group;
            View recSolution2Group = ViewBindings.findChildViewById(rootView, id);
            if (recSolution2Group == null) {
                break missingId;
            }
            id = R.id.til_monthly_bill;
            TextInputLayout tilMonthlyBill = ViewBindings.findChildViewById(rootView, id);
            if (tilMonthlyBill == null) {
                break missingId;
            }
            id = R.id.til_monthly_unit;
            TextInputLayout tilMonthlyUnit = ViewBindings.findChildViewById(rootView, id);
            if (tilMonthlyUnit == null) {
                break missingId;
            }
            id = R.id.til_phase;
            TextInputLayout tilPhase = ViewBindings.findChildViewById(rootView, id);
            if (tilPhase == null) {
                break missingId;
            }
            id = R.id.til_state;
            TextInputLayout tilState = ViewBindings.findChildViewById(rootView, id);
            if (tilState == null) {
                break missingId;
            }
            id = R.id.tv_approx_cost;
            AppCompatTextView tvApproxCost = ViewBindings.findChildViewById(rootView, id);
            if (tvApproxCost == null) {
                break missingId;
            }
            id = R.id.tv_area_req;
            AppCompatTextView tvAreaReq = ViewBindings.findChildViewById(rootView, id);
            if (tvAreaReq == null) {
                break missingId;
            }
            id = R.id.tv_bill_save_perc;
            AppCompatTextView tvBillSavePerc = ViewBindings.findChildViewById(rootView, id);
            if (tvBillSavePerc == null) {
                break missingId;
            }
            id = R.id.tv_brochure;
            AppCompatTextView tvBrochure = ViewBindings.findChildViewById(rootView, id);
            if (tvBrochure == null) {
                break missingId;
            }
            id = R.id.tv_brochure2;
            AppCompatTextView tvBrochure2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBrochure2 == null) {
                break missingId;
            }
            // Example: if tv_co2_emission is absent, the 20 lookups above succeed, this one
            // returns null, and the error names tv_co2_emission even if later IDs are missing too.
            id = R.id.tv_co2_emission;
            AppCompatTextView tvCo2Emission = ViewBindings.findChildViewById(rootView, id);
            if (tvCo2Emission == null) {
                break missingId;
            }
            id = R.id.tv_enquire_now;
            AppCompatTextView tvEnquireNow = ViewBindings.findChildViewById(rootView, id);
            if (tvEnquireNow == null) {
                break missingId;
            }
            id = R.id.tv_enquire_now2;
            AppCompatTextView tvEnquireNow2 = ViewBindings.findChildViewById(rootView, id);
            if (tvEnquireNow2 == null) {
                break missingId;
            }
            id = R.id.tv_lifetime_savings;
            AppCompatTextView tvLifetimeSavings = ViewBindings.findChildViewById(rootView, id);
            if (tvLifetimeSavings == null) {
                break missingId;
            }
            id = R.id.tv_rec_capacity;
            AppCompatTextView tvRecCapacity = ViewBindings.findChildViewById(rootView, id);
            if (tvRecCapacity == null) {
                break missingId;
            }
            id = R.id.tv_rec_solution;
            AppCompatTextView tvRecSolution = ViewBindings.findChildViewById(rootView, id);
            if (tvRecSolution == null) {
                break missingId;
            }
            id = R.id.tv_rec_solution2;
            AppCompatTextView tvRecSolution2 = ViewBindings.findChildViewById(rootView, id);
            if (tvRecSolution2 == null) {
                break missingId;
            }
            id = R.id.tv_return_of_invest_year;
            AppCompatTextView tvReturnOfInvestYear = ViewBindings.findChildViewById(rootView, id);
            if (tvReturnOfInvestYear == null) {
                break missingId;
            }
            id = R.id.tv_trees_added;
            AppCompatTextView tvTreesAdded = ViewBindings.findChildViewById(rootView, id);
            if (tvTreesAdded == null) {
                break missingId;
            }
            // Reached only after all 29 lookups succeed. The cast of rootView to ConstraintLayout
            // happens only here and fails with ClassCastException if the root is another type.
            return new CalculatorBinding((ConstraintLayout) rootView, btnSubmit, clResultScreen, etMonthlyBill, etMonthlyUnit, etPhase, etState, ivRecSolution, ivRecSolution2, rbMonthlyBill, rbMonthlyUnits, recSolution2Group, tilMonthlyBill, tilMonthlyUnit, tilPhase, tilState, tvApproxCost, tvAreaReq, tvBillSavePerc, tvBrochure, tvBrochure2, tvCo2Emission, tvEnquireNow, tvEnquireNow2, tvLifetimeSavings, tvRecCapacity, tvRecSolution, tvRecSolution2, tvReturnOfInvestYear, tvTreesAdded);
        }
        // Converts the failing numeric ID back to its package:type/name form, so the exception
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
