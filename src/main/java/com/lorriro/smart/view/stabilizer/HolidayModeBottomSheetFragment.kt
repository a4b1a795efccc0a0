/*
 * Fills the sheet from its arguments and hands each tap, on either date field, save or close, to a
 * click dispatcher that holds this fragment. The date picker helper arrives by field injection,
 * and the result callback is set by whoever shows the sheet.
 */
package com.lorriro.smart.view.stabilizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.ClickDispatcher
import app.dialog.DatePickerHelper
import app.stabilizer.HiltBottomSheetFragment2
import app.ui.adapter.ClickDispatchListener2
import app.ui.click.ClickHandler
import com.lorriro.smartv2.databinding.FragmentHolidayModeBottomSheetBinding
import javax.inject.Inject

/**
 * Picks the holiday period. Arguments: "TITLE", "start_date", "end_date" (dd/MM/yyyy). Save
 * (ClickHandler kind 18) checks the dates and hands the VG273 command and both dates to
 * onDateSelected.
 */
class HolidayModeBottomSheetFragment : HiltBottomSheetFragment2() {

    /**
     * Access before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var vgDatePickerDialog: DatePickerHelper

    lateinit var binding: FragmentHolidayModeBottomSheetBinding

    /**
     * Null until the caller assigns it; the three parameters are unnamed Strings, so only their
     * order tells them apart.
     */
    var onDateSelected: ((String, String, String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHolidayModeBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or key yields null, which leaves the title and both date
        // fields empty.
        binding.tvTitle.text = arguments?.getString("TITLE")
        binding.etStartDate.setText(arguments?.getString("start_date"))
        binding.etEndDate.setText(arguments?.getString("end_date"))
        binding.etStartDate.setOnClickListener(ClickDispatcher(this, 18))
        binding.etEndDate.setOnClickListener(ClickDispatchListener2(this, 20))
        binding.btnSave.setOnClickListener(ClickHandler(this, 18))
        binding.ibClose.setOnClickListener(click.ClickDispatcher(this, 20))
    }
}
