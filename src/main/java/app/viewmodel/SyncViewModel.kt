/*
 * Holds repositories and a delete-product state flow, and removes the locally paired device for a
 * product when that product's name contains IMAGINA.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.data.MyProduct
import app.network.ApiUtil
import app.repository.MyProductServiceHolder
import app.state.DeleteProductState
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.ImaginaDbRepository
import kotlinx.coroutines.flow.MutableStateFlow

class SyncViewModel constructor(
    val dataStoreRepository: DataStoreRepository,
    val settingsRepository: MyProductsDbRepository,
    val networkRepository: MyProductServiceHolder,
    val state: MutableStateFlow<DeleteProductState>,
    val apiUtil: ApiUtil,
    val repository: ImaginaDbRepository
) : ViewModel() {

    lateinit var resources: Resources
    private val _state = state



    suspend fun syncUserData(deviceId: String) {
        // setProfile must be called first, or the !! throws. A null product name, or one without
        // the uppercase text IMAGINA, returns early.
        if (profile!!.productName?.contains("IMAGINA") != true)
            return

        // deviceId must parse as an Int, or toInt throws NumberFormatException before any lookup
        // happens.
        val pairedDevice = repository.deviceDao.getDeviceByAssetsId(deviceId.toInt())?.deviceId
             repository.deviceDao.deleteDevice(pairedDevice)

    }
     private var profile: MyProduct? = null
     fun setProfile(product: MyProduct) {
        this.profile = product
    }

}
