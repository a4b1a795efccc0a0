/*
 * Holds the add-product form's state and runs its network steps, reporting each outcome by setting
 * a ScanEvent on the shared uiState flow. submitProductDetails posts the form request; on success
 * the returned user-assets id goes to onCodeScanned, which stores it and launches the
 * warranty-image step with the file name from warrantyImagePath. uploadToS3 builds an
 * S3UploadRequest from the supplied fields and that same file, and on success launches
 * VerifyWarrantyImageStatusJob with a connect request for the stored id, so userAssetsId must be
 * set first. configureProduct and connectProduct skip their call while the state is Reset and set
 * Reset before calling, so a repeat tap during a call does nothing. fetchCoordinates caches the
 * first location fix it gets.
 */
package app.viewmodel

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.data.BatteryBrand
import app.data.ProductCategory
import app.data.VgPanelBrand
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.network.ApiResult
import app.network.ApiUtil
import app.network.UploadApiResult
import app.repository.AddProductCall
import app.repository.ConnectProductCall
import app.repository.ProductDataSource
import app.repository.S3UploadRepository
import app.repository.SupportRepository
import app.state.ScanEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.Gson
import com.lorriro.smart.webservice.addproduct.ComponentItem
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smart.webservice.product.ConnectProductRequest
import com.lorriro.smart.webservice.scan.ScanProduct
import com.lorriro.smart.webservice.upload.S3UploadRequest
import com.lorriro.smart.webservice.user.ImageUploadResponse
import com.lorriro.smartv2.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.ProductDbRepository

/**
 * uiState and resources are plain constructor parameters here, not properties, so the method
 * bodies below reach them through the members inherited from AddEditViewModel.
 */
