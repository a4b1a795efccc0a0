/*
 * Defines the closed set of events raised by the scan, warranty, dealer form, CRM, location,
 * product, battery, support request and country list flows. Each case is either a stateless
 * singleton object or a data class carrying a message, a flag or a scanned product. Because the
 * hierarchy is sealed, an exhaustive when over it must handle every case.
 */
package app.state

import com.lorriro.smart.webservice.scan.ScanProduct

sealed class ScanEvent {
    object Idle : ScanEvent()
    object Reset : ScanEvent()

    data class WarrantyImageUpdateError(val message: String) : ScanEvent()
    object WarrantyImageUpdated : ScanEvent()
    object WarrantyLoading : ScanEvent()
    object WarrantySubmitted : ScanEvent()
    object WarrantyReset : ScanEvent()
    object WarrantyCleared : ScanEvent()

    /**
     * Each validation event's showEmptyError flag says whether the empty-field error should be
     * displayed; only EmptyDealerName and EmptyDealerContact default it to false.
     */
    data class EmptyCountryName(val showEmptyError: Boolean) : ScanEvent()
    data class InvalidDealerName(val showEmptyError: Boolean) : ScanEvent()
    data class InvalidDealerContact(val showEmptyError: Boolean) : ScanEvent()
    data class EmptyDealerName(val showEmptyError: Boolean = false) : ScanEvent()
    data class EmptyDealerContact(val showEmptyError: Boolean = false) : ScanEvent()
    data class EmptyPurchaseDate(val showEmptyError: Boolean) : ScanEvent()
    data class EmptyNickName(val showEmptyError: Boolean) : ScanEvent()
    data class EmptyTimeZone(val showEmptyError: Boolean) : ScanEvent()

    object ConfigurationSuccess : ScanEvent()
    data class ConfigurationApiError(val message: String) : ScanEvent()
    /**
     * Unlike most error events, this message is nullable, as is the one in ProductNotSupported,
     * which defaults to null.
     */
    data class CrmSubmissionError(val message: String?) : ScanEvent()
    object CrmSubmissionSuccess : ScanEvent()
    object CrmSubmissionLoading : ScanEvent()
    object Submitted : ScanEvent()
    object Cleared : ScanEvent()

    // Location events
    object LocationFetching : ScanEvent()
    /**
     * Coordinates arrive as nullable strings, so a success event can still lack a latitude or a
     * longitude, and consumers must check both.
     */
    data class LocationFetchingSuccess(val latitude: String?, val longitude: String?) : ScanEvent()

    object Loading : ScanEvent()



    // Product scan events
    object ProductScanning : ScanEvent()
    object ProductLookup : ScanEvent()
    data class ProductSpecificValidationError(val message: String) : ScanEvent()
    object ProductAdded : ScanEvent()
    data class AddProductError(val message: String) : ScanEvent()
    object ProductCleared : ScanEvent()
    data class ProductScanError(val message: String) : ScanEvent()
    /**
     * Panel and battery success events carry the scanned ScanProduct itself.
     */
    data class PanelScanSuccess(val product: ScanProduct) : ScanEvent()
    data class PanelScanError(val message: String) : ScanEvent()

    object BatteryScanIdle : ScanEvent()
    data class BatteryScanSuccess(val product: ScanProduct) : ScanEvent()
    data class BatteryScanError(val message: String) : ScanEvent()

    data class ProductNotSupported(val message: String? = null) : ScanEvent()

    object EmptyWebSRNumber : ScanEvent()
    object SupportRequestSent : ScanEvent()
    data class SubmitSupportRequestApiError(val message: String) : ScanEvent()
    object SupportRequestLoading : ScanEvent()

    // Country List events
    object CountryListEmpty : ScanEvent()
    data class CountryListApiError(val message: String) : ScanEvent()
}
