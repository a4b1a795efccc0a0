/*
 * Fetches every panel brand through the brand repository's DAO: the outer invoke moves the work
 * onto the IO dispatcher and the inner invoke runs the query.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PanelBrandDbListContinuation(private val viewModel: InverterDataEditViewModel) {

    private var label = 0

    suspend operator fun invoke(): Any? = withContext(Dispatchers.IO) {
        // The caller suspends until the query finishes, and its result is returned unchanged.
        PanelBrandDbListInnerContinuation(viewModel).invoke()
    }

    internal class PanelBrandDbListInnerContinuation(private val viewModel: InverterDataEditViewModel) {

        private var label = 0

        suspend operator fun invoke(): Any? =
            viewModel.brandRepository.dao.getAllPanelBrands()
    }
}
