/*
 * Holds five views of fragment_holiday_mode_bottom_sheet behind one object. inflate inflates
 * without attaching, adds the root to the parent on request, then calls bind. bind checks the ids
 * in the order tv_title, et_start_date, et_end_date, btn_save, ib_close and throws a
 * NullPointerException naming the first one absent. The constructor is private, so bind is the
 * only source of instances.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smartv2.R;

/**
 * Binding of fragment_holiday_mode_bottom_sheet: a title, the start and end date fields, a save
 * and a close button.
 */
public final class FragmentHolidayModeBottomSheetBinding implements ViewBinding {
    /**
     * The fields carry no nullness annotations, but bind reaches the constructor only after every
     * lookup returned a view, so none of them is null.
     */
    private final ConstraintLayout rootView;
    public final AppCompatTextView tvTitle;
    public final TextInputEditText etStartDate;
    public final TextInputEditText etEndDate;
    public final AppCompatButton btnSave;
    public final AppCompatImageButton ibClose;

    private FragmentHolidayModeBottomSheetBinding(ConstraintLayout rootView, AppCompatTextView tvTitle,
            TextInputEditText etStartDate, TextInputEditText etEndDate, AppCompatButton btnSave,
            AppCompatImageButton ibClose) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etStartDate = etStartDate;
        this.etEndDate = etEndDate;
        this.btnSave = btnSave;
        this.ibClose = ibClose;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentHolidayModeBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters only, and attaching is decided by the flag below.
        View root = inflater.inflate(R.layout.fragment_holiday_mode_bottom_sheet, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHolidayModeBottomSheetBinding bind(View rootView) {
        // id is overwritten before each lookup, so whichever check fails leaves id on the view
        // that was not found.
        int id = R.id.tv_title;
        AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
            id = R.id.et_start_date;
            TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
            if (etStartDate != null) {
                id = R.id.et_end_date;
                TextInputEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
                if (etEndDate != null) {
                    id = R.id.btn_save;
                    AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
                    if (btnSave != null) {
                        id = R.id.ib_close;
                        AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
                        if (ibClose != null) {
                            // The cast throws a ClassCastException if the layout's top view is not
                            // a ConstraintLayout.
                            return new FragmentHolidayModeBottomSheetBinding((ConstraintLayout) rootView, tvTitle,
                                    etStartDate, etEndDate, btnSave, ibClose);
                        }
                    }
                }
            }
        }
        // For example, if tv_title and et_start_date were found but et_end_date was not, id is
        // R.id.et_end_date and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
