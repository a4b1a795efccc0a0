/*
 * Shows a confirmation dialog before resetting one energy counter. On confirm it sets
 * PermissionRequested, which EnergyStateCollector reacts to. It then builds a raw command and a
 * type 2 JSON request and sends both as socket command 308. Last, it registers 204 as
 * saving-disabled and starts ResetEnergyConsumptionCoroutine on the IO dispatcher.
 */
package app.verano.ui

import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.dashboard2.ResetEnergyConsumptionCoroutine
import app.service.ScheduleFormatter
import app.state.SimpleState
import app.verano.model.EnergyItem
import app.logging.Logger2
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResetEnergyDialogHandler(
    private val fragment: EnergyConsumptionFragment
) : (EnergyItem) -> Unit {

    /**
     * Asks for confirmation before resetting one energy counter. The reset command is sent only
     * from the onPositive handler.
     */
    override fun invoke(item: EnergyItem) {
        // The vibration is launched separately, so dialog setup does not wait for it.
        fragment.lifecycleScope.launch {
            BaseFragment.vibrateDeviceShort(fragment)
        }

        // The positive handler reads this captured item when the user confirms.
        val info = item

        fragment.vgDialog.configure(
            title = fragment.getString(R.string.reset_energy_consumption),
            message = fragment.getString(
                R.string.reset_message_energy_consumption,
            item.label.lowercase()
            ),
            positiveText = fragment.getString(R.string.reset),
            negativeText = fragment.getString(R.string.cancel),
            drawableRes = R.drawable.img_exclamation
        )

        fragment.vgDialog.onPositive = {
            val item = info
            fragment.viewModel.setScreenState(SimpleState.PermissionRequested)

            // The reset command marks the counter to clear in the second character
            val commandString = when (item.titleResId) {
                // titleResId 1 writes '$' at index 1 and 2 writes '%'. Only these two ids produce
                // a command.
                1 -> StringBuffer("x#################wz").replace(1, 2, "$").toString()
                2 -> StringBuffer("x#################wz").replace(1, 2, "%").toString()
                else -> ""
            }

            Logger2.debug("Verano", "resetEnergyConsumption command : $commandString")

            val forNous = ScheduleFormatter.VeranoRequestFactory.buildUpdateRequest(2, commandString,  fragment.viewModel.dashboardState.value.veranoSettings,  fragment.viewModel.deviceInfo)
            val nousCommand = fragment.viewModel.gson.toJson(forNous)

            Logger2.debug("Verano", "resetEnergyConsumption nousCommand : $nousCommand")

            val socketCommand = app.ble.SocketCommand(
                308,
                commandString,
                0,
                nousCommand
            )

            fragment.viewModel.sendCommandListDirect(listOf(socketCommand))
            fragment.viewModel.addSavingDisabledCommand(204)
            CoroutineScope(Dispatchers.IO).launch {
                // Runs in a new IO scope that is not tied to the fragment's lifecycle, so it
                // continues after the fragment closes.
                ResetEnergyConsumptionCoroutine(fragment.viewModel).run()
            }


            fragment.vgDialog.dismiss()
        }

        // Cancelling only closes the dialog; no state change or command is sent.
        fragment.vgDialog.onNegative = {
            fragment.vgDialog.dismiss()
        }

        fragment.vgDialog.show()
    }
}
