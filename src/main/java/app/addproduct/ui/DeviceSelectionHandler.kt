/*
 * Handles a tapped device by saving its address as the view model's ipAddress. It then starts
 * communication with the fragment's context, its _myProduct and the device. The address is stored
 * before startCommunication runs.
 */
package app.addproduct.ui

import app.ble.VgBleDevice
import app.communication.CommunicationArgs
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment

internal class DeviceSelectionHandler(
    private val fragment: AddProductConfigurationFragment
) : (VgBleDevice) -> Unit {

    override fun invoke(device: VgBleDevice) {
        with(fragment) {
            addProductViewModel.ipAddress = device.address
            addProductViewModel.startCommunication(
                CommunicationArgs(
                    context = requireContext(),
                    myProduct = _myProduct,
                    vgBleDevice = device
                )
            )
        }
    }
}
