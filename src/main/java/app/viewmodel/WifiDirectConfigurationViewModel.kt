/*
 * Runs a product configuration request and publishes its progress as ConfigurationState values in
 * one flow, which is exposed under two names. configureProduct moves the state to
 * ConfigurationRefreshRequested, calls the repository through apiUtil.safeApiCall, and ends in
 * success or an API error. The resources property must be assigned before an exception result or
 * showNoInternetState occurs, because both read strings from it. Clearing the view model, or
 * reporting no internet, destroys the communication helper if one was set.
 */
package app.viewmodel

import app.util.getErrorMessage

import android.content.res.Resources
import communication.CommunicationHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.data.MyProduct
import app.logging.Logger2
import app.network.ApiResult
import app.network.ApiUtil
import repository.ProductConnectionDbRepository
import app.repository.ProductDataSource
import app.state.ConfigurationState
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.google.gson.Gson
import com.google.android.gms.location.FusedLocationProviderClient
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository

class WifiDirectConfigurationViewModel(
    stateFlow: MutableStateFlow<ConfigurationState>,
    val productConnectionDbRepository: ProductConnectionDbRepository,
    val gson: Gson,
    val apiUtil: ApiUtil,
    private val configureRepository: ProductDataSource,
    val dataStoreRepository: DataStoreRepository
) :
    ViewModel() {

    lateinit var myProduct: MyProduct
    /**
     * Both properties refer to the same flow passed to the constructor, so every write through
     * stateFlow is what uiState readers see.
     */
    val stateFlow: MutableStateFlow<ConfigurationState> = stateFlow
    val uiState: MutableStateFlow<ConfigurationState> = stateFlow

    lateinit var resources: Resources
    var communicationArgs: CommunicationArgs? = null
    lateinit var communicationHelper: CommunicationHelper
    /** Set by the view-model component (FetchCoordinatesLambda reads it). */
    lateinit var locationClient: FusedLocationProviderClient
    var bleManager: BleCommunicationHelper? = null
    var pendingSsid: String? = null
    var pendingPassword: String? = null

    /**
     * Callback that is invoked when the ViewModel is about to be destroyed.
     *
     * This method is called exactly once on each ViewModel just before it is destroyed.
     * Once destroyed, no new coroutines can be launched in the ViewModelScope of this ViewModel.
     */
    override fun onCleared() {
        disconnectCommunication()
    }

    fun updateState(newState: ConfigurationState) {
        stateFlow.value = newState
    }

    fun configureProduct(request: ConfigureProductRequest) {
        // While a request is in flight the state is ConfigurationRefreshRequested, so repeated
        // calls are ignored until the request ends in success or error.
        if (uiState.value is ConfigurationState.ConfigurationRefreshRequested) {
            // Configuration already in progress
            return
        }
        viewModelScope.launch {
            val requestStr = gson.toJson(request)
            Logger2.debug("AP Mode", "Configure Product Request : $requestStr")

            stateFlow.value = ConfigurationState.ConfigurationRefreshRequested

            when (val result = apiUtil.safeApiCall { configureRepository.configureProduct(request) }) {
                is ApiResult.SuccessResult<*> -> {
                    // The data store flag is written in a separate coroutine, so
                    // ConfigurationSuccess is published without waiting for that write.
                    viewModelScope.launch {
                        dataStoreRepository.setMandatoryMyProductsApiCall(true)
                    }
                    stateFlow.value = ConfigurationState.ConfigurationSuccess
                }

                is ApiResult.HttpError<*> -> {
                    stateFlow.value =
                        ConfigurationState.ConfigurationApiError(result.message!!)
                }

                is ApiResult.ExceptionResult<*> -> {
                    // Any exception result maps to a fixed not-reachable message read from
                    // resources, which must already be assigned.
                    stateFlow.value =
                        ConfigurationState.ConfigurationApiError(resources.getString(R.string.network_error_not_reachable))
                }
            }
        }
    }

    fun showNoInternetState() {
        // The communication helper is torn down before the failure state is published, the same
        // cleanup that onCleared performs.
        disconnectCommunication()
        updateState(ConfigurationState.ConfigurationFailed(getErrorMessage(9, resources)))
    }

    /**
     * Disconnects the communication helper, if one is set.
     */
    fun disconnectCommunication() {
        // The isInitialized check avoids the exception Kotlin throws when a lateinit property is
        // read before assignment, since the helper may never have been set.
        if (::communicationHelper.isInitialized) communicationHelper.destroy()
    }
}
