/*
 * A dialog action that vibrates briefly and then picks a speed path from the fan reverse mode. If
 * its first character is '0', a bottom sheet offers speeds 1 to 3 and hands the choice to
 * FanSpeedItemClickListener. Otherwise a reverse-mode command is sent directly.
 */
package app.fan.bldc

import app.dashboard2.BldcFanDashboardViewModel
import app.model.BottomSheetSelectionItem
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment.Companion.vibrateDeviceShort
import kotlinx.coroutines.launch

class SpeedSelectionAction(private val fragment: BldcDashboardFragment2) : () -> Unit {
    override fun invoke() {
        val fragment = fragment
        fragment.lifecycleScope.launch {
            vibrateDeviceShort(fragment)
        }
        // A null dashboardData or fanReverseMode makes this false, so the else branch runs.
        if (fragment.dashboardData?.fanReverseMode?.get(0) == '0') {
            // productViewModel.value must be non-null at this point.
            fragment.productViewModel.value!!.filterText =
                fragment.getString(com.lorriro.smartv2.R.string.select_speed)
            fragment.productViewModel.value!!.items = listOf(
                BottomSheetSelectionItem(1, title = "1"),
                BottomSheetSelectionItem(2, title = "2"),
                BottomSheetSelectionItem(3, title = "3"),
            )
            fragment.bottomSheetFragment.onItemSelected =
                FanSpeedItemClickListener(fragment = fragment)
            fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
        } else {
            fragment.dashboardViewModel.sendReverseMode(
                BldcFanDashboardViewModel.speedLevel(89),
                89,
                "00"
            )
        }
        // The dialog is dismissed on both paths.
        fragment.vgDialog.dismiss()
    }
}
