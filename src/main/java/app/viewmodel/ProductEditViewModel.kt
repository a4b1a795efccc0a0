/*
 * Edit-screen counterpart of AddEditViewModel for a product already stored locally.
 * getMyProductByUserAssetsId must run first, since most overrides read myProduct, which it loads
 * by id. The overrides then derive the title, length limit, product type and validity from that
 * record and from addProductRequest.
 */
package app.viewmodel

import android.content.res.Resources
import app.network.ApiUtil
import app.repository.ProductDataSource
import app.state.ScanEvent
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import repository.local.BatteryDbRepository
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

class ProductEditViewModel @Inject constructor(
    uiState: MutableStateFlow<ScanEvent>,
    val productRepository: ProductDataSource,
    configurationRepository: ConfigurationDbRepository,
    val dataStoreRepository: DataStoreRepository,
    val apiUtil: ApiUtil,
    resources: Resources,
    gson: Gson,
    val myProductsDbRepository: MyProductsDbRepository,
    private val assetRepository: BatteryDbRepository
) : AddEditViewModel(
    uiState,
    productRepository,
    configurationRepository,
    dataStoreRepository,
    apiUtil,
    resources,
    gson
) {
    var userAssetsId: String? = null
    var isLoading = false
    var isEditable = true
    /**
     * Throws NullPointerException when no stored product has this id.
     */
    suspend fun getMyProductByUserAssetsId(id: Int) {
        myProduct = myProductsDbRepository.dao.getByUserAssetsId(id)!!
    }

    fun getSelectedProduct() = myProduct

    override fun onCodeScanned(userAssetsId: String) {
        // Intentionally left empty.
    }

    override fun isEditMode(): Boolean {
        // True only if all five fields pass their validators in mode true; && stops at the first
        // failure, and a null addProductRequest hands null to each validator.
        return validateNickName(
            addProductRequest?.productNickName,
            true
        ) && validateDealerName(
            addProductRequest?.dealerName,
            true
        ) && validateDealerNumber(
            addProductRequest?.dealerContact,
            true
        ) && validateCountry(addProductRequest?.countryName, true) && validateTimeZone(
            addProductRequest?.timeZone, true
        )
    }

    override fun getTitleRes(): Int {
        // Blocks the calling thread until the IO query finishes. Example: 3 stored batteries gives
        // 3; 0 gives myProduct.batteryCount, or 1 when that is null.
        val batteryCount = runBlocking {
            withContext(Dispatchers.IO) {
                assetRepository.batteryDao.getBatteriesByUserAssetsId(myProduct.userAssetsId).size
            }
        }
        return if (batteryCount != 0) batteryCount else myProduct?.batteryCount ?: 1
    }

    override fun isReadOnly(): Boolean {
        // Read-only whenever no load is in progress.
        return (!isLoading)
    }

    override fun getMaxLength(): Int {
        // 0 when there is no category, as in AddProductViewModel.
        return myProduct.categoryId ?: 0
    }

    override fun getProductType(): String {
        return myProduct?.productName ?: ""
    }

    override fun isFormValid(): Boolean {
        // Validity is only the isEditable flag, which is true by default.
        return  isEditable
    }
}
