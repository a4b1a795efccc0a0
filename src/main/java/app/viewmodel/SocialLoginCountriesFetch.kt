/*
 * Loads the countries from the database and picks a default country id by matching selectedCountry
 * against each country's time zones, falling back to India. uiState goes to Verified first, then
 * to Idle on success or to CountryListApiError when the list is empty.
 */
package app.viewmodel

import app.data.CountryTimeZone
import app.state.AccountFormState
import com.lorriro.smartv2.R

class SocialLoginCountriesFetch(private val viewModel: SocialLoginProfileViewModel) {
    suspend operator fun invoke() {
        viewModel.uiState.value = AccountFormState.Verified
        viewModel.countryList =
            viewModel.configurationDbRepository.countryDao.getAll().toMutableList()
        if (viewModel.countryList.isNotEmpty()) {
            // The last country with a matching time zone wins
            var selected: CountryTimeZone? = null
            for (data in viewModel.countryList) {
                for (zone in data.vgTimeZones) {
                    // Both sides are trimmed, and a null selectedCountry never matches, so the
                    // India fallback applies.
                    if (zone.timeZone.trim() == viewModel.selectedCountry?.trim()) {
                        selected = data
                    }
                }
            }
            // If no time zone matched, India must be in the list, or !! throws.
            val finalSelected = selected ?: viewModel.countryList
                .find { it.country.countryName == "India" }!!
            viewModel.selectedCountryId = finalSelected.country.countryId
            viewModel.uiState.value = AccountFormState.Idle
        } else {
            val error = viewModel.resources.getString(R.string.country_list_not_available)
            viewModel.uiState.value = AccountFormState.CountryListApiError(error)
        }
    }
}
