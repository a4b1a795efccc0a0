/*
 * Asks for confirmation before the energy limit is switched. Only option group 3 is handled, and
 * its current enabled state decides which dialog is configured and which actions its buttons run.
 */
package app.plug.ui

import app.plug.PlugOption
import com.lorriro.smartv2.R

class EnergyLimitToggleHandler(private val fragment: PlugLimitSetTabFragment) : (PlugOption) -> Unit {
    override fun invoke(option: PlugOption) {
        when (option.groupNumber) {
             3 ->{
                 // A null enabled counts as off, so it falls into the turn-on dialog.
                 if(option.enabled == true) {
                     fragment.vgDialog.configure(
                             fragment.getString(R.string.energy_limit),
                             fragment.getString(R.string.energy_limit_off_confirmation),
                             fragment.getString(R.string.disable),
                             fragment.getString(R.string.edit),
                             R.drawable.img_question_mark
                     )
                     // The positive (Disable) button runs ConfirmAndDismissAction and the negative
                     // (Edit) one runs SaveOrDismissAction; both are set before show.
                     fragment.vgDialog.onPositive = app.plug.ui.ConfirmAndDismissAction(fragment)
                     fragment.vgDialog.onNegative = app.plug.ui.SaveOrDismissAction(fragment)
                     fragment.vgDialog.show()
                 }else {
                     fragment.vgDialog.configure(
                             fragment.getString(R.string.energy_limit),
                             fragment.getString(R.string.energy_limit_on_confirmation),
                             fragment.getString(R.string.yes),
                             fragment.getString(R.string.no),
                             R.drawable.img_question_mark
                     )
                     // Here Yes runs LaunchAndDismissAction and No runs DismissDialogAction2.
                     fragment.vgDialog.onPositive = app.plug.ui.LaunchAndDismissAction(fragment)
                     fragment.vgDialog.onNegative = app.plug.ui.DismissDialogAction2(fragment)
                     fragment.vgDialog.show()
                 }
             }
        }
    }
}
