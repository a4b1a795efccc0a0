/*
 * Reads the stored network password from the view model's data store repository on the IO
 * dispatcher.
 */
package app.dashboard2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkPasswordCoroutine(private val viewModel: ImaginaDashboardViewModel) {
    suspend fun getNetworkPassword() = withContext(Dispatchers.IO) {
        viewModel.dataStoreRepository.getImaginaNetworkPassword()
    }
}
