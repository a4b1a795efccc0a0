/*
 * Reads the stored countries into the sign-up view model and sets selectedCountryIndex to a
 * default country's id. A state is published before the read and another after it. An empty list
 * publishes an error state with a localized message instead, and leaves selectedCountryIndex
 * unchanged.
 */
package app.viewmodel

import app.data.CountryTimeZone
import app.state.FormValidationState
import com.lorriro.smartv2.R

suspend fun SignUpViewModel.fetchCountries() {
    val loadingState = FormValidationState.Verified
    uiState.value = loadingState
    val countries = preferencesRepository.countryDao.getAll()
    // Copied into a new ArrayList, so later edits to countryList do not touch the list the DAO
    // returned.
    countryList = ArrayList(countries)
    if (countryList.isNotEmpty()) {
        // The last country owning a time zone that matches the dial code wins; India is the fallback
        var defaultCountry: CountryTimeZone? = null
        for (i in countryList) {
            for (j in i.vgTimeZones) {
                // Both sides are trimmed; a null selectedDialCode never equals a timeZone string,
                // so no match occurs.
                if (j.timeZone.trim() == selectedDialCode?.trim()) {
                    defaultCountry = i
                }
            }
        }
        if (defaultCountry == null) {
            for (i in countryList) {
                if (i.country.countryName == "India") {
                    defaultCountry = i
                    break
                }
            }
            // This throws NullPointerException when no time zone matched and no country is named
            // exactly "India".
            defaultCountry = defaultCountry!!
        }
        selectedCountryIndex = defaultCountry.country.countryId
        val validatedState = FormValidationState.Idle
        uiState.value = validatedState
    } else {
        val state = FormValidationState.CountryListApiError(resources.getString(R.string.country_list_not_available))
        uiState.value = state
    }
}
