/*
 * Loads battery brands from the view model's DAO on the IO dispatcher, off the caller's thread.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InverterBatteryBrandsFetch(private val viewModel: InverterDataEditViewModel) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        viewModel.brandRepository.batteryBrandDao.getBatteryBrands()
    }
}
