package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment

/**
 * Collects the communication state flow of the fragment's view model and hands
 * each event to [FanGroupStateHandler] until the coroutine is cancelled.
 */
class FanGroupStateForwarder(private val fragment: ImaginaFanGroupFragment) {
    suspend operator fun invoke() {
        // One handler instance receives every event of this collection; it holds nothing but the
        // fragment.
        fragment.imaginaViewModel.communicationStateFlow
            .collect(FanGroupStateHandler(fragment))
    }
}
