/*
 * Maps each configuration event from the configure view model's uiState flow onto the fragment's
 * progress dialog, error dialogs, device list and navigation. whenStarted gates collection on the
 * fragment lifecycle, and the collection then runs with the fragment as receiver, so its members
 * are used directly. A successful location fetch stores the coordinates on addProductViewModel. A
 * successful configuration moves on to the CRM submission screen.
 */
package app.addproduct.ui

import android.view.View
import androidx.lifecycle.whenStarted
import app.state.ScanEvent
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment
import com.lorriro.smartv2.R

internal class AddProductUiStateCollector(
    private val fragment: AddProductConfigurationFragment
) {

    /**
     * Runs until the calling coroutine is cancelled, paused while the fragment is below STARTED (behind a later
     * step); states not matched below are ignored.
     */
    suspend fun collect() {
        fragment.whenStarted { with(fragment) {
            configureViewModel.uiState.collect { state ->
                when (state) {
                    is ScanEvent.Reset -> {
                        progressDialog.updateTitle(getString(R.string.configuring_your_product))
                    }

                    is ScanEvent.Cleared -> {
                        progressDialog.updateTitle(getString(R.string.fetching_location))
                    }

                    is ScanEvent.LocationFetchingSuccess -> {
                        progressDialog.dismiss()

                        addProductViewModel.latitude = state.latitude
                        addProductViewModel.longitude = state.longitude
                    }

                    is ScanEvent.Submitted -> {
                        progressDialog.dismiss()

                        // A Submitted event is shown as a location update failure only while
                        // online. Offline, it offers a retry with the no-internet message and a
                        // null second argument instead.
                        if (internetService.isConnected()) {
                            showConfigurationError(getString(R.string.location_update_failed))
                        } else {
                            showRetryDialog(getString(R.string.network_error_no_internet), null)
                        }
                    }

                    is ScanEvent.ConfigurationSuccess -> {
                        progressDialog.dismiss()
                        navigate(R.id.action_AddProductConfigurationFragment_to_AddProductCrmSubmissionFragment)
                    }

                    is ScanEvent.ConfigurationApiError -> {
                        progressDialog.dismiss()
                        showConfigurationError(state.message)
                        // After an API error the device list becomes visible again and the view
                        // model disconnects, so another device can be picked.
                        binding.rvDevices.visibility = View.VISIBLE
                        addProductViewModel.disconnect()
                    }

                    else -> Unit
                }
            }
        } }
    }
}
