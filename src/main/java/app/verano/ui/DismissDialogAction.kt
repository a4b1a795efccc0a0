/*
 * A Connected device is moved back to Connecting and the dialog is left open. In every other mode
 * state the connectivity dialog is dismissed.
 */
package app.verano.ui

class DismissDialogAction(private val fragment: VeranoStatusFragment) : () -> Unit
{
    override fun invoke() {
        fragment.apply {
            if(viewModel.modeState.value == app.state.DeviceState.Connected)
            {
                viewModel.modeState.value = app.state.DeviceState.Connecting
            }
            else {
                connectivityDialog.dismiss()
            }
        }
    }
}
