/*
 * Turns each DeviceEvent from the view model's communication flow into screen updates and
 * Bluetooth mesh steps: dialogs, the scan spinner, the fan list, and the scan, bridge connection,
 * discovery and pairing calls. Many branches then call setStateIdle or post the next event, so one
 * event leads to the next: ScanLeDevices, then DeviceListUpdated, InitSuccess,
 * ConnectBridgeSuccess, and discovery or password sync. UiStateHandler keeps only the fragment.
 * Shared state lives in the fragment's view model (scannedDevices, meshHelper, scanJob,
 * bluetoothAdapter) and in the process-wide objects BluetoothBridge, MeshWorkerThreads,
 * MeshDataEvents and MeshStatusEvents. Order matters: DeviceListUpdated must store meshHelper
 * before InitSuccess reads it, and InitSuccess takes its bridge from the list that the
 * ScanLeDevices scan fills.
 */
package app.fan.imagina

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.ui.state.DeviceEvent
import app.dashboard2.ImaginaScanCallback
import app.dashboard2.PairedDeviceStatusCoroutine
import app.dashboard2.imaginaScanLeDevicesContinuation
import app.dashboard2.runSavePairDataToDb
import app.dashboard2.setMeshPasswordContinuation
import app.communication.CommunicationArgs
import app.data.MyProduct
import app.devices.FanItem
import app.logging.Logger2
import communication.ImaginaCommunicationHelper
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import mesh.BluetoothBridge
import mesh.McpStateMachine
import mesh.MeshDataEvents
import mesh.MeshStatusEvents
import mesh.MeshWorkerThreads
import java.lang.ref.WeakReference

/**
 * These tags only label Logger2 output. The bridge-connect and discover-mode steps log under
 * VIEW_MODEL_TAG and HELPER_TAG even though they run in this handler.
 */
private const val TAG = "ImaginaFanListFragment"
private const val VIEW_MODEL_TAG = "ImaginaDashboardViewModel"
private const val HELPER_TAG = "ImaginaCommunicationHelper"

/**
 * Collection runs only while the fragment is RESUMED, the fans tab shown (the groups tab beside it
 * in the pager posts its own events, Loading among them, to the same flow). It is cancelled when
 * the fragment pauses and restarts on the next resume, each time with a fresh UiStateHandler. The
 * call suspends until the lifecycle is destroyed.
 */
