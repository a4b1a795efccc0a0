/*
 * Handles custom AC remote key taps by id. The reset key may open a confirmation sheet, and the
 * OFF key sends a fixed raw command. Every other id is sent as a temperature command. Each send
 * happens only when the adapter's isSendable agrees, and it is logged before it reaches the view
 * model.
 */
package app.stabilizer

import app.logging.Logger2
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import com.lorriro.smartv2.R
import stabilizer2.RemoteButton

class CustomAcRemoteKeyHandler constructor(val fragment: StabilizerCustomAcRemoteFragment) :
    Function1<RemoteButton, Unit> {
    override fun invoke(data: RemoteButton) {
        val id: Int? = data.id
        when (id) {
            // 0. Reset button: prompt a reset if any other key is selected
            31 -> {
                // The reset sheet opens only when at least one key other than reset is selected;
                // with nothing else selected the tap does nothing.
                if (fragment.remoteAdapter.items.any { it.isSelected && it.id != 31 }) {
                    fragment.remoteViewModelHolder.filterText = fragment.getString(R.string.reset_remote)
                    fragment.bottomSheetFragment.run {
                        expanded = true
                        show(fragment.parentFragmentManager, null)
                    }
                }
                // Returning here keeps the reset id out of the temperature path below.
                return
            }
            // 1. OFF button: send only if sendable
            32 -> {
                if (fragment.remoteAdapter.isSendable(32)) {
                    val viewModel = fragment.acRemoteViewModel
                    Logger2.log("AC_Remote", "sendOffKeyCommand : VG007:000180000270")
                    viewModel.sendRawCommand("VG007:000180000270")
                }
                return
            }
        }
        // 2. Temperature keys: send if sendable
        if (fragment.remoteAdapter.isSendable(id)) {
            val viewModel = fragment.acRemoteViewModel
            // The id is spliced between two fixed parts, so id 25 yields VG007:000251000270.
            val command = "VG007:000" + id + "1000270"
            Logger2.log("AC_Remote", "sendTemperatureKeyCommand : $command")
            viewModel.sendRawCommand(command)
        }
    }
}
