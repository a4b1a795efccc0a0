/*
 * Always dismisses the connectivity dialog first. Unless the mode state is Paired, it launches
 * directModeCoroutine with the confirmed status in the fragment's lifecycle scope, so that work is
 * cancelled when the fragment is destroyed.
 */
package app.verano.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PowerConfirmCallback(private val fragment: VeranoStatusFragment) : (Boolean) -> Unit
{
            override fun invoke(status: Boolean) {
                fragment.connectivityDialog.dismiss()
                if (fragment.viewModel.modeState.value != app.state.DeviceState.Paired) {
                    fragment.lifecycleScope.launch {
                        directModeCoroutine(fragment, status)
                    }
                }
            }
}
