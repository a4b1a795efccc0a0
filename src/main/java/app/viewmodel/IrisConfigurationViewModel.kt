/*
 * Drives product configuration and form checks for a view model. configureProduct sends the
 * request through ProductDataSource inside apiUtil.safeApiCall and publishes progress on
 * stateSource: ResumedState while it runs, then ReadyState or ConfigurationApiError.
 * validatePassword and validateSsid publish their outcome on eventSource. Outside code assigns the
 * lateinit and nullable fields, which the checks and coroutines read. onCleared destroys the
 * communication helper if one was set.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alert.ConnectionState
import app.data.MyProduct
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.ProductDataSource
import app.state.PasswordState
import com.google.gson.Gson
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.ProductConnectionDbRepository

class IrisConfigurationViewModel(
    private val stateLiveData: MutableStateFlow<ConnectionState> = MutableStateFlow(ConnectionState.DisconnectedState),
    private val productConnectionDbRepository: ProductConnectionDbRepository,
    private val gson: Gson,
    private val apiUtil: ApiUtil,
    private val repository: ProductDataSource,
    val dataStoreRepository: DataStoreRepository,
    private val eventLiveData: MutableStateFlow<PasswordState?> = MutableStateFlow(PasswordState.Valid)
) : ViewModel() {
    /**
     * This is the same flow instance as stateLiveData, so setState and configureProduct writes
     * reach observers of stateSource.
     */
    val stateSource: MutableStateFlow<ConnectionState> = stateLiveData
    val eventSource: MutableStateFlow<PasswordState?> = eventLiveData
    /**
     * This may stay unset, because disconnectHelper checks isInitialized before using it.
     */
    lateinit var communicationHelper: communication.CommunicationHelper
    /** Set where the view model is built (the view-model component); FetchCoordinatesCoroutine reads it. */
    lateinit var locationClient: com.google.android.gms.location.FusedLocationProviderClient
    /**
     * This must be assigned before an ExceptionResult arrives; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resources: Resources
    lateinit var myProduct : MyProduct
    var securityMode: BottomSheetSelectionItem? = null
    var productCode: String? = null
    var productName: String? = null
    var configMode: String? = null
    var token: String? = null
    var deviceId: String? = null

    override fun onCleared() {
        disconnectHelper()
    }

    fun setState(state: ConnectionState) {
        stateLiveData.value = state
    }

    fun configureProduct(request: ConfigureProductRequest) {

        // Ignore the request while a configuration is already in progress
        if (stateSource.value !is ConnectionState.ResumedState) {
            viewModelScope.launch {
                Logger2.debug(TAG, "Configure Product Request : ${gson.toJson(request)}")
                // ResumedState is set before the request, so a repeated configureProduct call is
                // skipped by the guard above until this one finishes.
                stateLiveData.value = ConnectionState.ResumedState
                val configureProductResult = apiUtil.safeApiCall {
                    repository.configureProduct(request)
                }
                when (configureProductResult) {
                    is ApiResult.SuccessResult -> {
                        // The refresh runs in its own coroutine, so ReadyState is published
                        // without waiting for it.
                        viewModelScope.launch {
                            UpdateMandatoryRefreshCoroutine2(this@IrisConfigurationViewModel, true).run()
                        }
                        stateLiveData.value = ConnectionState.ReadyState
                    }
                    is ApiResult.HttpError -> {
                        // The HTTP error message is passed to the state for display.
                        stateLiveData.value =
                            ConnectionState.ConfigurationApiError(configureProductResult.message!!)
                    }
                    is ApiResult.ExceptionResult -> {
                        stateLiveData.value =
                            ConnectionState.ConfigurationApiError(resources.getString(R.string.network_error_not_reachable))
                    }
                }
            }
        }
    }

    // True when the selected security mode has the id 0
    fun isPasswordRequired(): Boolean {
        // A null securityMode compares null with 0, which gives false, so no password is required.
        return securityMode?.id == 0
    }

    // Only checked when isPasswordRequired() holds; otherwise the text is always accepted
    fun validatePassword(password: String, showError: Boolean): Boolean {
        // For example, with a mode id of 0 an empty password emits EmptyPassword(showError) and
        // returns false, while "abc" emits Submitted and returns true. With an id of 1 the result
        // is true and no event is emitted.
        return if (isPasswordRequired()) {
            if (password.isEmpty()) {
                eventLiveData.value = PasswordState.EmptyPassword(showError)
                return false
            } else {
                eventLiveData.value = PasswordState.Submitted
            }
            true
        } else {
            true
        }
    }

    /**
     * Unlike validatePassword, this check always runs. An empty value emits EmptySSID and returns
     * false, and anything else emits Changed.
     */
    fun validateSsid(ssid: String, showError: Boolean): Boolean {
        if (ssid.isEmpty()) {
            eventLiveData.value = PasswordState.EmptySSID(showError)
            return false
        } else {
            eventLiveData.value = PasswordState.Changed
        }
        return true
    }

    fun disconnectHelper() {
        if (::communicationHelper.isInitialized) {
            // Guarding on isInitialized means onCleared does nothing if no helper was ever
            // assigned.
            communicationHelper.destroy()
        }
    }

    private companion object {
        const val TAG = "IrisConfigurationViewModel"
    }

}
