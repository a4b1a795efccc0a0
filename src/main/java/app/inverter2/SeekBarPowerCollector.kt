package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Starts the reserve tab's state collection (the seek bars follow voltageRegulatorValue through
 * DayTimeUsageCollector.syncSeekBars) in a coroutine bound to the fragment's lifecycle. Second
 * launcher of the one onViewCreated starts; nothing calls it.
 */
fun InverterReserveFragment.seekBarProgressChanged() {
    lifecycleScope.launch {
        collectStatesContinuation()
    }
}
