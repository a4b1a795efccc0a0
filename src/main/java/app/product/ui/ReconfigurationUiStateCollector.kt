/*
 * Drives a ReconfigurationFragment from its view model's scan state: while the fragment is at
 * least started, each emitted ScanState is turned into view visibility changes, dialogs and view
 * model calls. Cancelled opens the permission screen, Ready starts a Bluetooth LE scan for the
 * product's category, and Scanning retitles the progress dialog. The two failure states disconnect
 * and clear dealer info, one with a snackbar and the other with a dialog that finishes the
 * activity. Idle records the MAC id against the product serial in the local database, disconnects,
 * and submits the reconfiguration if the device is online.
 */
package app.product.ui

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import app.state.ScanState
import app.viewmodel.updateMacIdInLocalDbCoroutine
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ReconfigurationUiStateCollector {
    suspend fun collect(fragment: ReconfigurationFragment
    ) {
        // whenStarted suspends the block while the fragment is below STARTED and resumes it on
        // restart, so no state is acted on while the fragment is stopped.
        fragment.whenStarted {
            fragment.reconfigurationViewModel.state.collect { state ->
                when(state) {
                    is ScanState.Cancelled -> {
                        // Bluetooth permission is missing: ask for it before scanning again
                        fragment.binding.primaryView.visibility =View.INVISIBLE
                        fragment.binding.actionView.visibility = View.INVISIBLE
                        // Moving on to Loading, which does nothing, means a collector that
                        // receives the latest value again sees Loading instead of Cancelled and
                        // does not open the permission screen a second time.
                        fragment.reconfigurationViewModel.emitState(ScanState.Loading)
                        val intent = Intent(fragment.requireActivity(), VgPermissionActivity::class.java)
                        intent.putExtra(
                            "PERMISSION_TYPE",
                            0
                        )
                        // The permission result comes back through the fragment's own
                        // permissionLauncher, not through this collector.
                        fragment.permissionLauncher.launch(intent)
                    }
                    is ScanState.Loading -> Unit
                    is ScanState.Ready -> {
                        fragment.binding.primaryView.visibility =View.VISIBLE
                        fragment.binding.actionView.visibility =View.VISIBLE

                        // The BluetoothManager is passed as ContextCompat returns it, which may be
                        // null, together with the product's category id.
                        fragment.reconfigurationViewModel.startLeScan(
                            ContextCompat.getSystemService(
                                fragment.requireContext(), BluetoothManager::class.java
                            ), fragment._myProduct.categoryId
                        )
                    }
                    is ScanState.Success -> {
                        // Only actionView is hidden; primaryView keeps the visibility Ready gave
                        // it.
                        fragment.binding.actionView.visibility = View.INVISIBLE
                    }
                    is ScanState.Stopped -> {
                        fragment.binding.primaryView.visibility =View.INVISIBLE
                        fragment.binding.actionView.visibility = View.INVISIBLE
                        // Unlike the failure states, Stopped calls onDisconnected without calling
                        // disconnect first.
                        fragment.reconfigurationViewModel.onDisconnected()
                    }
                    is ScanState.ScanningFailed -> {
                        fragment.binding.primaryView.visibility =View.INVISIBLE
                        fragment.binding.actionView.visibility = View.INVISIBLE
                        fragment.reconfigurationViewModel.disconnect()
                        fragment.addProductViewModel.clearDealerInfo()
                        fragment.vgSnackbar.showMessage(message = fragment.getString(state.errorMessage))
                        // The snackbar's retry action runs ReturnToHomeAction for this fragment
                        // rather than rescanning.
                        fragment.vgSnackbar.onRetry = ReturnToHomeAction(
                            fragment
                        )
                    }

                    is ScanState.Scanning -> {
                        fragment.binding.primaryView.visibility =View.INVISIBLE
                        fragment.binding.actionView.visibility = View.INVISIBLE
                        fragment.binding.secondaryView.visibility = View.INVISIBLE
                        // The comparison with true makes a null reconfigure flag count as false,
                        // so it shows the configuring title.
                        fragment.progressDialog.updateTitle(
                            fragment.getString(if (fragment.reconfigure == true) R.string.reconfiguring_your_product else R.string.configuring_your_product)
                        )
                    }

                    is ScanState.ConfigurationFailed -> {
                        fragment.progressDialog.dismiss()
                        fragment.binding.actionView.visibility = View.INVISIBLE
                        fragment.binding.secondaryView.visibility = View.VISIBLE
                        fragment.reconfigurationViewModel.disconnect()
                        fragment.addProductViewModel.clearDealerInfo()
                        fragment.reconfigurationViewModel.onDisconnected()
                        // The non-null assertion means a ConfigurationFailed state without a
                        // message resource throws NullPointerException here.
                        val message = fragment.getString(state.errorMessage!!)
                        fragment.vgDialog.configure(
                            title = fragment.getString(R.string.reconfiguration_failed),
                            message = message,
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_exclamation,
                        )
                        fragment.vgDialog.onPositive = {
                            fragment.requireActivity().finish()
                        }
                        // With cancel disabled, the dialog leaves only through its buttons, and
                        // its positive handler finishes the activity.
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.show()
                    }

                    is ScanState.Idle -> {
                        // Both dialogs are dismissed first, so a failure dialog or progress dialog
                        // left open by an earlier state does not linger.
                        fragment.vgDialog.dismiss()
                        fragment.progressDialog.dismiss()
                        fragment.binding.secondaryView.visibility = View.GONE
                        fragment.binding.actionView.visibility = View.INVISIBLE
                        val macIdViewModel = fragment.reconfigurationViewModel
                        // The serial is read once, here, before the background coroutine starts.
                        val productSerial = fragment.addProductViewModel.productSerial
                        // The write runs on the IO dispatcher in the view model's scope, so it is
                        // not tied to the fragment; a null serial makes the coroutine return
                        // without writing.
                        macIdViewModel.viewModelScope.launch(Dispatchers.IO) {
                            macIdViewModel.updateMacIdInLocalDbCoroutine(
                                productSerial ?: return@launch
                            )
                        }
                        // Disconnecting does not wait for the database write; the two run
                        // concurrently.
                        fragment.reconfigurationViewModel.disconnect()
                        fragment.reconfigurationViewModel.onDisconnected()
                        // Offline, the configure error dialog shows the no-internet message and
                        // nothing is submitted.
                        if (fragment.internetService.isConnected()) {
                            ReconfigurationFragment.submitReconfiguration(fragment)
                        } else {
                            fragment.showConfigureErrorDialog(fragment.getString(R.string.network_error_no_internet), null)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
