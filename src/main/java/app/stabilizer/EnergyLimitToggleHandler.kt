/*
 * Asks for confirmation before changing the energy limit of option group 0 and ignores every other
 * group.
 */
package app.stabilizer

import app.dialog.MessageDialog
import app.plug.PlugOption
import com.lorriro.smartv2.R

class EnergyLimitToggleHandler(private val fragment: EnergySettingsFragment) : (PlugOption) -> Unit {

  override fun invoke(option: PlugOption) {
        if (option.groupNumber == 0) {
            // When enabled is true, the turn-off confirmation is shown with SendEnergyLimitAction
            // and RetryFetchAction as its buttons. A false or null value falls through to the
            // turn-on confirmation.
            if (option.enabled == true) {

                fragment.vgDialog.configure(
                    message = fragment.getString(R.string.energy_limit_off_confirmation),
                    positiveText = fragment.getString(R.string.disable),
                    negativeText = fragment.getString(R.string.edit),
                    drawableRes = R.drawable.img_question_mark
                )
                // Both handlers are reassigned on every call, replacing whatever an earlier
                // configuration of this dialog left in place.
                fragment.vgDialog.onPositive = SendEnergyLimitAction(fragment)
                fragment.vgDialog.onNegative = RetryFetchAction(fragment)
                fragment.vgDialog.show()

            } else {
                fragment.vgDialog.configure(
                    message = fragment.getString(R.string.energy_limit_on_confirmation),
                    positiveText = fragment.getString(R.string.yes),
                    negativeText = fragment.getString(R.string.cancel),
                    drawableRes = R.drawable.img_question_mark
                )
                fragment.vgDialog.onPositive = DismissDialogCallback(fragment)
                // Cancelling only closes the dialog.
                fragment.vgDialog.onNegative = fragment.vgDialog::dismiss
                fragment.vgDialog.show()

            }
        }
    }
}
