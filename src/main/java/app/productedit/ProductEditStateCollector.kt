/*
 * Turns each ScanEvent from the edit view model into changes on the edit fragment: field errors,
 * focus, progress and message dialogs, and time zone setup. collectUiStates collects uiState
 * inside whenStarted, so handling is tied to the fragment's lifecycle. Validation events set or
 * clear errors on the input layouts and move focus to the failing field, while result events
 * dismiss the progress dialog and open a success or error dialog. Most branches end with
 * viewModel.setIdle(), and the binding, view model and dialogs are all reached through the one
 * fragment reference.
 */
package app.productedit

import androidx.lifecycle.whenStarted
import app.state.ScanEvent
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment
import com.lorriro.smartv2.R

class ProductEditStateCollector(private val fragment: ProductEditFragment) {
  /**
   * Must be called from a coroutine; whenStarted runs the block only while the fragment's
   * lifecycle is at least STARTED and suspends it otherwise.
   */
  suspend fun collectUiStates() {
    fragment.whenStarted {
      fragment.viewModel.uiState.collect { uiState: ScanEvent ->
        when (uiState) {
          is ScanEvent.Reset -> fragment.progressDialog.updateTitle("")

          is ScanEvent.EmptyNickName -> {
            // Error text appears only when the event asks for it, but focus moves to the nickname
            // field either way, and the dealer and contact errors are cleared so only this field
            // is flagged.
            if (uiState.showEmptyError) {
              val e = fragment.getString(R.string.enter_nick_name)
              fragment.binding.nickNameTextInput.setError(e)
            }
            fragment.binding.nickNameEditText.requestFocus()
            fragment.binding.dealerNameTextInput.error = null
            fragment.binding.contactNumberTextInput.error = null
            fragment.viewModel.setIdle()
          }

          is ScanEvent.LocationFetching -> {
            // Clears only the nickname error, with no message or focus change.
            fragment.binding.nickNameTextInput.error = null
            fragment.viewModel.setIdle()
          }

          is ScanEvent.InvalidDealerName -> {
            fragment.binding.nickNameTextInput.error = null
            fragment.binding.additionalDetailsTextInput.error = null
            fragment.binding.contactNumberTextInput.error = null
            // Other field errors are cleared first, so only the dealer name layout can show an
            // error when showEmptyError is set.
            if (uiState.showEmptyError) {
              val e = fragment.getString(R.string.enter_valid_name)
              fragment.binding.dealerNameTextInput.error = e
            }
            fragment.binding.dealerNameEditText.requestFocus()
            fragment.viewModel.setIdle()
          }

          is ScanEvent.EmptyDealerName -> {
            fragment.binding.nickNameTextInput.error = null
            fragment.binding.additionalDetailsTextInput.error = null
            fragment.binding.contactNumberTextInput.error = null
            if (uiState.showEmptyError) {
            }
            fragment.binding.dealerNameEditText.requestFocus()
            fragment.viewModel.setIdle()
          }

          is ScanEvent.Loading -> {
            fragment.binding.dealerNameTextInput.error = null
            fragment.viewModel.setIdle()
          }

          is ScanEvent.EmptyDealerContact -> {
            fragment.binding.nickNameTextInput.error = null
            fragment.binding.additionalDetailsTextInput.error = null
            fragment.binding.dealerNameTextInput.error = null
            if (uiState.showEmptyError) {
            }
            fragment.binding.contactNumberEditText.requestFocus()
            fragment.viewModel.setIdle()
          }

          is ScanEvent.InvalidDealerContact -> {
            fragment.binding.nickNameTextInput.error = null
            fragment.binding.additionalDetailsTextInput.error = null
            fragment.binding.dealerNameTextInput.error = null
            // Same pattern as the dealer name case: other errors cleared, phone error text only
            // when requested, focus always moved to the contact field.
            if (uiState.showEmptyError) {
              val e = fragment.getString(R.string.enter_valid_phone)
              fragment.binding.contactNumberTextInput.error = e
            }
            fragment.binding.contactNumberEditText.requestFocus()
            fragment.viewModel.setIdle()
          }

          is ScanEvent.CrmSubmissionLoading -> {
            fragment.binding.contactNumberTextInput.error = null
            fragment.viewModel.setIdle()
          }

          is ScanEvent.ProductSpecificValidationError -> {
            // handle consumption of one time event error
            fragment.viewModel.uiState.value = ScanEvent.ProductLookup
            // Closes the progress dialog before the view model's message is shown in the shared
            // dialog fragment.
            fragment.progressDialog.dismiss()
            fragment.dialogFragment.showMessage(
              title = fragment.getString(R.string.failed),
              message = uiState.message,
              iconRes = R.drawable.ic_alert_round
            )
            fragment.viewModel.setIdle()
          }

          is ScanEvent.BatteryScanIdle, is ScanEvent.ProductAdded -> {
            // Both events lead to the same success dialog, whose message names the edited product
            // from viewModel.myProduct.productName.
            fragment.progressDialog.dismiss()
            fragment.vgUpdateProductSuccessDialog.apply {
              configure(
                title = fragment.getString(R.string.product_updated),
                message = fragment.getString(
                  R.string.product_edited_successfully,
                  fragment.viewModel.myProduct.productName,
                ),
                positiveText = fragment.getString(R.string.ok),
                drawableRes = R.drawable.img_confirmation_icon,
              )
              // Made non-cancelable; pressing OK runs ProductEditSaveAction with this fragment.
              setCancelable(false)
              onPositive = ProductEditSaveAction(this@ProductEditStateCollector.fragment)
              show()
            }
            fragment.viewModel.setIdle()
          }

          is ScanEvent.AddProductError -> {
            fragment.progressDialog.dismiss()
            fragment.vgUpdateProductErrorDialog.apply {
              // A null event message falls back to the product_edit_failed string; OK runs
              // DismissErrorDialogAction.
              configure(
                title = fragment.getString(R.string.failed),
                message = uiState.message ?: fragment.getString(R.string.product_edit_failed),
                positiveText = fragment.getString(R.string.ok),
                drawableRes = R.drawable.img_alert

              )
              onPositive = DismissErrorDialogAction(this@ProductEditStateCollector.fragment)
              show()
            }
            fragment.viewModel.setIdle()
          }

          is ScanEvent.CountryListApiError -> {
            fragment.progressDialog.dismiss()
            fragment.dialogFragment.showMessage(
              title = fragment.getString(R.string.country_list_not_available),
              message = uiState.message,
              iconRes = R.drawable.ic_alert_round
            )
            fragment.dialogFragment.onRetry = NavigateBackAction(fragment = this@ProductEditStateCollector.fragment)
            fragment.viewModel.setIdle()
          }

          ScanEvent.CountryListEmpty -> {
            fragment.progressDialog.dismiss()
            fragment.showSelectedCountry()
            val selectedCountry = fragment.viewModel.getSelectedCountry()
            // The time zone field is disabled only when the country has exactly one zone: a
            // country with 1 zone locks it, one with 3 leaves it editable.
            fragment.binding.timeZoneEditText.isEnabled =
              selectedCountry.vgTimeZones.size != 1
            val state = fragment.viewModel.findSelectedState(selectedCountry)
            var t = ""
            // With a matched state its time zone fills the field; otherwise the field is
            // re-enabled even for a one-zone country, selectedStateId becomes -1 and a
            // select-your-timezone prompt is shown as text.
            if (state != null) {
              t = state.timeZone
              fragment.binding.timeZoneEditText.setText(t)
            } else {
              fragment.binding.timeZoneEditText.isEnabled = true
              fragment.viewModel.selectedStateId = -1
              t = fragment.getString(R.string.select_your_timezone)
              fragment.binding.timeZoneEditText.setText(t)
            }
            fragment.viewModel.setIdle()
          }

          // Idle only clears the country error and does not call setIdle again.
          ScanEvent.Idle -> {
            fragment.binding.countryTextInput.error = null
          }

          is ScanEvent.EmptyCountryName -> {
            if (uiState.showEmptyError) {
              val e = fragment.getString(R.string.select_your_country)
              fragment.binding.countryTextInput.error = e
            }
            // Focus moves to the country field even without error text; the other field errors are
            // cleared and setIdle is not called in this branch.
            fragment.binding.countryEditText.requestFocus()
            fragment.binding.dealerNameTextInput.error = null
            fragment.binding.nickNameTextInput.error = null
            fragment.binding.contactNumberTextInput.error = null
            fragment.binding.timeZoneTextInput.error = null
          }

          ScanEvent.SupportRequestLoading -> {
            fragment.binding.timeZoneTextInput.error = null
          }

          is ScanEvent.EmptyTimeZone -> {
            // Like the country case, focus moves to the time zone field, the other errors are
            // cleared and setIdle is not called.
            if (uiState.showEmptyError) {
              fragment.binding.timeZoneTextInput.error =
                fragment.getString(R.string.select_your_timezone)
            }
            fragment.binding.timeZoneEditText.requestFocus()
            fragment.binding.dealerNameTextInput.error = null
            fragment.binding.nickNameTextInput.error = null
            fragment.binding.contactNumberTextInput.error = null
            fragment.binding.countryTextInput.error = null
          }
          else -> {}
        }
      }
    }
  }
}
