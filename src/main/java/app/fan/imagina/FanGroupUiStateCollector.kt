package app.fan.imagina

import androidx.lifecycle.whenStarted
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
        fragment.whenStarted { FanGroupStateForwarder(fragment).invoke() }
    }
}
