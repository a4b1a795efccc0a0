/*
 * Mirrors the dashboard view model's state onto the fragment's views while the fragment is at
 * least STARTED. Each emission is copied into the fragment's dashboardData and logged. It is then
 * applied to the power card, water gauge, pump status text, auto switch and Wi-Fi icon, and a
 * refresh coroutine is launched.
 */
package pump

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.logging.Logger2
import app.pump.PumpDashboardData
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Collects dashboard state flows.
 */
class DashboardStateCollector(
    private val fragment: PumpStatusFragment
) {
    // Views, view model and data live in the fragment
    private val binding get() = fragment.binding
    private val dashboardViewModel get() = fragment.dashboardViewModel
    /**
     * Reads and writes go through the fragment, so fragment code sees the latest copy.
     */
    private var dashboardData: PumpDashboardData?
        get() = fragment.dashboardData
        set(value) {
            fragment.dashboardData = value
        }

    suspend fun collectStates() {
        // Starts the collection each time the lifecycle reaches STARTED and cancels it when it
        // drops below that state.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectDashboard()
        }
    }

    private suspend fun collectDashboard() {
        dashboardViewModel.dashboardState.collect { data ->
            dashboardData = data.copy()
            Logger2.printCH("PumpStatusTabFragment", "dashboardData = $dashboardData")
            dashboardData?.let {
                binding.cvPower.isSelected = it.isPowerOn
            }
            dashboardData?.let {
                // The percentage label is shown when the pump is off or the level is 0; while
                // pumping above 0, only the bar moves.
                if (!it.isPumpOn) {
                    binding.pumpWaterLevel.setProgressWithLabel(it.getWaterLevelPercent())
                } else if (it.getWaterLevelPercent() == 0f) {
                    binding.pumpWaterLevel.setProgressWithLabel(it.getWaterLevelPercent())
                } else {
                    binding.pumpWaterLevel.setProgress(it.getWaterLevelPercent())
                }
            }
            dashboardData?.let {
                binding.tvPumpStatus.text = fragment.getString(
                        if (it.isPumpOn) R.string.pump_on else R.string.pump_off
                    )
            }
            dashboardData?.let {
                binding.autoSwitch.isChecked = it.isStandByEnabled()
            }
            // One new coroutine is launched per emission, in lifecycleScope rather than the
            // STARTED block.
            fragment.lifecycleScope.launch { RefreshUiCoroutine(fragment).run() }
            dashboardData?.let {
                // A null wifiStrength skips this block and leaves the previous icon.
                val rssiInt = it.wifiStrength?.toInt() ?: return@let
                val signalDrawable = when {
                    rssiInt >= -40 -> com.lorriro.smartv2.R.drawable.ic_wifi_selected
                    rssiInt >= -60 -> com.lorriro.smartv2.R.drawable.ic_wifi_selected_3
                    rssiInt >= -80 -> com.lorriro.smartv2.R.drawable.ic_wifi_selected_2
                    // For example, -55 gives ic_wifi_selected_3, while -89 fails every check and
                    // gives ic_wifi.
                    rssiInt >  -89 -> com.lorriro.smartv2.R.drawable.ic_wifi_selected_1
                    else           -> com.lorriro.smartv2.R.drawable.ic_wifi
                }
                binding.connectionIcon.setImageResource(signalDrawable)
            }
        }
    }
}
