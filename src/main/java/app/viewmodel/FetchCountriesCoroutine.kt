/*
 * Loads the stored countries into the add/edit view model and picks the country whose time zone
 * matches timeZoneId, falling back to the entry named India. It then sets selectedCountryId and
 * selectedStateId. Progress goes through uiState: Reset first, then CountryListEmpty when the list
 * has entries or CountryListApiError when it is empty.
 */
package app.viewmodel

import app.state.ScanEvent
import com.lorriro.smartv2.R

class FetchCountriesCoroutine(private val viewModel: AddEditViewModel) {

    suspend fun run() {
        viewModel.uiState.value = ScanEvent.Reset
        val result = viewModel.settingsRepository.countryDao.getAll()
        viewModel.countryList = result.toMutableList()
        if (viewModel.countryList.isNotEmpty()) {
            for (countryTimeZone in viewModel.countryList) {
                for (timeZone in countryTimeZone.vgTimeZones) {
                    // Each match overwrites currentCountry, so the last matching country in list
                    // order wins. A null timeZoneId matches nothing.
                    if (timeZone.timeZone.trim() == viewModel.timeZoneId?.trim())
                        viewModel.currentCountry = countryTimeZone
                }
            }
            if (viewModel.currentCountry == null)
                viewModel.currentCountry =
                    viewModel.countryList.find { it.country.countryName == "India" }!!
            val currentCountry = viewModel.currentCountry!!
            viewModel.selectedCountryId = currentCountry.country.countryId

            // One time zone gives its id. Otherwise the result is -1, unless a loaded product has
            // a timeZoneId.
            viewModel.selectedStateId =
                if (currentCountry.vgTimeZones.size == 1)
                    currentCountry.vgTimeZones.first().timeZoneId
                else if(!viewModel.isProductLoaded || viewModel.myProduct.timeZoneId == null) -1
                else viewModel.myProduct.timeZoneId!!
            viewModel.uiState.value = ScanEvent.CountryListEmpty
        } else {
            val data = viewModel.resources.getString(R.string.country_list_not_available)
            viewModel.uiState.value = ScanEvent.CountryListApiError(data)
        }

    }
}
