/*
 * Fetches every battery brand through the session store's DAO: the outer invoke moves the work
 * onto the IO dispatcher and the inner invoke runs the query.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BatteryBrandListContinuation(private val viewModel: AddProductViewModel) {

    private var label = 0

    suspend operator fun invoke(): Any?

            = withContext(Dispatchers.IO) {
        // The caller suspends until the query finishes, and the query's result becomes this call's
        // result.
        BatteryBrandListInnerContinuation(viewModel).invoke()
    }

    internal class BatteryBrandListInnerContinuation(private val viewModel: AddProductViewModel) {

        private var label = 0

        suspend operator fun invoke(): Any? =
            viewModel.sessionStore.batteryBrandDao.getAllBrands()
    }
}
