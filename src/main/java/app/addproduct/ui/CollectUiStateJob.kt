/*
 * Renders the add-product view model's ScanEvent state onto AddProductDetailsFragment.
 * collectUiState collects uiState only while the fragment is started, and hands every event to
 * UiStateRenderer. Its emit maps each event to UI work: dismissing the progress dialog, setting or
 * clearing field errors, moving focus, showing dialogs or snackbars, or navigating. A few branches
 * write back to the view model, either through setIdle or by assigning uiState.value directly, so
 * the renderer and the view model share that state. Events without a branch fall through to a
 * no-op.
 */
package app.addproduct.ui

import androidx.lifecycle.whenStarted
import app.logging.Logger2
import app.state.ScanEvent
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the view model's UI state and renders it on the fragment.
 */
class CollectUiStateJob(
    private val fragment: AddProductDetailsFragment
) {
    /**
     * Does not return until the collection inside it ends or the calling coroutine is cancelled.
     */
    suspend fun collectUiState() {
        // whenStarted runs the block only while the fragment's lifecycle is at least STARTED,
        // pauses it below that and cancels it when the lifecycle is destroyed, so views are not
        // touched while the fragment is stopped.
        fragment.whenStarted {
            // A new renderer is made per call and holds only the fragment, so each event is
            // rendered against that fragment's current binding and dialogs.
            fragment.addProductViewModel.uiState.collect(UiStateRenderer(fragment))
        }
    }

    /**
     * Keeps no state of its own, so each event is handled without regard to the one before it.
     */
    private class UiStateRenderer(
        private val fragment: AddProductDetailsFragment
    ) : FlowCollector<ScanEvent> {

        override suspend fun emit(value: ScanEvent) {
            // The Empty and Invalid branches share one shape: clear the errors on the other form
            // fields, set the field's own error text only when showEmptyError is true, and request
            // focus on that field. For example, EmptyNickName with showEmptyError false only
            // focuses the nick name field and clears the others.
            when (value) {
                is ScanEvent.AddProductError -> {
                    // Error outcomes end any loading: the progress dialog is dismissed first, then
                    // the message is shown.
                    fragment.progressDialog.dismiss()
                    fragment.showErrorDialog(value.message)
                }
                is ScanEvent.BatteryScanIdle -> {
                    Logger2.debug("AddProductDetailsFragment", "AddProductSuccess")
                }
                is ScanEvent.CountryListApiError -> {
                    fragment.progressDialog.dismiss()
                    val title = fragment.getString(R.string.country_list_not_available)
                    val subtitle = value.message
                    // The title is a fixed string resource, and the subtitle is the error's own
                    // message.
                    fragment.vgSnackbar.showMessage(title, subtitle, R.drawable.ic_alert_round)
                    // Each such error installs a new retry handler, replacing whatever onRetry
                    // held before.
                    fragment.vgSnackbar.onRetry = ConditionalNavigateHandler(fragment)
                    // The view model is set idle only after the error has been displayed.
                    fragment.addProductViewModel.setIdle()
                }
                // An empty country list is not shown as an error: the dialog closes, showCountry
                // and then updateTimeZone run, and the view model is set idle as in the API error
                // branch.
                ScanEvent.CountryListEmpty -> {
                    fragment.progressDialog.dismiss()
                    fragment.showCountry()
                    fragment.updateTimeZone()
                    fragment.addProductViewModel.setIdle()
                }
                is ScanEvent.CrmSubmissionLoading -> {
                    fragment.binding.tlDealerNumber.error = null
                }
                is ScanEvent.EmptyCountryName -> {
                    if (value.showEmptyError) {
                        fragment.binding.tlCountry.error = fragment.getString(R.string.select_your_country)
                    }
                    fragment.binding.etCountry.requestFocus()
                    fragment.binding.tlDealerName.error = null
                    fragment.binding.tlNickName.error = null
                    fragment.binding.tlDealerNumber.error = null
                    fragment.binding.tlTimeZone.error = null
                }
                is ScanEvent.EmptyDealerContact -> {
                    // Unlike the other Empty branches, this one never sets error text for the
                    // dealer contact; it only clears the other fields and focuses this one.
                    fragment.binding.tlNickName.error = null
                    fragment.binding.tlPurchaseDate.error = null
                    fragment.binding.tlDealerName.error = null
                    fragment.binding.tlCountry.error = null
                    fragment.binding.tlTimeZone.error = null
                    fragment.binding.etDealerNumber.requestFocus()
                }
                is ScanEvent.EmptyDealerName -> {
                    // Same shape as the contact branch: focus only, with no error text of its own.
                    fragment.binding.tlNickName.error = null
                    fragment.binding.tlPurchaseDate.error = null
                    fragment.binding.tlDealerNumber.error = null
                    fragment.binding.tlCountry.error = null
                    fragment.binding.tlTimeZone.error = null
                    fragment.binding.etDealerName.requestFocus()
                }
                is ScanEvent.EmptyNickName -> {
                    if (value.showEmptyError) {
                        fragment.binding.tlNickName.error = fragment.getString(R.string.enter_nick_name)
                    }
                    fragment.binding.etNickName.requestFocus()
                    fragment.binding.tlDealerName.error = null
                    fragment.binding.tlPurchaseDate.error = null
                    fragment.binding.tlDealerNumber.error = null
                    fragment.binding.tlCountry.error = null
                    fragment.binding.tlTimeZone.error = null
                }
                is ScanEvent.EmptyPurchaseDate -> {
                    if (value.showEmptyError) {
                        fragment.binding.tlPurchaseDate.error = fragment.getString(R.string.enter_purchase_date)
                    }
                    fragment.binding.etPurchaseDate.requestFocus()
                    fragment.binding.tlDealerName.error = null
                    fragment.binding.tlNickName.error = null
                    fragment.binding.tlDealerNumber.error = null
                    fragment.binding.tlCountry.error = null
                    fragment.binding.tlTimeZone.error = null
                }
                is ScanEvent.EmptyTimeZone -> {
                    if (value.showEmptyError) {
                        fragment.binding.tlTimeZone.error = fragment.getString(R.string.select_your_timezone)
                    }
                    // Like EmptyCountryName, this branch leaves the purchase date error as it was.
                    fragment.binding.etTimeZone.requestFocus()
                    fragment.binding.tlDealerName.error = null
                    fragment.binding.tlNickName.error = null
                    fragment.binding.tlDealerNumber.error = null
                    fragment.binding.tlCountry.error = null
                }
                // Idle only clears the country error; other field errors stay as last set.
                ScanEvent.Idle -> {
                    fragment.binding.tlCountry.error = null
                }
                is ScanEvent.ProductAdded -> {
                    // Stores the trimmed purchase date text on the pending request. If
                    // addProductRequest is null, the safe call skips the write and only the error
                    // is cleared.
                    fragment.addProductViewModel.addProductRequest?.purchaseDate = androidx.activity.SharedHelpers.trimmedText(fragment.binding.etPurchaseDate)
                    fragment.binding.tlPurchaseDate.error = null
                }
                is ScanEvent.InvalidDealerName -> {
                    fragment.binding.tlNickName.error = null
                    fragment.binding.tlPurchaseDate.error = null
                    fragment.binding.tlDealerNumber.error = null
                    fragment.binding.tlCountry.error = null
                    fragment.binding.tlTimeZone.error = null
                    // Here the other errors are cleared before this field's error is set, the
                    // reverse order of the Empty branches; the screen ends up the same.
                    if (value.showEmptyError) {
                        fragment.binding.tlDealerName.error = fragment.getString(R.string.enter_valid_name)
                    }
                    fragment.binding.etDealerName.requestFocus()
                }
                is ScanEvent.InvalidDealerContact -> {
                    fragment.binding.tlNickName.error = null
                    fragment.binding.tlPurchaseDate.error = null
                    fragment.binding.tlDealerName.error = null
                    fragment.binding.tlCountry.error = null
                    fragment.binding.tlTimeZone.error = null
                    if (value.showEmptyError) {
                        fragment.binding.tlDealerNumber.error = fragment.getString(R.string.enter_valid_phone)
                    }
                    fragment.binding.etDealerNumber.requestFocus()
                }
                is ScanEvent.Loading -> {
                    fragment.binding.tlDealerName.error = null
                }
                is ScanEvent.LocationFetching -> {
                    fragment.binding.tlNickName.error = null
                }
                is ScanEvent.Reset -> {
                    // Reset only changes the progress dialog's title; the dialog is neither shown
                    // nor dismissed here.
                    fragment.progressDialog.updateTitle("")
                }
                ScanEvent.SupportRequestLoading -> {
                    fragment.binding.tlTimeZone.error = null
                }
                is ScanEvent.WarrantyCleared -> {
                }
                is ScanEvent.WarrantyImageUpdateError -> {
                    fragment.progressDialog.dismiss()
                    fragment.showErrorDialog(null)
                }
                is ScanEvent.WarrantyImageUpdated -> {
                    fragment.progressDialog.dismiss()
                    // A null scanned product or product name gives null, which fails the == true
                    // test below.
                    val productName = fragment.addProductViewModel.scannedProduct?.productName
                    // The match is case-sensitive. A name such as "IMAGINA 2" goes to CRM
                    // submission, while "Imagina 2" or a null name goes to the configuration
                    // instructions.
                    if (productName?.contains("IMAGINA", ignoreCase = false) == true) {
                        fragment.navigate(
                            R.id.action_AddProductDetailsFragment_to_AddProductCrmSubmissionFragment
                        )
                    } else {
                        fragment.navigate(
                            R.id.action_AddProductDetailsFragment_to_AddProductConfigurationInstructionFragment
                        )
                    }
                }
                is ScanEvent.WarrantyReset -> {
                    // Writes WarrantySubmitted to the shared state from inside the collector, so
                    // the collector moves on to that event, which reaches only the no-op else.
                    fragment.addProductViewModel.uiState.value = ScanEvent.WarrantySubmitted
                    fragment.progressDialog.dismiss()
                    fragment.showSnackbar(fragment.getString(R.string.warranty_image_not_selected))
                }
                is ScanEvent.ProductSpecificValidationError -> {
                    // Likewise moves the state to ProductLookup, which also falls to the no-op
                    // else, before the dialog closes and the message is shown.
                    fragment.addProductViewModel.uiState.value = ScanEvent.ProductLookup
                    fragment.progressDialog.dismiss()
                    fragment.showSnackbar(value.message)
                }
                // Remaining events need no UI change here.
                else -> {
                }
            }
        }
    }
}
