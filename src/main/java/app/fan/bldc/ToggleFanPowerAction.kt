package app.fan.bldc

import app.data.RetrofitLogger
import app.util.CryptoMathUtils
import kotlinx.coroutines.launch

class ToggleFanPowerAction(private val fragment: BldcSmartSettingsFragment, private val turnOn: Boolean) : () -> Unit {
    override fun invoke() {
        val smartFragment = fragment
        // The vibration runs in its own coroutine, so the command and the dismissal do not wait
        // for it.
        CryptoMathUtils.getLifecycleScope(smartFragment).launch {
            FanDisplayPositiveJob(smartFragment).run()
        }
        // Inverted: false gives "1". If fanState is null, the base text becomes "null".
        val s = if (!turnOn) "1" else "0"
        fragment.dashboardViewModel.updatePowerState(
            RetrofitLogger.setCharAndGet(s, 0, StringBuilder(fragment.fanState?.onOffStatus.toString()), 1, "stringBuilder.toString()")
        )
        fragment.getVgDialog().dismiss()
    }
}
