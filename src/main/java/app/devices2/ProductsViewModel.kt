/*
 * Passes its thirteen constructor dependencies straight through to BaseViewModel and adds no state
 * of its own. The onStart and onStop lifecycle hooks are overridden with empty bodies, so those
 * calls do nothing here.
 */
package app.devices2

import app.network.ApiUtil
import app.repository.MyProductServiceHolder
import app.repository.UserRepository
import app.service.NetworkChecker
import app.viewmodel.BaseViewModel
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.ProductDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The arguments go to BaseViewModel by position, so their order here must match the order of its
 * constructor parameters.
 */
class ProductsViewModel(
    apiUtil: ApiUtil,
    myProductServiceHolder: MyProductServiceHolder,
    dataStoreRepository: DataStoreRepository,
    internetService: NetworkChecker,
    myProductsDbRepository: MyProductsDbRepository,
    productDbRepository: ProductDbRepository,
    batteryDbRepository: BatteryDbRepository,
    panelDbRepository: PanelDbRepository,
    userDbRepository: UserDbRepository,
    userRepository: UserRepository,
    talviZoDbRepository: TalviZoDbRepository,
    showAlertMessage: MutableStateFlow<Boolean>,
    userAddressDbRepository: UserAddressDbRepository,
) : BaseViewModel(
    apiUtil,
    myProductServiceHolder,
    dataStoreRepository,
    internetService,
    myProductsDbRepository,
    productDbRepository,
    batteryDbRepository,
    panelDbRepository,
    userDbRepository,
    userRepository,
    talviZoDbRepository,
    showAlertMessage,
    userAddressDbRepository
) {

    /**
     * Left empty on purpose, so starting this view model triggers no extra work beyond what the
     * base class does.
     */
    override fun onStart() {
    }

    override fun onStop() {
    }

}
