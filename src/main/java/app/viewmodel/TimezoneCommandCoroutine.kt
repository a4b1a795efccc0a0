/*
 * Waits five seconds, sends the time zone command, then starts the config-success job.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimezoneCommandCoroutine(private val viewModel: ReconfigurationViewModel) {

    suspend fun run() {
        delay(5000L)
        viewModel.sendTimeZoneCommand()
        // The new Default scope is not tied to the view model's lifecycle; the stored Job is the
        // handle for cancelling it.
        viewModel.configSuccessJob = CoroutineScope(Dispatchers.Default).launch {
            viewModel.startConfigSuccessJob()
        }
    }



}
