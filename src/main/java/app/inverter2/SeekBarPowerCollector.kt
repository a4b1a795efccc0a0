package app.inverter2

import androidx.lifecycle.lifecycleScope
import app.reserve.collectSeekPower
import kotlinx.coroutines.launch

/**
 * Collects seek power in a coroutine bound to the fragment's lifecycle.
 */
fun InverterReserveFragment.seekBarProgressChanged() {
    lifecycleScope.launch {
        collectSeekPower()
    }
}
