package app.plug.ui

import androidx.lifecycle.whenStarted
import app.dashboard2.PlugDashboardViewModel
import app.state.UpdateState
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import com.lorriro.smartv2.R

/**
 * Collects the configure state stream and drives progress and error dialogs.
 */
internal class ErrorStateCollector(
    private val fragment: PlugEnergyMonitoringFragment
) {
    /**
     * Suspends while collecting configureState. Success and failure both call resetConfigureState,
     * so these states are handled once per occurrence.
     */
    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.configureState.collect { state ->
                when (state) {
                    is UpdateState.Available -> {
                        // No-op for this screen
                    }
                    is UpdateState.Checking -> {
                        // Checking (a sync under way) shows the progress dialog without a title.
                        fragment.progressDialog.updateTitle("")
                    }
                    is UpdateState.UpdateSuccess -> {
                        fragment.progressDialog.dismiss()
                        PlugDashboardViewModel.resetConfigureState(fragment.dashboardViewModel)
                    }
                    is UpdateState.UpdateFailed -> {
                        fragment.progressDialog.dismiss()
                        fragment.vgDialog.configure(
                            fragment.getString(R.string.failed),
                            state.message,
                            fragment.getString(R.string.ok),
                            null,
                            R.drawable.img_exclamation
                        )
                        // The dialog can't be cancelled, so it closes through the onPositive
                        // callback set below.
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.onPositive = {
                            fragment.vgDialog.dismiss()
                        }
                        fragment.vgDialog.show()
                        PlugDashboardViewModel.resetConfigureState(fragment.dashboardViewModel)
                    }
                }
            }
        }
    }
}
