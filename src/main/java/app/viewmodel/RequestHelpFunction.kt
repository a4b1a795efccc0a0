/*
 * Logs at error level, then starts the help request in the view model scope and returns without
 * waiting for it.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.logging.Logger2

suspend fun DataSyncViewModel.requestHelp() {
    Logger2.error("DataSyncViewModel", "DataSyncViewModel- requestHelp")
    viewModelScope.launch(block = { RequestHelpSuspend(this@requestHelp)() })
}
