/*
 * A ViewModel base that only keeps its thirteen constructor arguments as public read-only
 * properties, so subclasses and callers reach the API helper, repositories and connectivity
 * checker directly. The showAlertMessage flow is passed in, so whoever built the view model can
 * also write it. No logic runs here.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.network.ApiUtil
import app.repository.MyProductServiceHolder
import app.repository.UserRepository
import app.service.NetworkChecker
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.ProductDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository

/**
 * Base of the product list view models: receives the product, user and connectivity sources and
 * lets a subclass act when its screen starts and stops.
 */
open class BaseViewModel(
    val apiUtil: ApiUtil,
    val myProductServiceHolder: MyProductServiceHolder,
    val dataStoreRepository: DataStoreRepository,
    val internetService: NetworkChecker,
    val myProductsDbRepository: MyProductsDbRepository,
    val productDbRepository: ProductDbRepository,
    val batteryDbRepository: BatteryDbRepository,
    val panelDbRepository: PanelDbRepository,
    val userDbRepository: UserDbRepository,
    val userRepository: UserRepository,
    val talviZoDbRepository: TalviZoDbRepository,
    val showAlertMessage: MutableStateFlow<Boolean>,
    val userAddressDbRepository: UserAddressDbRepository,
) : ViewModel() {

    /**
     * Empty by default, so an override needs no super call. BaseViewModel itself never invokes
     * this hook.
     */
    open fun onStart() {}

    /**
     * Also empty. BaseViewModel ties neither hook to its own lifecycle.
     */
    open fun onStop() {}
}
