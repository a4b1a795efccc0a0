/*
 * Loads the panels for the current profile's user assets id: the outer invoke moves the work onto
 * the IO dispatcher and the inner invoke queries the panel DAO.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VgPanelListContinuation(private val viewModel: InverterDataEditViewModel) {

    private var label = 0

    suspend operator fun invoke(): Any? = withContext(Dispatchers.IO) {
        VgPanelListInnerContinuation(viewModel).invoke()
    }

    internal class VgPanelListInnerContinuation(private val viewModel: InverterDataEditViewModel) {

        private var label = 0

        /**
         * This requires a profile with a non-null user assets id; if either is null, the !! throws
         * a NullPointerException.
         */
        suspend operator fun invoke(): Any? =
            viewModel.panelRepository.dao.getPanelsByProductId(viewModel.profile?.userAssetsId!!)
    }
}
