package app.viewmodel

import app.state2.ManufactureState
import app.state2.ProcessStep
import kotlinx.coroutines.delay

class SendStopCommandCoroutine(private val viewModel: AcRemoteConfigurationViewModel,
                               private val navigateBack: Boolean) {

    suspend fun run() {
        // Waits 300 ms before "stop" and 1.5 s after it before destroy(), 1.8 s in all.
        delay(300)
        viewModel.sendRawCommand("stop")
        delay(1500)
        viewModel.communicationHelper.destroy()
        if (!navigateBack) viewModel.updateState(ManufactureState.Ready) else viewModel.updateProcessStep(ProcessStep.Idle)
    }

}
