/*
 * Keeps the pump status screen's mask, coach mark and connection icon in step with the view
 * model's connection mode while the fragment is at least started. The outer runner restarts the
 * inner collection each time the lifecycle reaches STARTED and cancels it when the lifecycle drops
 * below that. The inner runner passes every emitted mode to the collector, which reads the binding
 * and view model state directly. The view model's initialised flag is shared state that the
 * collector clears when an alarm is active or once the coach mark has shown.
 */
package pump

import status.ConnectionMode
import app.state.DeviceState
import pump.PumpStatusFragment.Companion.hasActiveAlarm
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorriro.smartv2.BuildConfig
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class CollectStatesCoroutine4(private val fragment: PumpStatusFragment) : CoroutineRunner {
    override suspend fun run() {
        // repeatOnLifecycle suspends until the fragment is destroyed, so run() does not return
        // while the fragment is alive.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectStatesInnerCoroutine(fragment).run()
        }
    }

    private class CollectStatesInnerCoroutine(private val fragment: PumpStatusFragment) : CoroutineRunner {
        override suspend fun run() {
            fragment.dashboardViewModel.uiStateRef.collect(MaskStateCollector(fragment))
        }
    }

    private class MaskStateCollector(private val fragment: PumpStatusFragment) : FlowCollector<ConnectionMode> {
        override suspend fun emit(value: ConnectionMode) {
            val mask = fragment.binding.mask
            // Only the Disconnected mode hides the mask; every other mode shows it.
            mask.visibility = if (value == ConnectionMode.Disconnected) View.GONE else View.VISIBLE
            // Nothing in this collector sets initialised back to true, so once an alarm is seen
            // the coach mark stays suppressed until other code sets the flag again.
            if (fragment.hasActiveAlarm()) {
                fragment.dashboardViewModel.initialised = false
            }
            // show the coach mark once, while the mask is hidden and no alarm is active
            if (fragment.dashboardViewModel.initialised && fragment.binding.mask.visibility == View.GONE && !fragment.hasActiveAlarm()) {
                if (fragment.dashboardViewModel._smartTabLoaded.value && BuildConfig.COACHMARK_ENABLED) {
                    fragment.showCoachMark()
                    // Clearing the flag right after showing keeps later emissions from showing the
                    // coach mark again.
                    fragment.dashboardViewModel.initialised = false
                }
            }
            // The device state is read at each emission; states other than Disconnected and
            // Scanning leave the icon as it was.
            val state = fragment.dashboardViewModel.deviceState.value
            if (state is DeviceState.Disconnected) {
                fragment.binding.connectionIcon.setImageResource(if (fragment.dashboardViewModel.uiStateRef.value == ConnectionMode.Disconnected) R.drawable.ic_wifi_selected else R.drawable.ic_wifi)
            } else if (state is DeviceState.Scanning) {
                // The Wi-Fi strength is cleared on the current dashboard state object in place; no
                // new value is assigned to the flow.
                fragment.dashboardViewModel.dashboardState.value.wifiStrength = null
                fragment.binding.connectionIcon.setImageResource(if (fragment.dashboardViewModel.uiStateRef.value == ConnectionMode.Disconnected) R.drawable.ic_bluetooth_selected else R.drawable.ic_bluetooth)
            }
        }
    }
}
