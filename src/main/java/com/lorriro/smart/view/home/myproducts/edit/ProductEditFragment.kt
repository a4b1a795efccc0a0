/*
 * Edits an existing product. When the view is created, it fills the form from the activity-scoped
 * view model's selected product and embeds an InverterDataFragment for category 2. It then
 * attaches input watchers, a UI state collector and a country fetch. When Update is tapped, it
 * builds an AddProductRequest from the product's identifiers, the edited fields and the chosen
 * country and time zone. The embedded fragment, if any, validates the request, and the update
 * coroutine runs only under certain view model states. The country and time zone fields share one
 * bottom sheet, which is fed through the picker view model.
 */
package com.lorriro.smart.view.home.myproducts.edit

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.settings.ui.SelectionBottomSheet
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smartv2.R
import app.data.MyProduct
import databinding.ProductEditBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.input.NickNameInputFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.productedit.BatteryBrandPicked
import app.productedit.ProductEditNickNameWatcher
import app.productedit.ProductEditCountryWatcher
import app.addproduct.ui.InverterDataFragment
import app.productedit.ProductEditFragmentBase
import app.productedit.ProductEditStateCollector
import app.productedit.ProductEditTimeZoneWatcher
import app.productedit.ProductSearchHandler
import app.productedit.ProductEditDealerNameWatcher
import app.productedit.ProductEditDealerNumberWatcher
import app.productedit.TimezoneSelectedHandler
import app.state.ScanEvent
import app.viewmodel.FetchCountriesCoroutine
import app.viewmodel.ProductEditViewModel
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.UpdateProductCoroutine

class ProductEditFragment : ProductEditFragmentBase(), View.OnClickListener {
    companion object {
        const val INITIAL_VALUE: Int = 0
    }

    lateinit var binding: ProductEditBinding

    /**
     * Scoped to the activity, so the watchers, handlers and collector that receive this fragment
     * see the same instance.
     */
    val viewModel: ProductEditViewModel by activityViewModels()
    private val pickerViewModel: ProfileFormViewModel by activityViewModels()

    /**
     * Snapshot taken in onViewCreated; onClick compares its countryId against the current
     * selection.
     */
    lateinit var myProduct: MyProduct
    /**
     * Non-null only for category 2; while null, onClick treats the request as valid.
     */
    private var containerFragment: InverterDataFragment? = null
    lateinit var dialogFragment: SnackbarDialog
    lateinit var vgUpdateProductErrorDialog: MessageDialog
    lateinit var vgUpdateProductSuccessDialog: MessageDialog
    lateinit var bottomSheetFragment: SelectionBottomSheet

    /**
     * Setting this text fires ProductEditCountryWatcher, but only after onViewCreated has attached
     * it.
     */
    fun showSelectedCountry() {
        binding.etCountry.setText(viewModel.getSelectedCountry().country.countryName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Populate product details
        myProduct = viewModel.getSelectedProduct()
        // These fields are filled before the text watchers are attached further down, so the
        // initial values do not trigger them.
        binding.etSerial.setText(myProduct.serialNumber)
        binding.etModel.setText(myProduct.productName)
        binding.etNickName.setText(myProduct.productNickName)
        binding.etPurchaseDate.setText(myProduct.purchaseDate)
        binding.etDealerName.setText(myProduct.dealerName)
        binding.etDealerNumber.setText(myProduct.dealerContact)

        // Hide the bill attachment section
        binding.tvAttachLabel.visibility = View.GONE
        binding.clBillLayout.visibility = View.GONE

        // One listener serves all three views, and onClick dispatches by comparing the view
        // instance.
        binding.btUpdate.setOnClickListener(this)
        binding.etCountry.setOnClickListener(this)
        binding.etTimeZone.setOnClickListener(this)

        // Restrict the nickname input and force upper case
        binding.etNickName.apply {
            // The existing filters are copied and kept, and the two new filters are appended after
            // them.
            filters = filters.let {
                it.toMutableList().apply {
                    add(NickNameInputFilter())
                    add(InputFilter.AllCaps())
                }.toTypedArray()
            }
        }
        // The embedded details fragment is shown only for product type 2
        val fragment = when (myProduct.categoryId) {
            // Category 2 shows the container and creates InverterDataFragment; any other category
            // hides the container and yields null.
            2 -> {
                binding.fragmentContainer.visibility = View.VISIBLE
                InverterDataFragment()
            }
            1 -> {
                if (myProduct.productName?.contains("VERANO") == true) {
                    binding.fragmentContainer.visibility = View.GONE
                } else {
                    binding.fragmentContainer.visibility = View.GONE
                }
                null
            }
            else -> {
                binding.fragmentContainer.visibility = View.GONE
                null
            }
        }
        // Kept so onClick can ask the embedded fragment to validate and complete the request.
        containerFragment = fragment
        if (fragment != null) {
            // replace keeps at most one child in the container; commit runs asynchronously.
            childFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, fragment)
                .commit()
        }

        // Runs in lifecycleScope, so the collection is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            ProductEditStateCollector(this@ProductEditFragment).collectUiStates()
        }
        // Text change listeners
        binding.etNickName.addTextChangedListener(ProductEditNickNameWatcher(this))
        binding.etDealerName.addTextChangedListener(ProductEditDealerNameWatcher(this))
        binding.etDealerNumber.addTextChangedListener(ProductEditDealerNumberWatcher(this))
        binding.etCountry.addTextChangedListener(ProductEditCountryWatcher(this))
        binding.etTimeZone.addTextChangedListener(ProductEditTimeZoneWatcher(this))

