/*
 * Fetches the country list during data sync. CountryListFetcher runs CountryListFetch on the IO
 * dispatcher, and requestCountry wraps it in apiUtil.safeApiCall. requestCountry then turns the
 * ApiResult into a SyncState on viewModel.uiState, and only a non-empty list lets the sync chain
 * continue.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SyncState
import com.lorriro.smart.webservice.country.CountryListResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.CountryListFetch
import retrofit2.Response

class RequestCountryCoroutine(private val viewModel: DataSyncViewModel){



    suspend fun requestCountry(){
        val result = viewModel.apiUtil.safeApiCall{  CountryListFetcher(viewModel)()  }
        when (result) {
            is ApiResult.SuccessResult -> {
                val responseData = result.value as CountryListResponse
                    // A successful call with an empty country list still counts as a sync failure,
                    // published as SyncError with its default arguments.
                    if (responseData.data.countryList.isEmpty())
                        viewModel.uiState.value = SyncState.SyncError()
                    else {
                        // The order is save, then Synced, then runNextTask, so the next task
                        // starts only after the countries are stored and never after a failure.
                        viewModel.saveCountries(responseData)
                        viewModel.uiState.value = SyncState.Synced
                        viewModel.runNextTask()
                    }

            }
            is ApiResult.HttpError -> viewModel.uiState.value = SyncState.SyncError(result.message!!)
            is ApiResult.ExceptionResult -> viewModel.uiState.value =
                SyncState.SyncError(viewModel.resources.getString(R.string.network_error_not_reachable))
        }
    }

    private class CountryListFetcher(private val viewModel: DataSyncViewModel){
        suspend operator fun invoke(): Response<CountryListResponse> {
           return withContext(Dispatchers.IO) { CountryListFetch(viewModel.stateUseCase).fetch() }
        }
    }
}
