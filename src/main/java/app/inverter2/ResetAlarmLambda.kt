package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ResetAlarmLambda(private val fragment: InverterSmartSwitchSettingFragment, private val value: Int) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so setPowerMode runs without waiting for
        // powerModeChangeCoroutine.
        fragment.lifecycleScope.launch {
            fragment.inverterSmartSwitchSettingFragmentPowerModeChange()
        }
        fragment.powerModeDialog.dismiss()
        fragment.dashboardViewModel.setPowerMode(value)
    }
}
