/*
 * Builds two dashboard dependencies by hand: a Wi-Fi Direct configuration view model from the six
 * collaborators passed in, and a configuration-state flow that can serve as that view model's
 * first argument.
 */
package demo.viewmodel.dashboard

import app.network.ApiUtil
import repository.ProductConnectionDbRepository
import app.repository.ProductDataSource
import app.state.ConfigurationState
import app.viewmodel.WifiDirectConfigurationViewModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.DataStoreRepository

object DashboardModule {

    fun provideWifiDirectConfigurationViewModel(
        configurationState: MutableStateFlow<ConfigurationState>,
        preferences: ProductConnectionDbRepository,
        gson: Gson,
        apiUtil: ApiUtil,
        productDataSource: ProductDataSource,
        dataStoreRepository: DataStoreRepository
    ): WifiDirectConfigurationViewModel {
        return WifiDirectConfigurationViewModel(
            configurationState,
            preferences,
            gson,
            apiUtil,
            productDataSource,
            dataStoreRepository
        )
    }

    fun provideConfigurationState(
    ): MutableStateFlow<ConfigurationState> {
        // Starts in SocketConnecting; each call makes a new flow, so only callers handed the same
        // instance share state.
        return MutableStateFlow(ConfigurationState.SocketConnecting)
    }
}
