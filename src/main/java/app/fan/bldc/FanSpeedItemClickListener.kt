/*
 * Handles a reverse-speed choice from a bottom sheet. It launches ReverseSpeedSuspendAction in the
 * fragment's lifecycle scope, then maps item ids 1 to 3 to a speed value and code string and sends
 * them through the dashboard view model. Other ids send nothing.
 */
package app.fan.bldc

import app.model.BottomSheetSelectionItem
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.dashboard2.BldcFanDashboardViewModel

class FanSpeedItemClickListener(
    private val fragment: BldcDashboardFragment2
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(it: BottomSheetSelectionItem) {
        // This launch does not block: sendReverseMode below is not made to wait for the action to
        // finish.
        fragment.lifecycleScope.launch {
            ReverseSpeedSuspendAction(fragment).execute()
        }

        // Id 1 maps to 16 and "11", id 2 to 30 and "12", and id 3 to 50 and "13". Each value is
        // also passed through speedLevel for the first argument.
        when (it.id) {
            1 -> fragment.dashboardViewModel.sendReverseMode(
                BldcFanDashboardViewModel.speedLevel(16),
                16,
                "11"
            )
            2 -> fragment.dashboardViewModel.sendReverseMode(
                BldcFanDashboardViewModel.speedLevel(30),
                30,
                "12"
            )
            3 -> fragment.dashboardViewModel.sendReverseMode(
                BldcFanDashboardViewModel.speedLevel(50),
                50,
                "13"
            )
        }
    }
}
