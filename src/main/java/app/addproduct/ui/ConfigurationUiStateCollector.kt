/*
 * Drives the scan and configuration screen from addProductViewModel's state flow. Each ScanState
 * toggles the progress bar, the scan label and the device list, and most states also call back
 * into the view model. Ready starts an LE scan for the product's category, and the failure states
 * disconnect and show a snackbar. Cancelled reopens the permission screen through scanLauncher,
 * while Idle clears all dialogs and hands off to configureProduct() when online. whenStarted gates
 * collection on the fragment lifecycle, and the branches run with the fragment as receiver. States
 * without a branch are ignored.
 */
package app.addproduct.ui

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import androidx.core.content.getSystemService
import androidx.lifecycle.whenStarted
import app.state.ScanState
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R

internal class ConfigurationUiStateCollector(
    private val fragment: AddProductConfigurationFragment
) {

    suspend fun collect() {
        fragment.whenStarted {
            with(fragment) {
                addProductViewModel.state.collect { state ->
                    when (state) {
                        is ScanState.Ready -> {
                            binding.pbScan.visibility = View.VISIBLE
                            binding.tvScanBleLabel.visibility = View.VISIBLE

                            // The androidx getSystemService extension returns a nullable manager,
                            // which is passed on to startLeScan unchanged.
                            val bluetoothManager =
                                requireContext().getSystemService<BluetoothManager>()
                            addProductViewModel.startLeScan(
                                bluetoothManager = bluetoothManager,
                                categoryId = _myProduct.categoryId
                            )
                        }

                        is ScanState.Scanning -> {
                            // Once a scan is underway, the scan indicators and the device list are
                            // hidden and the progress dialog title switches to the configuring
                            // message.
                            binding.pbScan.visibility = View.INVISIBLE
                            binding.tvScanBleLabel.visibility = View.INVISIBLE
                            binding.rvDevices.visibility = View.INVISIBLE
                            progressDialog.updateTitle(getString(R.string.configuring_your_product))
                        }

                        is ScanState.Success -> {
                            binding.tvScanBleLabel.visibility = View.INVISIBLE
                        }

                        is ScanState.ScanningFailed -> {
                            binding.pbScan.visibility = View.INVISIBLE
                            binding.tvScanBleLabel.visibility = View.INVISIBLE

                            // Only disconnect() is called here, not onDisconnected(), unlike the
                            // ConfigurationFailed, Stopped and Idle branches.
                            addProductViewModel.disconnect()

                            vgSnackbar.showMessage(
                                message = getString(state.errorMessage)
                            )

                            // Retry on this snackbar navigates up through ConfigurationBackHandler
                            // rather than starting a new scan.
                            vgSnackbar.onRetry = ConfigurationBackHandler(fragment)
                        }

                        is ScanState.ConfigurationFailed -> {
                            progressDialog.dismiss()
                            binding.tvScanBleLabel.visibility = View.INVISIBLE
                            binding.rvDevices.visibility = View.VISIBLE
                            // Both disconnect() and onDisconnected() run, and the device list is
                            // shown again so a device can be chosen anew.
                            addProductViewModel.disconnect()
                            addProductViewModel.onDisconnected()
                            // errorMessage must be non-null here, because the !! throws
                            // NullPointerException when it is null.
                            vgSnackbar.showMessage(
                                title = getString(R.string.configuration_failed),
                                message = getString(state.errorMessage!!)
                            )
                        }

                        is ScanState.Loading -> {
                            binding.tvScanBleLabel.visibility = View.INVISIBLE
                        }

                        is ScanState.Cancelled -> {
                            binding.pbScan.visibility = View.INVISIBLE
                            binding.tvScanBleLabel.visibility = View.INVISIBLE
                            // The view model is switched to Loading, whose branch only hides the
                            // scan label, before the permission activity is launched.
                            addProductViewModel.emitState(ScanState.Loading)
                            scanLauncher.launch(
                                Intent(requireActivity(), VgPermissionActivity::class.java).apply {
                                    // This launch passes PERMISSION_TYPE 0, while
                                    // PermissionRequestHandler opens the same activity with 2.
                                    putExtra("PERMISSION_TYPE", 0)
                                }
                            )
                        }

                        is ScanState.Stopped -> {
                            binding.pbScan.visibility = View.INVISIBLE
                            binding.tvScanBleLabel.visibility = View.INVISIBLE
                            addProductViewModel.onDisconnected()
                        }

                        is ScanState.Idle -> {
                            // Idle closes both dialogs, hides the list and resets the connection
                            // before deciding. Online it calls configureProduct(), and offline it
                            // shows the no-internet retry dialog.
                            vgDialog.dismiss()
                            progressDialog.dismiss()
                            binding.rvDevices.visibility = View.GONE
                            binding.tvScanBleLabel.visibility = View.INVISIBLE
                            addProductViewModel.disconnect()
                            addProductViewModel.onDisconnected()
                            if (internetService.isConnected()) {
                                configureProduct()
                            } else {
                                showRetryDialog(getString(R.string.network_error_no_internet), null)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
