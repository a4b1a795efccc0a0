/*
 * Collects Wi-Fi credentials for the product passed in this fragment's arguments, validates them
 * through a fragment-scoped view model and, on success, launches a network-state activity.
 * onCreate must run first: it reads the product, hands it and the resources to the view model, and
 * registers the result launcher. onViewCreated builds the security-mode options, wires the
 * listeners and starts two state-collecting coroutines. onClick then handles the security-mode
 * picker and the save button.
 */
package com.lorriro.smart.view.wifi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ActionRunnable
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smartv2.R
import androidx.activity.result.contract.ActivityResultContracts
import app.dispatch2.MultiCallback
import app.ui.adapter.ClickDispatchListener2
import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView
import android.widget.EditText
import app.data.MyProduct
import app.databinding.WifiSettingsBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.util.getProductWifiDefault
import app.model.BottomSheetSelectionItem
import app.model.ProductWifiDefault
import app.settings.ui.SelectionBottomSheet
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.WifiConfigurationViewModel
import app.wifi.coroutines.SsidPickerBottomSheet
import app.wifi.coroutines.SsidTextWatcher2
import app.wifi.coroutines.StatesCollector
import app.wifi.coroutines.CollectStatesCoroutine
import app.wifi.coroutines.VeranoSettingsStateHandler
import app.wifi.coroutines.VeranoPasswordWatcher
import app.wifi.coroutines.WiFiSettingsVeranoIrisFragmentBase
import kotlinx.coroutines.launch

/**
 * The save button and the security-mode field share this class as their click listener, and
 * onClick tells them apart by view identity.
 */
class WiFiSettingsVeranoIrisFragment : WiFiSettingsVeranoIrisFragmentBase(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WifiSettingsBinding
    /**
     * Scoped to the host activity, so the selection sheet shown from onClick can read the same
     * filterText and items that this fragment sets.
     */
    private val secureOptionsViewModel by activityViewModels<ProfileFormViewModel>()
    val wifiViewModel by viewModels<WifiConfigurationViewModel>()
    private lateinit var wifiNetworkStateLauncher: ActivityResultLauncher<Intent>
    private lateinit var wifiSecureOptionList: ArrayList<BottomSheetSelectionItem>
    /**
     * Runnables posted here run on the UI thread.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    lateinit var myProduct: MyProduct
    lateinit var productConfig: ProductWifiDefault
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var bottomSheetFragment: SelectionBottomSheet
    lateinit var secureOptionSheet: SsidPickerBottomSheet
    var backPressedCallback : ActionRunnable? = null
    lateinit var successDialog: MessageDialog

    companion object {
        /**
         * Index of the security option that starts checked and becomes the view model's initial
         * wifiInfo.
         */
        const val DEFAULT_VALUE = 0
    }

    //region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getSerializable overload is used, while older releases need the
        // untyped call plus a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A missing arguments bundle or missing "selected_product" key aborts creation with an
            // exception.
            myProduct =
                arguments?.getSerializable("selected_product", MyProduct::class.java)
                    ?: throw Exception("Not passed MyProduct to ConfigurationFragment")
        } else{
            myProduct =
                arguments?.getSerializable("selected_product") as MyProduct?
                    ?: throw Exception("Not passed MyProduct to ConfigurationFragment")
        }

        wifiViewModel.myProduct = myProduct
        // The channel's failures are reported in words read from these, as on the Verano configuration screen.
        wifiViewModel.resources = resources

        productConfig = myProduct.getProductWifiDefault(requireContext())


        // registerForActivityResult must be called before the fragment reaches STARTED, which is
        // why it runs in onCreate rather than on click.
        wifiNetworkStateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            MultiCallback(this, 19).onActivityResult(it)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = WifiSettingsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the dialog is dismissed whenever the view is torn down.
        progressDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rebuilt on every view creation, so any earlier choice is lost. For example, a
        // three-entry array yields ids 0, 1 and 2, with only id 0 checked.
        wifiSecureOptionList = ArrayList<BottomSheetSelectionItem>()
        val wifiSecureOptionArray = resources.getStringArray(R.array.wifi_secure_options)
        for ((index, item) in wifiSecureOptionArray.withIndex()) {
            val option = BottomSheetSelectionItem(id = index, title = item)
            if (index == DEFAULT_VALUE) {
                option.checked = true
            }
            wifiSecureOptionList.add(option)
        }

        // Set the Click Listeners
        (binding.ssidLayout as TextInputLayout).setEndIconOnClickListener(ClickDispatchListener2(this, 24))
        binding.saveButton.setOnClickListener(this)

        binding.securityModeField.setOnClickListener(this)
        binding.ssidField.addTextChangedListener(SsidTextWatcher2(this))
        binding.passwordField.addTextChangedListener(VeranoPasswordWatcher(this))

        // Update ViewModel values
        wifiViewModel.wifiInfo = wifiSecureOptionList[0]
        (binding.securityModeField as TextView).setText(wifiViewModel.wifiInfo?.title)

        // Collect the validation states of the view model
        lifecycleScope.launch {
            StatesCollector(this@WiFiSettingsVeranoIrisFragment).collectStates()
        }
        lifecycleScope.launch {
            CollectStatesCoroutine(this@WiFiSettingsVeranoIrisFragment)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.securityModeField -> {
                // The shared model is filled before show so that the sheet reads the current list
                // and title.
                secureOptionsViewModel.filterText = getString(R.string.wifi_security_mode)
                secureOptionsViewModel.items = wifiSecureOptionList

                // The selection handler is reassigned before every show.
                bottomSheetFragment.onItemSelected = VeranoSettingsStateHandler(this)
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.saveButton -> {
                // Both fields are trimmed before validation, so " Home " is checked as "Home".
                val validate = wifiViewModel.validateCredentials(
                    binding.ssidField.text.toString().trim(),
                    binding.passwordField.text.toString().trim()
                )
                if (validate) {
                    // The network-state activity is launched only when validation passes. Its
                    // result comes back through wifiNetworkStateLauncher.
                    val intent = Intent(requireActivity(), VgWifiStateActivity::class.java)
                    intent.putExtra("network_type", 0)
                    intent.putExtra("my_product", myProduct)

                    wifiNetworkStateLauncher.launch(intent)

                }
            }
        }
    }


    /**
     * Puts the product under the same "selected_product" key that onCreate reads, then leaves this
     * screen.
     */
    fun openProductActivity(activity: Class<*>, product: MyProduct) {
        val intent = Intent(context, activity).apply {
            putExtra("selected_product", product)
        }
        startActivity(intent)
        // Inside HomeActivity the back stack is popped to the products list, and any other host
        // activity is finished instead.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).popBackStackTo(R.id.my_products_fragment)
        } else {
            requireActivity().finish()
        }

    }
}
