/*
 * Watches the dashboard fragment's view model communication state while the fragment is started
 * and reacts only to DeviceNotFound by showing a not-found snackbar. Its retry callback is a
 * FinishActivityAction, and its close callback is a RunnableAction wrapping a lambda that posts
 * ReadDashboardData back to the view model. All other events are ignored.
 */
package app.fan.imagina

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardFragment
import com.lorriro.smartv2.R
import app.ui.state.DeviceEvent

internal class DashboardUiStateJob(private val fragment: ImaginaDashboardFragment) {
    suspend fun run(): Unit = fragment.whenStarted {
        fragment.getViewModel().communicationStateFlow.collect {
            when (it) {
                is DeviceEvent.DeviceNotFound -> {
                    val action: () -> Unit = {
                        fragment.getViewModel().postCommunicationState(DeviceEvent.ReadDashboardData)
                    }
                    with(fragment.vgSnackbar) {
                        showMessage(
                            message = fragment.getString(R.string.imagina_not_found)
                        )
                        onRetry = FinishActivityAction(fragment)
                        onClose = RunnableAction(action)
                    }
                }

                else -> {}
            }
        }
    }
}
