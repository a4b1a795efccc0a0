/*
 * Dismisses the no-device dialog, then sets the view model idle, disconnects and posts
 * ConnectionReset, in that order.
 */
package app.fan.imagina

import app.ui.state.DeviceEvent

class DismissAndResetAction(private val fragment: ImaginaFanListFragment) : Function0<Unit?> {
    override fun invoke() {
        fragment.noDeviceFoundDialog.dismiss()
        fragment.viewModel.setStateIdle()
        fragment.viewModel.disconnect()
        fragment.viewModel.postCommunicationState(DeviceEvent.ConnectionReset)
    }
}
