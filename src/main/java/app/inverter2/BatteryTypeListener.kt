/*
 * Asks for confirmation before a battery-type choice from a selection sheet takes effect, using
 * the fragment's shared powerModeDialog. A choice with a null id does nothing. Otherwise the
 * dialog gets battery-type texts, DismissModeAction with the chosen id on Yes and
 * DismissDialogAction on No, and is then shown.
 */
package app.inverter2

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class BatteryTypeListener(
    private val fragment: InverterSmartSwitchSettingFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(mode: BottomSheetSelectionItem) {
        mode.id.takeIf { it != null }?.let { id ->
            fragment.powerModeDialog.configure(
                fragment.getString(R.string.battery_type),
                fragment.getString(R.string.battery_type_confirmation),
                fragment.getString(R.string.yes),
                fragment.getString(R.string.no),
                drawableRes = R.drawable.img_question_mark
            )
            // The selected id goes only to the positive action; the negative action receives just
            // the fragment.
            fragment.powerModeDialog.onPositive = DismissModeAction(fragment, id)
            fragment.powerModeDialog.onNegative = DismissDialogAction(fragment)
            // Both actions are assigned before show, so whatever a previous listener left on the
            // shared dialog is replaced.
            fragment.powerModeDialog.show()
        }
    }
}