@HiltViewModel
class AddProductViewModel @Inject constructor(
    val productRepository: ProductDataSource,
    uiState: MutableStateFlow<ScanEvent>,
    val apiUtil: ApiUtil,
    val productDbRepository: ProductDbRepository,
    val dataStoreRepository: DataStoreRepository,
    resources: Resources,
    val sessionStore: ConfigurationDbRepository,
    val s3UploadRepository: S3UploadRepository,
    val gson: Gson,
    private val locationClient: FusedLocationProviderClient,
    val configurationRepository: SupportRepository
) : AddEditViewModel(uiState, productRepository, sessionStore, dataStoreRepository, apiUtil, resources, gson) {
    var product: ProductCategory? = null
    /**
     * Path of the chosen warranty image; isEditMode treats the form as incomplete while it is null
     * or empty, and both onCodeScanned and uploadToS3 open a File on it.
     */
    var warrantyImagePath: String? = null

    var serialImage: BottomSheetSelectionItem? = null
    var receiptImage: BottomSheetSelectionItem? = null
    var warrantyImage: BottomSheetSelectionItem? = null
    var productImage: BottomSheetSelectionItem? = null
    var scannedProduct: ScanProduct? = null
    var productNumber: String? = null
    /**
     * Set by onCodeScanned from the id the submit call returns; connectProduct and uploadToS3
     * dereference it with !!, so they must run after that.
     */
    var userAssetsId: String? = null
    var productSerial: String? = null
    var deviceSerial: String? = null
    var dealerName: String? = null
    var dealerContact: String? = null
    var warrantyRequired = false
    /**
     * Stored as text once a fix arrives; while both are non-null, fetchCoordinates reports them
     * again instead of asking for a new location.
     */
    var latitude: String? = null
    var longitude: String? = null
    var configMode: String? = null
    /**
     * Copied from addProductRequest when onCodeScanned runs.
     */
    var gmtOffset: String? = null

    /** The battery and panel brands the data sync stored, for the inverter form's brand pickers. */
    val batteryBrandList: List<BatteryBrand>
        get() = runBlocking { withContext(Dispatchers.IO) { sessionStore.batteryBrandDao.getAllBrands() } }
    /**
     * Has no backing field, so like batteryBrandList it reads the table again on every access.
     */
    val panelBrandList: List<VgPanelBrand>
        get() = runBlocking { withContext(Dispatchers.IO) { sessionStore.panelBrandDao.getAll() } }

    var componentItems = mutableListOf<ComponentItem>()

    var selectedComponents = mutableListOf<ComponentItem>()
    var canAddComponents = true
    var hasWarrantyImage = true

    /**
     * These overrides read scannedProduct, giving 0 or an empty string before any product has been
     * scanned.
     */
    override fun getTitleRes(): Int = scannedProduct?.battery ?: 0
    override fun getMaxLength(): Int = scannedProduct?.productCategory?.categoryId ?: 0
    override fun getProductType(): String = scannedProduct?.productName ?: ""

    /**
     * Returns canAddComponents as it stands.
     */
    override fun isReadOnly(): Boolean = canAddComponents
    /**
     * Checks run in a fixed order and return at the first failure, so only that validator's event
     * is emitted. Every validator is called with showError set to true.
     */
    override fun isEditMode(): Boolean {
        // Worked example: with nickname, date and dealer details filled in but warrantyImagePath
        // null, the four checks pass, WarrantyReset is emitted and false is returned without
        // checking country or time zone.
        if (!validateNickName(addProductRequest?.productNickName,
                true
            )
        ) return false
        if (!validatePurchaseDate(
                addProductRequest?.purchaseDate,
                true
            )
        ) return false
        if (!validateDealerName(addProductRequest?.dealerName, true)) return false
        if (!validateDealerNumber(addProductRequest?.dealerContact, true)) return false
        // Set on every pass that gets past the dealer checks, so it overwrites the state earlier
        // checks left, such as ProductAdded from validatePurchaseDate.
        uiState.value =
            if (warrantyImagePath?.isNotEmpty() == true) ScanEvent.WarrantyCleared else ScanEvent.WarrantyReset
        // The form is only valid once a warranty image has been chosen
        if (warrantyImagePath?.isNotEmpty() == true) {
            if (!validateCountry(addProductRequest?.countryName, true)) return false
            if (!validateTimeZone(addProductRequest?.timeZone, true)) return false
            return true
        }
        return false
    }

    /**
     * Needs both the flag and an actual warranty image selection.
     */
    override fun isFormValid(): Boolean = hasWarrantyImage && warrantyImage != null
    /**
     * Null and empty both fail; a passing date also sets ProductAdded, so this check changes the
     * UI state either way.
     */
    fun validatePurchaseDate(purchaseDate: String?, showError: Boolean): Boolean {
        if (purchaseDate.isNullOrEmpty()) {
            uiState.value = ScanEvent.EmptyPurchaseDate(showError)
            return false
        }
        uiState.value = ScanEvent.ProductAdded
        return true
    }

    /**
     * Called by submitProductDetails with the new id; it records the id and gmtOffset, then passes
     * only the last path segment to warrantyImageCoroutine, e.g. "/data/files/bill.jpg" gives
     * "bill.jpg".
     */
    override fun onCodeScanned(userAssetsId: String) {
        this.userAssetsId = userAssetsId
        gmtOffset = addProductRequest?.gmtOffset
        Logger2.debug("AddProductViewModel", "updateWarrantyImage")
        val warrantyFile = File(warrantyImagePath)
        val warrantyFileName: String = warrantyFile.name
        Logger2.debug("AddProductViewModel", "Warranty Image : Filename :" + warrantyFileName)
        viewModelScope.launch {
            warrantyImageCoroutine(warrantyFileName)
        }
    }

    fun configureProduct(request: ConfigureProductRequest) {
        with(uiState) {
            // Works as a busy guard: while a call is running the state is Reset, so a second call
            // returns without launching anything.
            if (value !is ScanEvent.Reset) {
                viewModelScope.launch {
                    Logger2.debug(
                        "AddProductViewModel",
                        "Configure Product Request : " + gson.toJson(
                            request
                        )
                    )
                    // Set before the request goes out so later calls see the busy state; each
                    // result branch then replaces it.
                    value = ScanEvent.Reset
                    when (val errorState = apiUtil.safeApiCall {
                        productRepository.configureProduct(request)
                    }) {
                        is ApiResult.SuccessResult -> {
                            // Marks the my-products list for a fresh fetch; launched on its own,
                            // so the success event is set without waiting for the store write.
                            viewModelScope.launch { dataStoreRepository.setMandatoryMyProductsApiCall(true) }
                            value = ScanEvent.ConfigurationSuccess
                        }

                        is ApiResult.HttpError -> {
                            // Server errors show the response's message, while an ExceptionResult
                            // falls back to the generic unreachable-network text.
                            value =
                                ScanEvent.ConfigurationApiError(
                                    errorState.message!!
                                )
                        }

                        is ApiResult.ExceptionResult -> {
                            value = ScanEvent.ConfigurationApiError(
                                resources.getString(R.string.network_error_not_reachable)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Same guard-then-Reset pattern as configureProduct, but the call runs on the IO dispatcher
     * through ConnectProductCall and outcomes map to CRM submission events; userAssetsId must
     * already be set or building the request throws.
     */
    fun connectProduct() {
        val request = ConnectProductRequest(userAssetsId!!)
        with(uiState) {
            if (value !is ScanEvent.Reset) {
                viewModelScope.launch {
                    Logger2.debug(
                        "AddProductViewModel",
                        "Connect Product Request : " + gson.toJson(
                            request
                        )
                    )
                    value = ScanEvent.Reset
                    when (val errorState =
                        apiUtil.safeApiCall {
                            withContext(Dispatchers.IO) { ConnectProductCall(productRepository, request)() }
                        }
                    ) {

                        is ApiResult.SuccessResult -> {
                            viewModelScope.launch { dataStoreRepository.setMandatoryMyProductsApiCall(true) }
                            value = ScanEvent.CrmSubmissionSuccess
                        }

                        is ApiResult.HttpError -> {
                            value = ScanEvent.CrmSubmissionError(
                                errorState.message
                            )
                        }

                        is ApiResult.ExceptionResult -> {
                            value = ScanEvent.CrmSubmissionError(
                                resources.getString(R.string.network_error_not_reachable)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The permission lint is suppressed, so callers must hold location permission before calling
     * this.
     */
    @SuppressLint("MissingPermission")
    fun fetchCoordinates() {
        if (latitude != null && longitude != null) {
            uiState.value = ScanEvent.LocationFetchingSuccess(latitude, longitude)
        } else {
            // Cleared marks that a fetch has started; the coroutine then ends in either
            // LocationFetchingSuccess or Submitted.
            uiState.value = ScanEvent.Cleared
            viewModelScope.launch(Dispatchers.IO) {
                // Any failure of the location task becomes null and is handled the same as getting
                // no fix.
                val location = try {
                    locationClient.getCurrentLocation(
                        Priority.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token
                    ).await()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so clearing viewModelScope stops the coroutine
                    // instead of being reported as a missing fix.
                    throw e
                } catch (e: Exception) {
                    null
                }
                location?.let {
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()
                    uiState.value = ScanEvent.LocationFetchingSuccess(latitude, longitude)
                } ?: run {
                    // Here Submitted means no location could be obtained.
                    uiState.value = ScanEvent.Submitted
                }
            }
        }
    }

    /**
     * Clears only these fields; the dealer values in addProductRequest that isEditMode validates
     * stay as they are.
     */
    fun clearDealerInfo() {
        dealerName = null
        dealerContact = null
    }

    /** Sends the product's details (POST v1/product/submit-product-details), then the warranty bill for the new product's id. */
    suspend fun submitProductDetails() {
        // Loading shows first; on success control passes to onCodeScanned, so this method sets no
        // success event itself.
        uiState.value = ScanEvent.Loading
        // addProductRequest must be non-null by now or the !! throws inside safeApiCall.
        when (val result = apiUtil.safeApiCall { withContext(Dispatchers.IO) { AddProductCall(productRepository, addProductRequest!!).fetch() } }) {
            is ApiResult.SuccessResult -> onCodeScanned(result.value.data.userAssetsId.toString())
            is ApiResult.HttpError -> uiState.value = ScanEvent.AddProductError(result.message)
            is ApiResult.ExceptionResult -> uiState.value =
                ScanEvent.AddProductError(resources.getString(R.string.network_error_not_reachable))
        }
    }

    /**
     * Copies the presigned POST fields from the response into S3UploadRequest along with the local
     * warranty file; all arguments are positional, so their order must match that constructor.
     */
    suspend fun uploadToS3(uploadDetails: ImageUploadResponse.ImageUploadDetails) {
        Logger2.debug("AddProductViewModel", "uploadToS3")
        val uploadURL = uploadDetails.url
        val bucket = uploadDetails.fields.bucket
        val xAmzAlgorithm = uploadDetails.fields.xAmzAlgorithm
        val xAmzCredential = uploadDetails.fields.xAmzCredential
        val xAmzDate = uploadDetails.fields.xAmzDate
        val xAmzSecurityToken = uploadDetails.fields.xAmzSecurityToken
        val key = uploadDetails.fields.key
        val policy = uploadDetails.fields.policy
        val xAmzSignature = uploadDetails.fields.xAmzSignature
        val file =
            File(warrantyImagePath)
        val uploadRequest =
            S3UploadRequest(
                uploadURL,
                bucket,
                xAmzAlgorithm,
                xAmzCredential,
                xAmzDate,
                xAmzSecurityToken,
                key,
                policy,
                xAmzSignature,
                file
            )
        // The upload's outcome arrives as an UploadApiResult with success, error and exception
        // cases.
        when (val errorState = apiUtil.safeUploadApiCall {
            s3UploadCoroutine(
                uploadRequest
            )
        }) {
            is UploadApiResult.SuccessResult -> {
                Logger2.debug("AddProductViewModel", "uploadToS3 Success")
                // Built from the id onCodeScanned stored; the verification job gets this view
                // model and the request, and runs in viewModelScope.
                var connectProductRequest = ConnectProductRequest(userAssetsId!!)

                viewModelScope.launch {
                    VerifyWarrantyImageStatusJob(
                        this@AddProductViewModel,
                        connectProductRequest
                    )()
                }
            }

            is UploadApiResult.ErrorResult -> {
                // The error object is shown through its toString text.
                uiState.value = ScanEvent.WarrantyImageUpdateError(
                    errorState.error.toString()
                )
            }

            is UploadApiResult.ExceptionResult -> {
                uiState.value = ScanEvent.WarrantyImageUpdateError(
                    resources.getString(R.string.network_error_not_reachable)
                )
            }
        }
    }
}