internal suspend fun collectUiStateJob(fragment: ImaginaFanListFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // The handler holds no state beyond the fragment, so creating a new one on each restart
        // loses nothing between collections.
        fragment.viewModel.communicationStateFlow.collect(UiStateHandler(fragment))
    }
}

        /**
         * Chooses one branch per event through an if/else chain. Events compared with == are
         * single objects, and those matched with is carry data such as a device or a list. An
         * event with no branch is ignored.
         */
        private class UiStateHandler(
        private val fragment: ImaginaFanListFragment
        ) : FlowCollector<DeviceEvent> {

            /**
             * Work that takes time is started in separate coroutines (scanJob, viewModelScope), so
             * emit returns and the next event can be collected.
             */
            override suspend fun emit(value: DeviceEvent) {
                val uiState = value
                if (uiState == DeviceEvent.Loading) {
                    Logger2.debug(TAG, "Loading")
                    // Loading only retitles the progress dialog. It neither shows nor dismisses
                    // it.
                    fragment.progressDialog.updateTitle("")
                } else if (uiState is DeviceEvent.EnableBluetoothLocation) {
                    Logger2.debug(TAG, "EnableBluetoothLocation")
                    // Moves the state off EnableBluetoothLocation before the permission screen opens.
                    // When collection restarts on return to STARTED, the enable request is then
                    // not handled a second time.
                    fragment.viewModel.postCommunicationState(DeviceEvent.EnablingBluetoothLocation)

                    // VgPermissionActivity is opened with PERMISSION_TYPE 0, and its result comes
                    // back through the fragment's enableBluetoothLauncher.
                    var permissionIntent =
                        Intent(fragment.requireActivity(), VgPermissionActivity::class.java)
                    permissionIntent.putExtra(
                        "PERMISSION_TYPE",
                        0
                    )
                    fragment.enableBluetoothLauncher.launch(permissionIntent)
                } else if (uiState is DeviceEvent.EnablingBluetoothLocation) {
                    // This is a waiting state: nothing is done until the launcher result leads to
                    // another event.
                    Logger2.debug(TAG, "EnablingBluetoothLocation")
                } else if (uiState is DeviceEvent.ScanLeDevices) {
                    Logger2.debug(TAG, "ScanLeDevices")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.scanning_bluetooth_devices))
                    fragment.binding.pbScan.visibility = View.VISIBLE

                    val bluetoothManager = fragment.bluetoothManager
                    // Initializes Bluetooth adapter.
                    fragment.viewModel.scannedDevices.clear()
                    // A null bluetoothManager and a device with no adapter both end here. Example
                    // trace: no adapter leads to ScanningFailed(bluetooth_does_not_support), then
                    // RetryConnection(unable_to_find_imagina).
                    fragment.viewModel.bluetoothAdapter = bluetoothManager?.getAdapter()
                    if (fragment.viewModel.bluetoothAdapter == null) {
                        fragment.viewModel.postCommunicationState(DeviceEvent.ScanningFailed(R.string.bluetooth_does_not_support))
                        // This return leaves emit for this event only, and collection goes on. The
                        // list has already been cleared, so it stays empty after a failure.
                        return
                    }
                    val viewModel = fragment.viewModel
                    // The callback is stored on the view model before the launch below, which
                    // receives that same view model.
                    viewModel.leScanCallback =
                        ImaginaScanCallback(viewModel)
                    // The scan runs in its own scope with a fresh Job on the main dispatcher, not
                    // tied to the lifecycle. Pausing the fragment cancels collection but not this
                    // scan. viewModel.scanJob keeps the handle to it.
                    viewModel.scanJob = CoroutineScope(Job() + Dispatchers.Main).launch {
                        imaginaScanLeDevicesContinuation(viewModel)
                    }
                } else if (uiState is DeviceEvent.ScanningCompleted) {
                    Logger2.debug(TAG, "ScanningFinished")
                    fragment.binding.pbScan.visibility = View.INVISIBLE
                    fragment.progressDialog.dismiss()
                    fragment.viewModel.setStateIdle()
                } else if (uiState is DeviceEvent.ScanningFailed) {
                    Logger2.debug(TAG, "ScanningFailed")
                    fragment.progressDialog.dismiss()
                    fragment.binding.pbScan.visibility = View.INVISIBLE
                    // Failure is passed on as RetryConnection, whose branch hides the spinner and
                    // the list.
                    fragment.viewModel.postCommunicationState(DeviceEvent.RetryConnection(R.string.unable_to_find_imagina))

                } else if (uiState is DeviceEvent.DeviceListUpdated) {
                    // The scan found a bridge fan (ImaginaScanCallback): the mesh channel connects through it.
                    Logger2.debug(TAG, "DeviceFound")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.scanning_bluetooth_devices))
                    // The scan stops at the first reported device. The progress dialog stays up
                    // under the scanning title while the mesh helper connects.
                    fragment.viewModel.stopLeScan()

                    fragment.binding.pbScan.visibility = View.INVISIBLE
                    fragment.viewModel.setStateIdle() //Reset state to Idle

                    // A new CommunicationArgs with a fresh MyProduct is built for each found
                    // device. The !! below reads the value assigned here.
                    fragment.communicationArgs = CommunicationArgs(
                        fragment.requireContext(),
                        MyProduct()
                    )
                    val viewModel = fragment.viewModel
                    val communicationArgs = fragment.communicationArgs!!

                    // Release the previous helper before creating one for the found device
                    viewModel.meshHelper?.disconnect()
                    viewModel.meshHelper = ImaginaCommunicationHelper(communicationArgs)
                    // meshHelper is assigned before connect() runs. The InitSuccess branch reads
                    // meshHelper with !! and needs it set.
                    viewModel.onConnected()
                    viewModel.meshHelper!!.connect()

                } else if (uiState is DeviceEvent.InitSuccess) {
                    Logger2.debug(TAG, "InitSuccess")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.scanning_bluetooth_devices))
                    fragment.viewModel.setStateIdle()

                    val viewModel = fragment.viewModel
                    Logger2.debug(VIEW_MODEL_TAG, "Initiating connectBridge")
                    val scannedDevices = viewModel.scannedDevices
                    if (scannedDevices.size > 0) {
                        // Only the first scanned device is used as the bridge. The list is cleared
                        // at the start of each scan, so index 0 comes from the latest scan. An
                        // empty list is reported as ConnectBridgeFailed.
                        val bridgeDevice = scannedDevices[0]
                        Logger2.debug(
                            VIEW_MODEL_TAG,
                            "bridgeDevice name :" + bridgeDevice.name + " address :" + bridgeDevice.address
                        )
                        // Requires that a DeviceFound event already set meshHelper in
                        // this view model. If it did not, this throws NullPointerException.
                        val communicationHelper = viewModel.meshHelper!!
                        Logger2.debug(HELPER_TAG, "Initiating connectBridge")
                        // A missing service is reported through the helper's setState as
                        // ConnectBridgeFailed, not through postCommunicationState.
                        val meshService = communicationHelper.service
                        if (meshService != null) {
                            // After this assignment, service.handler is the helper's handler. That
                            // same handler is what BluetoothBridge.handlerRef stores on first
                            // initialization.
                            meshService.handler = communicationHelper.handler
                            val scanCallback = communicationHelper.scanCallback
                                ?: throw IllegalArgumentException("Scan callback cannot be null.")
                            BluetoothBridge.scanCallback = scanCallback
                            // The helper enters ConnectingBridge before the bridge connection or
                            // queueing below.
                            communicationHelper.setState(DeviceEvent.ConnectingBridge)

                            // This reads the same property that was checked non-null above.
                            val service = communicationHelper.service!!
                            // Start the worker threads only once
                            val workers = MeshWorkerThreads.instance
                            // compareAndSet makes the start one-time per process. The first caller
                            // flips running from false to true and starts the writer and reader
                            // threads. Later InitSuccess events skip the block, so requests is not
                            // replaced while the threads run.
                            if (workers.running.compareAndSet(false, true)) {
                                // requests is assigned before either thread starts.
                                MeshDataEvents.requests = McpStateMachine(0, 0, null)
                                Thread(workers.writerTask).start()
                                Thread(workers.readerTask).start()
                            }
                            val listener = service.messageCallback
                            // The same messageCallback is registered for both data and status
                            // events, each time InitSuccess is handled.
                            MeshDataEvents.listeners.register(listener)
                            MeshStatusEvents.listeners.register(listener)
                            val serviceHandler = service.handler
                            // BluetoothBridge globals are set once per process. A later
                            // InitSuccess with a different service keeps the first context,
                            // handler and adapter.
                            if (!BluetoothBridge.initialized) {
                                BluetoothBridge.initialized = true
                                // Weak references keep the bridge from holding the context or
                                // handler alive.
                                BluetoothBridge.contextRef = WeakReference(service.applicationContext)
                                BluetoothBridge.handlerRef = WeakReference(serviceHandler)
                                val systemBluetoothManager =
                                    BluetoothBridge.contextRef.get()!!.getSystemService("bluetooth") as BluetoothManager
                                // The no-argument Handler binds to the Looper of the thread
                                // running this emit.
                                BluetoothBridge.handler = Handler()
                                BluetoothBridge.scanning = false
                                BluetoothBridge.bluetoothAdapter = systemBluetoothManager.adapter
                            }
                            // Connect now if idle, otherwise queue the device
                            if (BluetoothBridge.activeConnection == null) {
                                // With no active connection, the bridge device connects at once.
                                // Otherwise it waits in pendingDevices.
                                BluetoothBridge.connect(bridgeDevice)
                            } else {
                                BluetoothBridge.pendingDevices.add(bridgeDevice)
                            }
                        } else {
                            communicationHelper.setState(DeviceEvent.ConnectBridgeFailed)
                        }
                    } else {
                        Logger2.debug(VIEW_MODEL_TAG, "mDevices size 0")
                        // Example trace: an empty scan list gives ConnectBridgeFailed, then
                        // RetryConnection(fan_not_found).
                        viewModel.postCommunicationState(DeviceEvent.ConnectBridgeFailed)
                    }

                } else if (uiState is DeviceEvent.InitFailed) {
                    Logger2.debug(TAG, "InitFailed")
                    fragment.progressDialog.dismiss()
                    // Init failure reuses the scan-failure message unable_to_find_imagina. Bridge
                    // and discovery failures use fan_not_found.
                    fragment.viewModel.postCommunicationState(DeviceEvent.RetryConnection(R.string.unable_to_find_imagina))

                } else if (uiState is DeviceEvent.ConnectBridgeSuccess) {
                    Logger2.debug(TAG, "ConnectBridgeSuccess")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.scanning_bluetooth_devices))

                    fragment.viewModel.setStateIdle()
                    val viewModel = fragment.viewModel
                    // viewModelScope lets the paired-status check and the password sync outlive a
                    // fragment pause. A true status leads to password sync, then MeshPasswordSet
                    // and checkPairedStatus. A false status goes straight to DiscoverDevices.
                    viewModel.viewModelScope.launch {
                        if (PairedDeviceStatusCoroutine(viewModel).getPairedDeviceStatus()) {
                            //Mesh password sync
                            setMeshPasswordContinuation(viewModel)
                        } else {
                            viewModel.postCommunicationState(DeviceEvent.DiscoverDevices)
                        }
                    }

                } else if (uiState is DeviceEvent.MeshPasswordSet) {
                    Logger2.debug(TAG, "MeshPasswordSet")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.scanning_bluetooth_devices))
                    fragment.viewModel.setStateIdle()
                    // checkPairedStatus runs again once the mesh password has been set.
                    fragment.viewModel.checkPairedStatus()

                } else if (uiState is DeviceEvent.ConnectBridgeFailed) {
                    Logger2.debug(TAG, "ConnectBridgeFailed")
                    fragment.progressDialog.dismiss()
                    // The bridge failure is turned into a retry state with the fan_not_found
                    // message.
                    fragment.viewModel.postCommunicationState(DeviceEvent.RetryConnection(R.string.fan_not_found))

                } else if (uiState is DeviceEvent.DiscoverDevices) {
                    Logger2.debug(TAG, "Discover Devices")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.scanning_bluetooth_devices))

                    fragment.viewModel.setStateIdle()
                    // With no helper, discovery is neither enabled nor timed, and the state has
                    // already been reset to idle.
                    val communicationHelper = fragment.viewModel.meshHelper
                    if (communicationHelper != null) {
                        val meshService = communicationHelper.service
                        // The discoveryEnabled flag limits setDiscoveryEnabled(true) to one call
                        // until PairingSuccess clears the flag.
                        if (meshService != null && !meshService.discoveryEnabled) {
                            BluetoothBridge.setDiscoveryEnabled(true)
                            meshService.discoveryEnabled = true
                        }
                        // Restart the discovery timeout
                        val previousTimeout = communicationHelper.discoverTimeoutRunnable
                        val timeoutHandler = communicationHelper.timeoutHandler
                        // Removing the earlier runnable keeps one pending timeout. A repeated
                        // DiscoverDevices, for example from the Retry button, restarts the window
                        // instead of queueing a second onDiscoverTimeout.
                        if (previousTimeout != null) {
                            timeoutHandler.removeCallbacks(previousTimeout)
                        }
                        val discoverTimeout = Runnable { communicationHelper.onDiscoverTimeout() }
                        communicationHelper.discoverTimeoutRunnable = discoverTimeout
                        // onDiscoverTimeout runs 10000 ms (10 s) after the latest DiscoverDevices
                        // unless that runnable is removed.
                        timeoutHandler.postDelayed(discoverTimeout, 10000L)
                    }

                } else if (uiState is DeviceEvent.DiscoverSuccess) {
                    Logger2.debug(TAG, "Discover Success : " + uiState.deviceHashList)
                    // A retry that finds fans closes the no-device dialog left open from the
                    // previous empty result.
                    if (fragment.noDeviceFoundDialog.isShowing) {
                        fragment.noDeviceFoundDialog.dismiss()
                    }
                    val fans : MutableList<FanItem> = mutableListOf<FanItem>().apply {
                        // Names come from list position. Example: three hashes become items
                        // numbered 1, 2 and 3 through imagina_fan_list_name, each keeping its
                        // hash.
                        for ((index, hash) in uiState.deviceHashList.withIndex()) {
                            val number = index+1
                            add(
                                FanItem(
                                    hash,
                                    0,
                                    fragment.getString(R.string.imagina_fan_list_name, number),
                                    false
                                )
                            )
                        }
                    }
                    // The adapter's whole list is replaced, so notifyDataSetChanged redraws every
                    // row.
                    fragment.imaginaFanListAdapter.fans = fans
                    fragment.imaginaFanListAdapter.notifyDataSetChanged()
                    fragment.setListVisible(true)
                    fragment.viewModel.setStateIdle()
                    fragment.progressDialog.dismiss()

                } else if (uiState == DeviceEvent.DiscoverFailed) {
                    Logger2.debug(TAG, "Discover Failed")
                    fragment.progressDialog.dismiss()
                    fragment.viewModel.postCommunicationState(DeviceEvent.RetryConnection(R.string.fan_not_found))
                } else if (uiState == DeviceEvent.DiscoverListEmpty) {
                    Logger2.debug(TAG, "Discover List Empty")
                    fragment.progressDialog.dismiss()
                    // The dialog is reconfigured and its callbacks are replaced on each
                    // DiscoverListEmpty, so handlers never build up.
                    fragment.noDeviceFoundDialog.configure(
                        fragment.getString(R.string.no_device_found),
                        fragment.getString(R.string.fan_not_found),
                        fragment.getString(R.string.retry),
                        fragment.getString(R.string.exit)
                    )
                    // With cancel disabled, the user must choose Retry or Exit.
                    fragment.noDeviceFoundDialog.setCancelable(false)
                    // onPositive restarts discovery by posting DiscoverDevices. onNegative leaves
                    // the screen.
                    fragment.noDeviceFoundDialog.onPositive = {
                        fragment.viewModel.postCommunicationState(DeviceEvent.DiscoverDevices)
                        fragment.noDeviceFoundDialog.dismiss()
                    }

                    fragment.noDeviceFoundDialog.onNegative = {
                        fragment.findNavController().popBackStack()
                        fragment.noDeviceFoundDialog.dismiss()
                    }

                    //Show dialog
                    fragment.noDeviceFoundDialog.show()
                } else if (uiState == DeviceEvent.PairingStarted) {
                    Logger2.debug(TAG, "Pairing Init")
                    // Progress resets to 0 on every PairingStarted, and the dialog is shown only
                    // if hidden, so a repeated start reuses it.
                    fragment.progressDialog2.setProgress(0)
                    if (!fragment.progressDialog2.isShowing) {
                        fragment.progressDialog2.show()
                    }
                    fragment.viewModel.setStateIdle()
                } else if (uiState is DeviceEvent.DevicePaired) {
                    // DevicePaired closes the general progress dialog. The pairing dialog
                    // progressDialog2 is left alone.
                    fragment.progressDialog.dismiss()
                    Logger2.debug(TAG, "Device Paired")
                    fragment.onFanListReceived(uiState.device)
                    fragment.setListVisible(true)
                    fragment.viewModel.setStateIdle()

                } else if (uiState == DeviceEvent.PairingFailed) {
                    Logger2.debug(TAG, "Pairing Failed")
                    fragment.progressDialog2.dismiss()
                    // PairingFailed does not reset the state to idle. Closing the dialog only
                    // dismisses it.
                    fragment.pairingFailedDialog.configure(
                        fragment.getString(R.string.failed),
                        fragment.getString(R.string.pairing_failed),
                        fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation
                    )
                    fragment.pairingFailedDialog.setCancelable(false)
                    fragment.pairingFailedDialog.onPositive = {
                        fragment.pairingFailedDialog.dismiss()
                    }

                    //Show dialog
                    fragment.pairingFailedDialog.show()

                } else if (uiState is DeviceEvent.PairingSuccess) {
                    Logger2.debug(TAG, "Pairing Success")
                    fragment.viewModel.setStateIdle()
                    val viewModel = fragment.viewModel
                    // The pairing data is saved in viewModelScope while discover mode is turned
                    // off right away below.
                    viewModel.viewModelScope.launch {
                        viewModel.runSavePairDataToDb()
                    }
                    Logger2.debug(VIEW_MODEL_TAG, "disableDiscoverMode")
                    val communicationHelper = fragment.viewModel.meshHelper
                    if (communicationHelper != null) {
                        val meshService = communicationHelper.service
                        // Clearing discoveredDevices and the flag lets the next DiscoverDevices
                        // enable discovery again from an empty set.
                        if (meshService != null && meshService.discoveryEnabled) {
                            BluetoothBridge.setDiscoveryEnabled(false)
                            meshService.discoveredDevices.clear()
                            meshService.discoveryEnabled = false
                        }
                    }
                } else if (uiState is DeviceEvent.Pairing) {
                    Logger2.debug(TAG, "Pairing ${uiState.status}")
                    // The event's status is passed straight to the pairing dialog as its progress
                    // value.
                    fragment.progressDialog2.setProgress(uiState.status)
                } else if (uiState is DeviceEvent.ConfigurationSuccess) {
                    Logger2.debug(TAG, "ConfigurationSuccess")
                    fragment.viewModel.setStateIdle()
                    // The configured device goes to the fragment's list the same way as
                    // DevicePaired and EditFanNameSuccess.
                    fragment.onFanListReceived(uiState.device)
                    fragment.progressDialog2.dismiss()
                } else if (uiState is DeviceEvent.RetryConnection) {
                    Logger2.debug(TAG, "Retry Connection")
                    // RetryConnection only hides the spinner and the list. It posts nothing and
                    // does not reset the state.
                    fragment.binding.pbScan.visibility = View.INVISIBLE
                    fragment.setListVisible(false)
                } else if (uiState == DeviceEvent.UnpairingStarted) {
                    Logger2.debug(TAG, "UnPairing")
                    // Unpairing only retitles the general progress dialog, and UnpairingCompleted
                    // dismisses it.
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.unpairing))

                } else if (uiState == DeviceEvent.UnpairingCompleted) {
                    Logger2.debug(TAG, "UnPairSuccess")
                    fragment.progressDialog.dismiss()
                    fragment.unpairSuccessDialog.configure(
                        fragment.getString(R.string.alert_success),
                        fragment.getString(R.string.fan_unpair_message),
                        fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_confirmation_icon
                    )
                    fragment.unpairSuccessDialog.setCancelable(false)
                    // After a successful unpair, confirming reruns checkPairedStatus to refresh
                    // the paired state.
                    fragment.unpairSuccessDialog.onPositive = {
                        fragment.viewModel.checkPairedStatus()
                        fragment.unpairSuccessDialog.dismiss()
                    }
                    //Show dialog
                    fragment.unpairSuccessDialog.show()
                } else if (uiState == DeviceEvent.CommandTimeout) {
                    Logger2.debug(TAG, "Timeout")
                    // The toast is shown for every timeout, before the dialog checks below.
                    fragment.showToast("Time out")
                    // A timeout during pairing becomes PairingFailed, which dismisses the
                    // pairing dialog and shows the failure dialog. Any other timeout only
                    // dismisses the general progress dialog.
                    if (fragment.progressDialog2.isShowing) {
                        fragment.viewModel.postCommunicationState(DeviceEvent.PairingFailed)
                    } else if (fragment.progressDialog.isShowing) {
                        fragment.progressDialog.dismiss()
                    }

                } else if (uiState == DeviceEvent.UnInitialized) {
                    // UnInitialized is only logged.
                    Logger2.debug(TAG, "Un Initialized")
                } else if (uiState is DeviceEvent.EditFanNameSuccess) {
                    Logger2.debug(TAG, "EditFanNameSuccess")
                    fragment.viewModel.setStateIdle()
                    // The renamed device is handed to the fragment, and then the progress dialog
                    // closes.
                    fragment.onFanListReceived(uiState.device)
                    fragment.progressDialog.dismiss()
                }
            }
        }
