/*
 * Renders each dashboard snapshot on the status fragment. The snapshot is copied and stored as
 * fragment.state, and the blocks after the power button read that stored copy back. They fill the
 * current and set temperature texts, the knob, the manual-mode switch, the relay text and the knob
 * enablement, logging each value.
 */
package app.verano.ui

import android.view.View
import app.logging.Logger2
import app.verano.model.VeranoDashboardData
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class TemperatureStateEmitter(private val fragment: VeranoStatusFragment) :
    FlowCollector<VeranoDashboardData> {
    override suspend fun emit(data: VeranoDashboardData) {
        val dashboardData = data.copy()
        // The blocks below read this stored copy rather than the emitted parameter.
        fragment.state = dashboardData
        val binding = fragment.binding

        val isPowerOn = !dashboardData.isStandBy
        binding.powerButton.isSelected = isPowerOn
        Logger2.debug("Verano_Status", "isPowerOn $isPowerOn")

        fragment.state?.let { state ->
            val currentTemperature = state.currentTemperature
            Logger2.debug("Verano_Status", "currentTemperature $currentTemperature")
            binding.temperatureText.text = fragment.getString(
                R.string.verano_temperature_with_unit_int,
                currentTemperature.toInt()
            )
        }
        fragment.state?.let { state ->
            val selectedTemperature = state.selectedTemperature
            Logger2.debug("Verano_Status", "selectedTemperature $selectedTemperature")
            // Null and 0 both count as no set temperature and hide the group; any other value,
            // such as 22, is shown and moves the knob to 22.0.
            selectedTemperature?.let { it.takeIf { it != 0 } }?.also { temperature ->
                binding.gpSetTemperature.visibility = View.VISIBLE
                binding.setTemperatureText.text =
                    fragment.getString(R.string.verano_temperature_with_unit_int, temperature)
                binding.temperatureKnob.setKnobProgress(temperature.toFloat())
            } ?: run {
                binding.gpSetTemperature.visibility = View.GONE
            }
        }
        fragment.state?.let { state ->
            val isManualMode = state.isManualMode
            Logger2.debug("Verano_Status", "isManualMode $isManualMode")
            binding.manualModeSwitch.isChecked = isManualMode
        }
        fragment.state?.let { state ->
            val isRelayStatus = state.isRelayStatus
            Logger2.debug("Verano_Status", "isRelayStatus $isRelayStatus")
            binding.relayStatusText.text = fragment.getString(
                if (isRelayStatus) R.string.verano_on else R.string.verano_off
            )
        }
        // The knob accepts input only when the heater is out of standby and manual mode is on;
        // standby true or manual mode false disables it.
        fragment.state?.let { state ->
            val enabled = !state.isStandBy && state.isManualMode
            Logger2.debug("Verano_Status", "Enable Temp Dial $enabled")
            binding.temperatureKnob.isKnobEnabled = enabled
        }
    }

}
