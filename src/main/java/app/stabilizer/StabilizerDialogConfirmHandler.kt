package app.stabilizer

import app.state.DeviceState

/**
 * Dialog confirmation callback.
 *
 * Forwards the chosen flag to the view model as command 2, dismisses the dialog and
 * switches the fragment to the disconnected display mode.
 */
class StabilizerDialogConfirmHandler(private val fragment: StabilizerStatusTabFragment) : (Boolean) -> Unit {
    override fun invoke(arg: Boolean) {
        fragment.run {
            // The flag goes out as command 2 first. The display then switches to Disconnected
            // whatever the flag was.
            dashboardViewModel.saveConnectivityOption(2, arg)
            connectivityDialog.dismiss()
            setDisplayMode(DeviceState.Disconnected)
        }
    }
}
