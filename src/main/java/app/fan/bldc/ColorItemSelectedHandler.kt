/*
 * Reacts to a tap in the schedule's color list: ids 1 to 4 mark that item selected in the adapter
 * and store a fixed nine-digit color code on the fragment, id 5 opens the color picker, and other
 * ids are ignored.
 */
package app.fan.bldc

import bldc.BldcColorItem
import app.viewmodel.FormStateViewModel
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment
import com.lorriro.smartv2.R

class ColorItemSelectedHandler(private val fragment: BldcGladoFanLightCreateScheduleFragment) : (BldcColorItem) -> Unit {
    override fun invoke(colorItem: BldcColorItem) {
        when (colorItem.id) {
            1 -> {
                fragment.colorAdapter.selectItemById(colorItem.id)
                fragment.colorCode = "255000000"
            }
            2 -> {
                fragment.colorAdapter.selectItemById(colorItem.id)
                fragment.colorCode = "000255000"
            }
            3 -> {
                fragment.colorAdapter.selectItemById(colorItem.id)
                fragment.colorCode = "000000255"
            }
            4 -> {
                fragment.colorAdapter.selectItemById(colorItem.id)
                fragment.colorCode = "255128000"
            }
            5 -> {
                // Id 5 leaves the adapter selection and color code unchanged; it hands the label
                // and current light color to the view model, then replaces the picker's listener
                // before showing it.
                fragment.scheduleViewModel.label = fragment.getString(R.string.set_color_label)
                fragment.scheduleViewModel.color = fragment.lightColor
                fragment.bldcColorPickerBottomSheetFragment.colorChangedListener = GladoLightTimeSelectedHandler(fragment)
                fragment.bldcColorPickerBottomSheetFragment.show(fragment.parentFragmentManager, null)
            }
            else -> {}
        }
    }
}
