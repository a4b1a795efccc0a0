/*
 * Shows a form for a Wi-Fi network name, password and security mode for the product passed in the
 * fragment arguments, and starts a connection attempt once the credentials validate. onCreate
 * reads the product and entry flags from the arguments and pushes them into the fragment-scoped
 * configuration view model, which onViewCreated then seeds with the first security option. A save
 * tap is validated and throttled, then a permission activity is launched, and only an OK result
 * asks the host activity to connect. navigateToDashboard opens a target screen with the product
 * and then leaves this one.
 */
package com.lorriro.smart.view.wifi

import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.data.MyProduct
import app.databinding.WifiSettingsBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.model.BottomSheetSelectionItem
import app.service.NetworkChecker
import app.settings.ui.SelectionBottomSheet
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.WifiConfigurationViewModel
import app.wifi.coroutines.CollectStatesLambda
import app.wifi.coroutines.PasswordTextWatcher
import app.wifi.coroutines.SsidPickerBottomSheet
import app.wifi.coroutines.SsidTextSetter
import app.wifi.coroutines.SsidTextWatcher
import app.wifi.coroutines.WiFiNetworkSelectHandler
import app.wifi.coroutines.collectStates
import app.wifi.coroutines.WiFiSettingsFragmentBase
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class WiFiSettingsFragment : WiFiSettingsFragmentBase(), View.OnClickListener {
    companion object {
        private const val NO_FLAG = 0
    }
    /**
     * Scoped to the host activity, so the title and items set in onClick live in a view model
     * shared with anything else using the same activity.
     */
    private val profileViewModel: ProfileFormViewModel by activityViewModels()
    lateinit var binding: WifiSettingsBinding
    lateinit var _myProduct: MyProduct
    var isFromSettings : Boolean = false
    var isFromRemote : Boolean = false
    @get:JvmName("successDialogField") lateinit var successDialog: MessageDialog
    private val configureViewModel: WifiConfigurationViewModel by viewModels()
    lateinit var vgSnackbar: SnackbarDialog
    /**
     * Starting at 0 lets the first tap through. Taps at 10000 and 11500 ms differ by 1500, which
     * is under 2000, so the second tap is ignored.
     */
    private var lastClickTime = 0L
    private val clickIntervalMillis = 2000
    private lateinit var wifiSecureOptionList: ArrayList<BottomSheetSelectionItem>
    lateinit var bottomSheetFragment: SelectionBottomSheet
    private var ssidPickerBottomSheet: SsidPickerBottomSheet? = null
    var networkChecker: NetworkChecker? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getSerializable exists only from API 33. Older devices use the untyped call
        // with a safe cast, so a value of the wrong type becomes null.
        val product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("selected_product") as? MyProduct
        }
        // A missing or wrongly typed product fails fragment creation instead of leaving the
        // lateinit unset.
        _myProduct = product
            ?: throw Exception("Not passed MyProduct to ConfigurationFragment")
        configureViewModel.myProduct = _myProduct
        // The channel's failures are reported in words read from these, as on the Verano configuration screen.
        configureViewModel.resources = resources
        // True only when the key is present and holds true; an absent key gives false.
        isFromSettings = arguments?.containsKey("is_from_settings") == true && arguments?.getBoolean("is_from_settings", false) == true
        isFromRemote = arguments?.containsKey("is_from_remote") == true && arguments?.getBoolean("is_from_remote", false) == true
        // The same flag is passed again to connectWithTimeout when the permission result comes
        // back.
        configureViewModel.extendedTimeout = isFromRemote
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WifiSettingsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog.dismiss()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val wifiSecureOptions = resources.getStringArray(R.array.wifi_secure_options)
        fun getBottomWiFiSecureOptions(): ArrayList<BottomSheetSelectionItem> {
            val list = ArrayList<BottomSheetSelectionItem>()
            // Each item's id is its index in the string array, and the first option starts
            // checked.
            wifiSecureOptions.forEachIndexed { index, title ->
                list.add(BottomSheetSelectionItem(id = index, title = title).apply {
                    if (index == 0) checked = true
                })
            }
            return list
        }

        // Index 0 is both the checked default and the value assigned to wifiInfo below.
        wifiSecureOptionList = getBottomWiFiSecureOptions()
        (binding.ssidLayout as TextInputLayout).setEndIconOnClickListener {
            // A new picker is built on each end-icon tap, and the chosen SSID is written back
            // through a setter bound to this fragment.
            ssidPickerBottomSheet = SsidPickerBottomSheet().apply { onSsidSelected = SsidTextSetter(this@WiFiSettingsFragment) }
            ssidPickerBottomSheet?.show(parentFragmentManager, null)
        }
        binding.saveButton.setOnClickListener(this)
        binding.securityModeField.setOnClickListener(this)
        binding.ssidField.addTextChangedListener(SsidTextWatcher(this))
        binding.passwordField.addTextChangedListener(PasswordTextWatcher(this))
        getViewModel().wifiInfo = wifiSecureOptionList[0]
        (binding.securityModeField as TextView).setText(configureViewModel.wifiInfo?.title)
        // These two collectors run side by side for the fragment's lifecycle: one comes from the
        // helper bound to this fragment, the other is the base class's own collectStates.
        lifecycleScope.launch {
            CollectStatesLambda(this@WiFiSettingsFragment).collectStates()
        }
        lifecycleScope.launch {
            collectStates()
        }
    }

    override fun onClick(view: View) {
        when (view) {
            binding.securityModeField -> {
                profileViewModel.filterText = getString(R.string.wifi_security_mode)
                profileViewModel.items = wifiSecureOptionList
                // The chosen security option comes back through a handler bound to this fragment.
                bottomSheetFragment.onItemSelected = WiFiNetworkSelectHandler(this)
                bottomSheetFragment.show(parentFragmentManager, null)
            }
            binding.saveButton -> {
                // Validation runs before the throttle, so a rejected tap leaves lastClickTime
                // unchanged and a retry after correcting the input is not delayed.
                if (!getViewModel().validateCredentials(binding.ssidField.text.toString(), binding.passwordField.text.toString())) return
                // Ignore repeated taps within the click interval
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < clickIntervalMillis) return
                lastClickTime = currentTime
                val intent = Intent(requireActivity(), VgPermissionActivity::class.java)
                intent.putExtra("PERMISSION_TYPE", 0)
                activityLauncher.launch(intent)
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts. The SSID and
     * password are read when the result arrives, not at tap time. If the host is not a
     * VgSmartBaseActivity, nothing happens.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (activity as? VgSmartBaseActivity)?.connectWithTimeout(productId = _myProduct.productId, ssid = binding.ssidField.text.toString(), bssid = null, password = binding.passwordField.text.toString(), isFromRemote)
        }
    }

    fun getSuccessDialog() : MessageDialog{
        return successDialog
    }

    fun getViewModel(): WifiConfigurationViewModel {
        return configureViewModel
    }
    fun navigateToDashboard(targetClass: Class<*>, product: MyProduct) {
        val intent = Intent(requireContext(), targetClass).apply {
            putExtra("selected_product", product)
        }
        requireActivity().startActivity(intent)
        // Inside HomeActivity, the back stack is popped to the products list and the activity
        // stays open; any other host activity is finished.
        if(requireActivity() is HomeActivity){
            (requireActivity() as HomeActivity).popBackStackTo(R.id.my_products_fragment)
        }else{
            requireActivity().finish()
        }
    }
}
