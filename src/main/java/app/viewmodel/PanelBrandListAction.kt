/*
 * Reads the panel brand list from the session store's DAO on the IO dispatcher.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PanelBrandListAction(
    private val viewModel: AddProductViewModel
) {
    suspend operator fun invoke() = kotlinx.coroutines.withContext(Dispatchers.IO) {
        viewModel.sessionStore.panelBrandDao.getPanelBrands()
    }
}
