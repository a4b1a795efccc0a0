/*
 * Acts on each boolean emitted to it only while the view model's tab state is Closed: true
 * dismisses the fragment's progress dialog, and false clears the dialog's title.
 */
package app.stabilizer

import app.state2.SessionState
import kotlinx.coroutines.flow.FlowCollector

class DashboardFlagCollector(
    val fragment: StabilizerUsageTabFragment2
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val connectionState = fragment.viewModel.tabStateFlow.value
        if (connectionState == SessionState.Closed) {
            if (value) {
                fragment.progressDialog.dismiss()
            } else {
                fragment.progressDialog.updateTitle("")
            }
        }
    }
}