        // Launched in viewModelScope on the IO dispatcher, so the fetch is tied to the
        // activity-scoped view model rather than to this fragment.
        viewModel.viewModelScope.launch(Dispatchers.IO) { FetchCountriesCoroutine(viewModel).run() }
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.btUpdate -> {
                // Identifiers come from the view model's selected product, and the editable fields
                // come from the inputs; only the nickname is trimmed.
                val item = AddProductRequest()
                item.apply {
                    serialNumber = viewModel.getSelectedProduct().serialNumber
                    productId = viewModel.getSelectedProduct().productId
                    productCode = viewModel.getSelectedProduct().productCode
                    productNickName = binding.etNickName.text.toString().trim()
                    dealerName = binding.etDealerName.text.toString()
                    dealerContact = binding.etDealerNumber.text.toString()
                    purchaseDate = binding.etPurchaseDate.text.toString()
                    deviceCode = viewModel.getSelectedProduct().deviceCode
                    // Set the Selected Country and TimeZone details
                    val theData = viewModel.getSelectedCountry()
                    val country = theData.country
                    // May be null, in which case timeZone, timeZoneId and gmtOffset keep their
                    // AddProductRequest defaults.
                    val timeZone = viewModel.findSelectedState(theData)
                    countryId = country.countryId
                    countryName = country.countryName
                    isoCode = country.isoAlpha3
                    if (timeZone != null) {
                        this.timeZone = timeZone.timeZone
                        timeZoneId = timeZone.timeZoneId
                        gmtOffset = timeZone.gmtOffset
                    }
                }

                // With no embedded fragment the request counts as valid; otherwise the result of
                // addProduct decides.
                val isValid = containerFragment?.addProduct(item) ?: true
                // The flag is set when the country changed and the name lacks "IMAGINA", and a
                // null name counts as lacking it. For example, a snapshot countryId of 5, a
                // selected countryId of 7 and the name "X" set isReconfigure to true.
                if (item.countryId != myProduct.countryId && (myProduct.productName?.contains("IMAGINA") != true)) item.isReconfigure = true
                // An invalid request clears any previously stored request.
                viewModel.addProductRequest = if (isValid) item else null

                if (viewModel.addProductRequest != null) {
                    // The update is launched only outside the Reset state and in edit mode;
                    // otherwise the request just stays stored.
                    if (viewModel.uiState.value !is ScanEvent.Reset && viewModel.isEditMode()) viewModel.viewModelScope.launch { UpdateProductCoroutine(viewModel)() }
                }
            }
            // filterText and items are set on the shared picker view model before show, so the
            // sheet displays them. A selection goes to TimezoneSelectedHandler and typed text goes
            // to ProductSearchHandler.
            binding.etCountry -> {
                pickerViewModel.filterText = getString(R.string.select_your_country)
                pickerViewModel.items = viewModel.buildCountryItems(null, true)
                bottomSheetFragment.onItemSelected = TimezoneSelectedHandler(this)
                bottomSheetFragment.onTextSelected = ProductSearchHandler(this)
                bottomSheetFragment.show(parentFragmentManager, null)
            }
            // onTextSelected is not reassigned here, so the handler set by an earlier country pick
            // stays attached.
            binding.etTimeZone -> {
                pickerViewModel.filterText = getString(R.string.select_your_timezone)
                pickerViewModel.items = viewModel.buildStateItems()
                bottomSheetFragment.onItemSelected = BatteryBrandPicked(this)
                bottomSheetFragment.show(parentFragmentManager, null)

            }
        }
    }
}
