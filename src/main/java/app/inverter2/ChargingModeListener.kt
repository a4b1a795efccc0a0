/*
 * Routes a charging-mode choice from a selection sheet to the dashboard view model, holding one
 * mode back behind a confirmation dialog. A null id is ignored. The shared powerModeDialog is
 * reconfigured and given fresh Yes and No actions before it is shown, so handlers left by other
 * listeners are replaced.
 */
package app.inverter2

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class ChargingModeListener(
    private val fragment: InverterSmartSwitchSettingFragment
) : Function1<BottomSheetSelectionItem, Unit> {
    override fun invoke(item: BottomSheetSelectionItem) {
        item.id?.let {
            // Only mode 1 needs confirmation, and its id travels with the positive action. Every
            // other mode is applied at once.
            if (it == 1) {
                fragment.powerModeDialog.configure(
                    title = fragment.getString(R.string.charging_mode),
                    message = fragment.getString(R.string.charging_mode_confirmation),
                    positiveText = fragment.getString(R.string.yes),
                    negativeText = fragment.getString(R.string.no),
                    drawableRes = R.drawable.img_question_mark
                )
                fragment.powerModeDialog.onPositive = ChargingModeConfirmAction(fragment, it)
                fragment.powerModeDialog.onNegative = InverterSmartSwitchSettingFragmentDismissPowerModeDialog(fragment)
                fragment.powerModeDialog.show()
            } else {
                // For example, id 2 goes straight to setChargeMode(2) with no dialog shown.
                fragment.dashboardViewModel.setChargeMode(it)
            }
        }
    }
}
