/*
 * Loads the stored country list from the DAO into the view model, then selects the user's country
 * and signals CountryListLoaded, or reports an error when the list is empty.
 */
package app.viewmodel

import app.state.ProfileState
import com.lorriro.smartv2.R

class FetchCountriesCoroutine2(
    private val viewModel: ProfileEditViewModel
) {

    suspend fun run() {
        viewModel.state.value = ProfileState.ProfileImageUploadRequested
        val result = viewModel.sessionManager.countryDao.getAll()
        viewModel.countryList = ArrayList(result)
        if (viewModel.countryList.isNotEmpty()) {
            // The !! throws if the user has no country set.
            viewModel.selectCountry(viewModel._user.country!!)
            viewModel.state.value = ProfileState.CountryListLoaded
        } else {
            val msg = viewModel.resources.getString(R.string.country_list_not_available)
            viewModel.state.value = ProfileState.CountryListApiError(msg)
        }
    }

}
