/*
 * Logs, then launches requestPanelBrands in the view model's scope so callers can invoke it
 * without suspending; the coroutine is cancelled when the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import kotlinx.coroutines.launch

/*──────────────────── Panel brands request ─────────────────────*/
internal class RequestPanelBrandsReference(
    private val vm: DataSyncViewModel
) {

    operator fun invoke() {
        Logger2.logE("DataSyncViewModel", "DataSyncViewModel- requestPanelBrands")
        vm.viewModelScope.launch {
            vm.requestPanelBrands()
        }
    }
}
