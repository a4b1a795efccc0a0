/*
 * Handles a power saver choice from a selection sheet. An item with a null id is ignored, one mode
 * goes through a yes/no dialog, and every other id is sent straight to the dashboard view model.
 */
package app.inverter2

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class PowerSaverResultHandler(
    private val fragment: InverterSmartSwitchSettingFragment
) : Function1<BottomSheetSelectionItem, Unit> {


    override fun invoke(item: BottomSheetSelectionItem) {
        val selectedMode = item.id ?: return
        with(fragment) {
            // Mode 1 is the power saver mode and needs a confirmation first
            if (selectedMode == 1) {

                // The dialog is configured afresh on each selection, so its confirm action carries
                // the mode chosen this time.
                powerModeDialog.apply {
                    configure(
                        title = getString(R.string.power_saver_mode),
                        message = getString(R.string.power_saver_mode_confirmation),
                        positiveText = getString(R.string.yes),
                        negativeText = getString(R.string.no),
                        drawableRes = R.drawable.img_question_mark
                    )
                    onPositive = PowerSaverConfirmAction(this@with, selectedMode)
                    onNegative = DismissSecondDialogAction(this@with)
                }
                powerModeDialog.show()
            } else {
                // No dialog on this path: for example, id 2 goes directly to setPowerSaverMode(2).
                dashboardViewModel.setPowerSaverMode(selectedMode)
            }
        }
    }
}
