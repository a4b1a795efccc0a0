package app.fan.imagina

import androidx.lifecycle.y_2
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment

/**
 * Runs [FanGroupStateForwarder] for [fragment] through the lifecycle-bound
 * suspend helper of `androidx.lifecycle`.
 */
class FanGroupUiStateCollector(private val fragment: ImaginaFanGroupFragment) {
    /**
     * Each run of the block builds a new FanGroupStateForwarder for the same fragment.
     */
    suspend fun collect() {
        y_2.a(fragment) { FanGroupStateForwarder(fragment).invoke() }
    }
}
