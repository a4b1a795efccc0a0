/*
 * Handles a chosen VgBleDevice. It writes the device address into the view model's ipAddress, then
 * calls startCommunication with CommunicationArgs built from the context, _myProduct and the
 * device.
 */
package app.product.ui

import app.ble.VgBleDevice
import app.communication.CommunicationArgs
import com.lorriro.smart.view.configuration.ReconfigurationFragment

/** Stores the selected device's address and sends communication args for it. */
class ReconfigurationSubmitLambda(
    private val fragment: ReconfigurationFragment
) : (VgBleDevice) -> Unit {
    override fun invoke(device: VgBleDevice) {
        fragment.reconfigurationViewModel.ipAddress = device.address
        fragment.reconfigurationViewModel.startCommunication(CommunicationArgs(fragment.requireContext(), fragment._myProduct, device))
    }
}
