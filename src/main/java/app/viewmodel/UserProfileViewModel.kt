/*
 * Holds the profile and product-assistance data for the profile screen. loadProductItems fills
 * _productItems once from the configuration database, pairing each assistance entry with its
 * category models. applyProfile saves a server profile and its addresses, then reloads profile
 * from the database. profile and resources are lateinit and must be assigned before they are read.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.data.VgUser
import app.model.UserAssistanceData
import app.network.ApiUtil
import app.repository.UserRepository
import app.state.ProfileState2
import app.state.ProgressState
import com.lorriro.smart.webservice.user.ProfileResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository

class UserProfileViewModel(
    val userRepository: UserDbRepository,
    val apiUtil: ApiUtil,
    val profileService: UserRepository,
    private val addressRepository: UserAddressDbRepository,
    val dataStoreRepository: DataStoreRepository,
    private val productsState: MutableStateFlow<ProfileState2>,
    private val configurationDbRepository: ConfigurationDbRepository,
    val batteryState: MutableStateFlow<ProgressState>
) : ViewModel() {

    val state = productsState

    val batteryStateFlow = batteryState
    val _productItems = ArrayList<UserAssistanceData>()

    lateinit var profile: VgUser
    lateinit var resources: Resources

    suspend fun loadProductItems() {
        // Returns early once the list is filled, so repeated calls add no duplicates; an empty
        // database result leaves the list empty, and the next call tries again after the delay.
        if (_productItems.isNotEmpty()) return
        delay(1000L)
        val assistanceList = configurationDbRepository.userAssistanceDao.getAll()
        assistanceList.forEach { assistance ->
            val modelList = assistance.categoryId?.let { categoryId ->
                configurationDbRepository.userAssistanceModelDao.fetchModels(categoryId.toInt())
            }
            // Entries whose categoryId is null get no model list and are left out.
            modelList?.let { _productItems.add(UserAssistanceData(assistance, it)) }
        }
    }

    suspend fun applyProfile(response: ProfileResponse) {
        val vgUser = response.convertToVgUser()
        userRepository.saveUser(vgUser)
        val addressList = response.userAddresses
        addressRepository.saveAllAddress(addressList)
        // Reads the user back after saving, so profile holds what the database stored.
        profile = userRepository.getUser()
    }
}
