/*
 * Maps each ScanEvent of a reconfiguration run onto the ReconfigurationFragment's UI. Reset and
 * Cleared set progress-dialog titles, LocationFetchingSuccess stores coordinates, Submitted and
 * ConfigurationApiError show error dialogs, and ConfigurationSuccess starts a success path. That
 * path either shows a success dialog or hands the product off for CRM migration. The hand-off
 * starts CrmSubmissionActivity under HomeActivity and returns the product as an activity result
 * anywhere else. Every branch reads and writes fragment members directly, so the fragment's
 * dialogs and view models must exist before events arrive.
 */
package app.product.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import app.state.ScanEvent
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ReconfigurationFlowCollector(private val fragment: ReconfigurationFragment) : FlowCollector<ScanEvent> {

    /**
     * Handles one event per call, and the work runs inside emit, so the next event is not
     * processed until this one returns, including its delay.
     */
    override suspend fun emit(value: ScanEvent) {
        when (value) {
            is ScanEvent.Reset -> {
                fragment.progressDialog.updateTitle(fragment.getString(R.string.configuring_your_product))
            }
            is ScanEvent.Cleared -> {
                fragment.progressDialog.updateTitle(fragment.getString(R.string.fetching_location))
            }
            is ScanEvent.LocationFetchingSuccess -> {
                fragment.progressDialog.dismiss()
                with(fragment.reconfigurationViewModel) {
                    latitude = value.latitude
                    longitude = value.longitude
                }
            }
            is ScanEvent.Submitted -> {
                fragment.progressDialog.dismiss()
                // Submitted is reported as a failure either way, and connectivity only picks the
                // message: location-update failure when online, no-internet otherwise.
                if (fragment.internetService.isConnected()) {
                    fragment.showConfigureErrorDialog(fragment.getString(R.string.location_update_failed), null)
                } else {
                    fragment.showConfigureErrorDialog(
                        fragment.getString(R.string.network_error_no_internet),
                        null
                    )
                }
            }
            is ScanEvent.ConfigurationSuccess -> {
                // Suspends for 5000 ms before dismissing the progress dialog, which holds back any
                // later event for that time.
                delay(5000)
                fragment.progressDialog.dismiss()
                fragment.addProductViewModel.setIdle()
                // Null counts like true here, so reconfigure = null with crmMigrateStatus = false
                // still takes the success-dialog branch. Only when both are exactly false does the
                // code go on to CRM migration.
                if (fragment.reconfigure != false || fragment._myProduct.crmMigrateStatus != false) {
                    //not migrate CRM
                    fragment.dataStoreRepository.setMandatoryMyProductsApiCall(true)
                    with(fragment.successDialog) {
                        configure(
                            title = fragment.getString(R.string.configuration_success),
                            message = fragment.getString(R.string.product_configuration_success),
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        onPositive = ReconfigurationNavigation(fragment)
                        setCancelable(false)
                        show()
                    }
                } else {
                    // open for crm migration
                    if (fragment.requireActivity() is HomeActivity) {
                        val mIntent = Intent(
                            fragment.requireActivity(),
                            CrmSubmissionActivity::class.java
                        )
                        mIntent.putExtra("user_assets_id", fragment._myProduct.userAssetsId)
                        fragment.startActivity(mIntent)
                        repeat(2){ fragment.findNavController().popBackStack() }
                    } else {
                        // Outside HomeActivity, the caller gets RESULT_OK with the product
                        // before this activity finishes.
                        fragment.requireActivity().setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra("onboarded_product", fragment._myProduct)
                        )
                        fragment.requireActivity().finish()
                    }
                }
            }
            is ScanEvent.ConfigurationApiError -> {
                // Shows the secondary view and disconnects before the error dialog appears.
                fragment.binding.secondaryView.visibility = View.VISIBLE
                fragment.reconfigurationViewModel.disconnect()
                fragment.progressDialog.dismiss()
                fragment.showConfigureErrorDialog(value.message, null)
            }
            else -> {}
        }
    }
}
