/*
 * Shows a bottom sheet that lists the names of nearby Wi-Fi networks and hands the one the user
 * picks to onSsidSelected. When the view is created, the sheet makes sure Wi-Fi is on, then
 * launches a permission activity. That activity's result drives handleScanResult, which reads scan
 * results, filters and deduplicates the names, and fills the injected adapter. Every failure path
 * reports a string resource through onError and dismisses the sheet. Both launchers must be
 * registered in onCreate before onViewCreated can launch them, and their callbacks read
 * wifiManager, which onViewCreated sets before any launch.
 */
package app.wifi.coroutines

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SelectionBottomSheetBinding
import app.databinding.DialogHeaderBinding
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import javax.inject.Inject
import app.ui.adapter.OptionAdapter

class SsidPickerBottomSheet : HiltBottomSheetBase() {
    var onSsidSelected: ((String) -> Unit)? = null
    @Inject
    lateinit var ssidPickerBottomSheetAdapter: OptionAdapter
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var binding: SelectionBottomSheetBinding
    var onError: ((String) -> Unit)? = null
    private lateinit var wifiManager: WifiManager
    private lateinit var permissionResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var wifiSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this off, back presses and outside taps do nothing, so only the close button, an
        // item click or an error path can close the sheet.
        isCancelable = false

        permissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleScanResult(result)
            }

        // The settings screen's result code is ignored; the Wi-Fi state is checked again directly
        // once the user comes back.
        wifiSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (wifiManager.isWifiEnabled) {
                    launchPermissionActivity()
                } else {
                    onError?.invoke(getString(R.string.location_permission_needed))
                    dismiss()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding assigned here is later used by onViewCreated, handleScanResult and
        // onDestroyView, so those must run after this.
        binding = SelectionBottomSheetBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (binding.recyclerView as RecyclerView).layoutManager = null
        (binding.recyclerView as RecyclerView).adapter = null
        // The adapter and layout manager are injected objects, so they are detached from the
        // RecyclerView and the item list is emptied before the view is gone.
        ssidPickerBottomSheetAdapter.items.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager

        if (!wifiManager.isWifiEnabled) {
            // From Q onward an app cannot switch Wi-Fi on itself, so the user is sent to settings,
            // and the permission step waits for wifiSettingsLauncher's callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // For Android Q and above, direct the user to the settings
                wifiSettingsLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
            } else {
                // For older versions, enable Wi-Fi programmatically
                @Suppress("DEPRECATION")
                wifiManager.setWifiEnabled(true)
                // Here the permission activity starts at once, without waiting for Wi-Fi to finish
                // turning on.
                launchPermissionActivity()
            }
        } else {
            launchPermissionActivity()
        }

        ((binding.header as DialogHeaderBinding).titleText as TextView).text = getString(R.string.available_networks)
        (binding.header as DialogHeaderBinding).divider.visibility = View.INVISIBLE
        // The spinner stays visible until handleScanResult hides it on either the success path or
        // the empty path.
        binding.progressBar.visibility = View.VISIBLE
        binding.descText.visibility = View.GONE

        (binding.header as DialogHeaderBinding).closeButton.setOnClickListener { dismiss() }

        // Picking a name both reports it and closes the sheet, so each opening of the sheet yields
        // at most one selection.
        ssidPickerBottomSheetAdapter.onItemClickListener = { item ->
            onSsidSelected?.invoke(item)
            dismiss()
        }

        (binding.recyclerView as RecyclerView).apply {
            adapter = ssidPickerBottomSheetAdapter
            layoutManager = linearLayoutManager
        }
    }

    fun launchPermissionActivity() {
        val intent = Intent(requireActivity(), VgPermissionActivity::class.java).apply {
            putExtra("PERMISSION_TYPE", 3)
        }
        // The permission activity's result is passed to handleScanResult through the callback
        // registered in onCreate.
        permissionResultLauncher.launch(intent)
    }

    private fun handleScanResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // startScan runs asynchronously, so the scanResults read right after it return
            // whatever the last finished scan produced.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                wifiManager.startScan()
            }
            val scanResults = wifiManager.scanResults
            if (scanResults.isNotEmpty()) {
                val ssidList = ArrayList<String>()
                // Frequency is in MHz, so this keeps only the 2.4 GHz band: for example, 2437 is
                // kept and 5180 is dropped.
                val validResults = scanResults.filter { it.frequency < 5000 }

                for (scanResult in validResults) {
                    // Get the SSID
                    val ssid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On Tiramisu and above the name comes from wifiSsid's string form, with
                        // any quote characters removed.
                        scanResult.wifiSsid.toString().replace("\"", "")
                    } else {
                        @Suppress("DEPRECATION")
                        scanResult.SSID
                    }

                    // Add SSID to the list if it is valid
                    if (!ssid.isBlank() && !ssidList.contains(ssid) && !ssid.contains("VG_EWH_WF_2")) {
                        // Blank names, repeats and names containing VG_EWH_WF_2 are skipped; for
                        // example, "Home" seen at both 2412 and 2462 is added once.
                        ssidList.add(ssid)
                    }
                }

                // Results can be present but all filtered out, and that case is reported the same
                // way as having no results at all.
                if (ssidList.size > 0) {
                    ssidPickerBottomSheetAdapter.setItems(ssidList)
                    binding.progressBar.visibility = View.GONE
                } else {
                    binding.progressBar.visibility = View.GONE
                    dismiss()
                    onError?.invoke(getString(R.string.no_available_networks))
                }
            } else {
                binding.progressBar.visibility = View.GONE
                dismiss()
                onError?.invoke(getString(R.string.no_available_networks))
            }
        } else {
            // Any result code other than RESULT_OK from the permission activity ends the flow
            // without reading a scan.
            onError?.invoke(getString(R.string.location_permission_needed))
            dismiss()
        }
    }
}
