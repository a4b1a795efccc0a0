/*
 * A form for the battery and solar panel details of a product being added, seeded from the scanned
 * product held in the activity-scoped AddProductViewModel. onViewCreated builds the picker option
 * lists, wires the click and text listeners and the two serial-number adapters, sets the starting
 * visibility and default values, and then launches a collector for UI state. onClick opens one
 * shared SelectionBottomSheet with a different list for each field, while the clear buttons reset
 * both the fields and the view-model state. addProduct copies the entered values into an
 * AddProductRequest and returns false after posting a validation event when battery data is
 * missing. The two launchers chain: an OK result from the first opens the scanner through the
 * second, which scans the code as a battery or a panel.
 */
package app.addproduct.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.InverterDataBinding
import app.dialog.SnackbarDialog
import app.dialog.VgProgressDialog
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.service.OptionListFactory
import app.settings.ui.SelectionBottomSheet
import app.state.ScanEvent
import app.ui.adapter.SerialNumberAdapter
import app.viewmodel.AddProductViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smart.webservice.addproduct.ComponentItem
import com.lorriro.smart.view.scanner.ScannerActivity
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as the single click listener for every picker field, button and layout registered in
 * onViewCreated, and overrides addProduct from HiltInverterDataFragment.
 */
class InverterDataFragment : HiltInverterDataFragment(), View.OnClickListener {

    @Inject
    lateinit var inverterDataUtils: OptionListFactory

    /**
     * Filled from batteryCapacityOptions in onViewCreated. selectBatteryCapacity and the capacity
     * picker set checked on items whose title matches the field text and clear it on all others.
     */
    lateinit var batteryCapacityList: ArrayList<BottomSheetSelectionItem>

    /**
     * A single sheet instance serves all six pickers. Each onClick branch replaces
     * dialogViewModel.items and onItemSelected before show, so the field opened last decides where
     * a selection goes.
     */
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet

    lateinit var binding: InverterDataBinding

    lateinit var solarPanelCapacityList: ArrayList<BottomSheetSelectionItem>
    lateinit var batteryTypeList: ArrayList<BottomSheetSelectionItem>

    lateinit var batteryBrandList: ArrayList<BottomSheetSelectionItem>
    private lateinit var panelBrandList: ArrayList<BottomSheetSelectionItem>
    /**
     * These are the battery serial rows, assigned as inverterAddBatteryAdapter.items. The clear
     * button empties the list, and addProduct writes model and brand into each row.
     */
    lateinit var batteryItemsList: ArrayList<ComponentItem>
    lateinit var panelItemsList: ArrayList<ComponentItem>
    /**
     * Holds the panel-count choices from panelCount down to 1, and is empty when panelCount is 0.
     */
    lateinit var totalPanelCountList: ArrayList<BottomSheetSelectionItem>

    /**
     * The battery adapter is set editable in onViewCreated, while inverterAddPanelAdapter below is
     * set non-editable.
     */
    @Inject
    lateinit var inverterAddBatteryAdapter: SerialNumberAdapter

    @Inject
    lateinit var inverterAddPanelAdapter: SerialNumberAdapter

    @Inject
    lateinit var batteryListLayoutManager: LinearLayoutManager

    @Inject
    lateinit var panelListLayoutManager: LinearLayoutManager

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    /**
     * Holds the scanned product's battery value, or 0 when there is none, and gives the number of
     * placeholder battery rows.
     */
    var batteryCapacityValue: Int = 0
    /**
     * Holds the scanned number of solar panels and is the most panel rows the batteryLayout click
     * lets the list grow to.
     */
    private var panelCount: Int = 0
    /**
     * Holds the UI-state collector coroutine. It is cancelled before a new one starts, so a second
     * onViewCreated leaves only one collector running.
     */
    private var pendingJob: Job? = null

    val dialogViewModel: ProfileFormViewModel by activityViewModels()
    val inverterViewModel: AddProductViewModel by activityViewModels()

    @Inject
    lateinit var vgProgressDialog: VgProgressDialog

    /** The camera permission for a battery or panel row's QR code; granted, the scanner opens. */
    val batteryPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { if (it.resultCode == Activity.RESULT_OK) panelPickerLauncher.launch(Intent(requireActivity(), ScannerActivity::class.java)) }

    /** The scanned code of the row at selectedPosition, looked up as a battery (selectedIndex 2) or a panel. */
    val panelPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val code = result.data?.getStringExtra("QR_DATA")?.takeIf { result.resultCode == Activity.RESULT_OK } ?: return@registerForActivityResult
            // Execution gets here only for an OK result that carries a QR_DATA string. Any other
            // result returns early and leaves lastSearchText as it was.
            lastSearchText = code
            if (selectedIndex == 2) inverterViewModel.scanBattery(code) else inverterViewModel.scanPanel(code)
        }

    /**
     * Starts at INITIAL_INDEX (0). panelPickerLauncher treats 2 as a battery and any other value
     * as a panel.
     */
    var selectedIndex = INITIAL_INDEX
    /**
     * A value of -1 means no serial row has been chosen yet.
     */
    var selectedPosition: Int = -1
    var lastSearchText: String? = null
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var pendingRunnable: Runnable? = null
    /**
     * Sets the ceiling on per-panel capacity times panel count in validatePanelInput.
     * onViewCreated sets it to the scanned solarPanelWatt.
     */
    var maxTotalWatt: Int = 0
    var solarPanelWattage: Int = 0
    /**
     * This is true after showPanelList(false), when the manual panel fields are showing.
     * addProduct then builds the panel list from those fields.
     */
    var panelDetailsHidden: Boolean = false
    /**
     * This is true after showBatteryList(false). addProduct then requires the manual battery model
     * field and copies it into every battery row.
     */
    private var batteryDetailsHidden: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InverterDataBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A null scannedProduct gives zero counts and empty type lists here, so the pickers still
        // open without failing.
        batteryCapacityValue = inverterViewModel.scannedProduct?.battery ?: 0
        panelCount = inverterViewModel.scannedProduct?.numberSolarPanels ?: 0
        batteryCapacityList = inverterDataUtils.batteryCapacityOptions()
        // Solar capacity choices are capped at the product's own panel wattage, which falls back
        // to 0.
        solarPanelCapacityList =
            inverterDataUtils.solarCapacityOptionsUpTo(inverterDataUtils, inverterViewModel.scannedProduct?.solarPanelWatt ?: 0)
        batteryTypeList = inverterDataUtils.listOptions(inverterViewModel.scannedProduct?.batteryTypes ?: arrayListOf())
        batteryBrandList = inverterDataUtils.buildFirstBrandOptions(inverterDataUtils, inverterViewModel.batteryBrandList)
        panelBrandList = inverterDataUtils.buildSecondBrandOptions(inverterViewModel.panelBrandList)
        batteryItemsList = inverterDataUtils.placeholderComponents(batteryCapacityValue)
        // For example, panelCount 3 gives items titled "3", "2" and "1" with ids 3, 2 and 1. A
        // count of 0 gives the empty range 1..0, so the list is empty.
        totalPanelCountList = (1..panelCount).reversed().map { BottomSheetSelectionItem(id = it, title = it.toString()) }
            .toCollection(ArrayList())

        // The panel list starts with one placeholder row, and each batteryLayout click adds one
        // more until panelCount is reached.
        panelItemsList = inverterDataUtils.placeholderComponents(1)

        binding.batteryCapacityInput.setOnClickListener(this)
        binding.solarCapacityInput.setOnClickListener(this)
        binding.batteryTypeInput.setOnClickListener(this)

        binding.batteryBrandInput.setOnClickListener(this)
        binding.panelBrandInput.setOnClickListener(this)
        binding.totalPanelsInput.setOnClickListener(this)
        binding.batteryLayout.setOnClickListener(this)
        binding.batteryClearButton.setOnClickListener(this)
        binding.panelClearButton.setOnClickListener(this)
        // Each watcher gets the fragment itself, so it can reach the bindings and view models
        // above.
        binding.panelCapacityInput.addTextChangedListener(DelayedTextWatcher(this))
        binding.batteryModelInput.addTextChangedListener(ProductNameWatcher(this))
        binding.panelModelInput.addTextChangedListener(SearchTextWatcher(this))
        // Battery rows accept edits, and a tap on a serial goes to PermissionRequestHandler.
        inverterAddBatteryAdapter.apply {
            items = batteryItemsList
            editable = true
            onSerialClick = PermissionRequestHandler(this@InverterDataFragment)
        }

        binding.batteriesRecycler.apply {
            layoutManager = batteryListLayoutManager
            adapter = inverterAddBatteryAdapter
        }

        // Panel rows are read-only, and a tap on a serial goes to ComponentPermissionLauncher
        // instead.
        inverterAddPanelAdapter.apply {
            items = panelItemsList
            editable = false
            onSerialClick = ComponentPermissionLauncher(this@InverterDataFragment)
        }
        binding.panelsRecycler.apply {
            layoutManager = panelListLayoutManager
            adapter = inverterAddPanelAdapter
        }

        // These fields are filled from bottom-sheet choices on click, so the text cursor is hidden
        // on each of them.
        binding.batteryCapacityInput.isCursorVisible = false
        binding.batteryTypeInput.isCursorVisible = false

        binding.batteryBrandInput.isCursorVisible = false
        binding.totalPanelsInput.isCursorVisible = false
        binding.solarCapacityInput.isCursorVisible = false
        binding.panelBrandInput.isCursorVisible = false


        // The solar capacity row shows only when isSolar is exactly true. A null product hides it.
        binding.solarCapacityLayout.visibility =
            if (inverterViewModel.scannedProduct?.isSolar == true) View.VISIBLE else View.GONE
        // The panel section needs both a positive panel count and solarBundleProduct true. The
        // same flag is stored in hasWarrantyImage.
        val showPanel = (inverterViewModel.scannedProduct?.numberSolarPanels ?: 0) > 0 && (inverterViewModel.scannedProduct?.solarBundleProduct == true)
        binding.panelLayout.visibility = if (showPanel) View.VISIBLE else View.GONE
        inverterViewModel.hasWarrantyImage = showPanel


        // When both solar sections are gone, the panel details heading and the divider are hidden
        // as well, so no empty section remains.
        if (binding.solarCapacityLayout.visibility != View.VISIBLE &&
            binding.panelLayout.visibility != View.VISIBLE) {
            binding.panelDetailsLabel.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        // For example, a scanned wattage of 400 sets solarPanelWattage and maxTotalWatt to 400 and
        // fills the field through capacity_in_watt.
        val initialPanelWatt = inverterViewModel.scannedProduct?.solarPanelWatt ?: 0
        solarPanelWattage = initialPanelWatt
        maxTotalWatt = initialPanelWatt
        binding.solarCapacityInput.setText(getString(R.string.capacity_in_watt, initialPanelWatt))

        // This local string shadows the Int field of the same name for the rest of onViewCreated.
        val batteryCapacityValue = inverterViewModel.scannedProduct?.batteryCapacity

        val defaultCapacityText =
            when {
                // For example, null, blank or "0" shows the default text, and "100" is formatted
                // through battery_capacity_format. A non-numeric value such as "Lithium" is shown
                // as it is.
                batteryCapacityValue.isNullOrBlank() ||
                        batteryCapacityValue.toIntOrNull() == 0 ->
                    getString(R.string.battery_capacity_default)

                else ->
                    batteryCapacityValue.toIntOrNull()
                        ?.let { getString(R.string.battery_capacity_format, it) }
                        ?: batteryCapacityValue
            }

        binding.batteryCapacityInput.setText(defaultCapacityText)
        // Matching here is case-sensitive. If the default text equals no item title, no item is
        // checked and serialImage keeps its old value.
        selectBatteryCapacity(binding.batteryCapacityInput.text.toString().trim())

        // --- Auto-select & disable Battery Type when API returns a single option ---
        val apiTypes = inverterViewModel.scannedProduct?.batteryTypes
        // With exactly one battery type, it is prefilled, the type and capacity layouts are
        // disabled, and the brand row and clear button are hidden.
        if (inverterViewModel.scannedProduct != null && apiTypes != null && apiTypes.size == 1) {
            binding.batteryTypeInput.setText(apiTypes[0])   // preselect the text
            binding.batteryTypeLayout.isEnabled = false
            binding.batteryCapacityLayout.isEnabled = false
            binding.batteryBrandLayout.visibility = View.GONE
            binding.batteryClearButton.visibility = View.GONE
        }

        // The previous collector is cancelled first so that two collectors never update the same
        // views.
        pendingJob?.cancel()
        pendingJob = lifecycleScope.launch {
            InverterUiStateCollector(this@InverterDataFragment).collect()
        }
    }

    /**
     * The capacity argument is the panel-count text, and the per-panel capacity is read from
     * panelCapacityInput. For example, values parsed as 300 and 3 with maxTotalWatt 800 pass the
     * 500 check, but 900 is over 800, so the method shows a snackbar and returns false.
     */
    fun validatePanelInput(capacity: String): Boolean {
        val capacityText = binding.panelCapacityInput.text.toString()

        // 1️⃣ Check individual panel limit
        if (capacityText.isNotEmpty()) {
            val capacityValue = inverterDataUtils.parseLeadingInt(capacityText)
            // Any single panel above 500 is rejected before the total is checked.
            if (capacityValue > 500) {
                showSnackbar(getString(R.string.failed), getString(R.string.solar_panel_capacity_limit_500w, 500))
                return false
            }
        }

        // 2️⃣ Check total capacity limit
        if (capacityText.isNotEmpty() && capacity.isNotEmpty()) {
            // The total is the per-panel capacity times the count, and it is compared with the
            // scanned wattage stored in maxTotalWatt.
            val capacityValue = inverterDataUtils.parseLeadingInt(capacityText) * inverterDataUtils.parseLeadingInt(capacity)
            if (capacityValue > maxTotalWatt) {
                showSnackbar(getString(R.string.failed), getString(R.string.solar_panel_capacity_exceeds_total_limit))
                return false
            }
        }

        // An empty capacity field skips both checks, so the method returns true.
        return true
    }



    /**
     * Each branch matches the clicked view against a binding view. Picker branches set the sheet
     * title and items, install a selection callback, and show the sheet.
     */
    override fun onClick(view: View) {
        when (view) {

            binding.batteryCapacityInput ->
            {
                dialogViewModel.filterText = getString(R.string.battery_capacity_title)
                dialogViewModel.items = batteryCapacityList
                // After the handler runs, checked marks are recomputed against the field text
                // ignoring case, and the matching item's title is written back.
                bottomSheetFragment.onItemSelected = { pos ->
                    // BatteryCapacitySelectedHandler stores the picked item and fills the field; the loop then checks it.
                    BatteryCapacitySelectedHandler(this@InverterDataFragment)(pos)
                    batteryCapacityList.forEachIndexed { index, item ->
                        if (item.title.equals(binding.batteryCapacityInput.text?.trim()?.toString(), true)) {
                            item.checked = true
                            // Only the capacity picker records its match in serialImage, the same
                            // way selectBatteryCapacity does. addProduct sends a capacity only
                            // when serialImage is set.
                            inverterViewModel.serialImage = item
                            binding.batteryCapacityInput.setText(item.title)
                        } else {
                            item.checked = false
                        }
                    }
                    true
                }
                // The sheet is shown with a null tag on the parent fragment manager, the same way
                // in every picker branch.
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.solarCapacityInput ->
            {
                dialogViewModel.filterText = getString(R.string.panel_capacity)
                dialogViewModel.items = solarPanelCapacityList
                bottomSheetFragment.onItemSelected = { pos ->
                    // CapacityValidator stores the picked item and fills the field; the loop then checks it.
                    CapacityValidator(this@InverterDataFragment)(pos)
                    solarPanelCapacityList.forEachIndexed { index, item ->
                        if (item.title.equals(binding.solarCapacityInput.text?.trim()?.toString(), true)) {
                            item.checked = true
                            // Unlike the battery capacity picker, a solar capacity match updates
                            // only the text and the checked mark.
                            binding.solarCapacityInput.setText(item.title)
                        } else {
                            item.checked = false
                        }
                    }
                    true
                }
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.batteryTypeInput ->
            {
                dialogViewModel.filterText = getString(R.string.battery_type)
                dialogViewModel.items = batteryTypeList
                bottomSheetFragment.onItemSelected = { pos ->
                    // SetProductNameAction stores the picked item and fills the field; the loop then checks it.
                    SetProductNameAction(this@InverterDataFragment)(pos)
                    batteryTypeList.forEachIndexed { index, item ->
                        if (item.title.equals(binding.batteryTypeInput.text?.trim()?.toString(), true)) {
                            item.checked = true
                            // A battery type match updates only the text and the checked mark.
                            binding.batteryTypeInput.setText(item.title)
                        } else {
                            item.checked = false
                        }
                    }
                    true
                }
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.batteryBrandInput ->
            {
                dialogViewModel.filterText = getString(R.string.battery_brand)
                dialogViewModel.items = batteryBrandList
                bottomSheetFragment.onItemSelected = { pos ->
                    // BatteryItemSelectedHandler stores the picked item and fills the field; the loop then checks it.
                    BatteryItemSelectedHandler(this@InverterDataFragment)(pos)
                    batteryBrandList.forEachIndexed { index, item ->
                        if (item.title.equals(binding.batteryBrandInput.text?.trim()?.toString(), true)) {
                            item.checked = true
                            // A non-blank battery brand is what makes addProduct treat a battery
                            // as present.
                            binding.batteryBrandInput.setText(item.title)
                        } else {
                            item.checked = false
                        }
                    }
                    true
                }
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.panelBrandInput ->
            {
                dialogViewModel.filterText = getString(R.string.solar_brand)
                dialogViewModel.items = panelBrandList
                bottomSheetFragment.onItemSelected = { pos ->
                    // PanelSelectionHandler stores the picked item and fills the field; the loop then checks it.
                    PanelSelectionHandler(this@InverterDataFragment)(pos)
                    panelBrandList.forEachIndexed { index, item ->
                        if (item.title.equals(binding.panelBrandInput.text?.trim()?.toString(), true)) {
                            item.checked = true
                            binding.panelBrandInput.setText(item.title)
                        } else {
                            item.checked = false
                        }
                    }
                    true
                }
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.totalPanelsInput ->
            {
                dialogViewModel.filterText = getString(R.string.total_number_panels)
                // The count choices were built once in onViewCreated from panelCount, so they do
                // not change while the fragment is shown.
                dialogViewModel.items = totalPanelCountList
                bottomSheetFragment.onItemSelected = { pos ->
                    // PanelCountCallback stores the picked item and fills the field; the loop then checks it.
                    PanelCountCallback(this@InverterDataFragment)(pos)
                    totalPanelCountList.forEachIndexed { index, item ->
                        if (item.title.equals(binding.totalPanelsInput.text?.trim()?.toString(), true)) {
                            item.checked = true
                            binding.totalPanelsInput.setText(item.title)
                        } else {
                            item.checked = false
                        }
                    }
                    true
                }
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.batteryLayout ->
            {
                // This appends one placeholder panel row while rows are fewer than panelCount. For
                // example, with panelCount 2 and one row, a click adds a second row, and the next
                // click shows the limit snackbar.
                if (panelItemsList.size < panelCount) {
                    panelItemsList.addAll(inverterDataUtils.placeholderComponents(1))
                    inverterAddPanelAdapter.items = panelItemsList
                    // Only the new last position is announced, so the existing rows keep their
                    // views.
                    inverterAddPanelAdapter.notifyItemInserted(panelItemsList.size - 1)
                } else {
                    showSnackbar(
                        getString(R.string.unable_to_add),
                        getString(R.string.maximum_panel_limit_reached)
                    )
                }
            }

            // Clearing the battery empties the brand and model, drops receiptImage, and empties
            // componentItems. The request's batteryList is then pointed at that empty list. The
            // capacity and type text are kept, and their layouts are re-enabled.
            binding.batteryClearButton ->
            {
                binding.batteryBrandInput.text?.clear()
                binding.batteryModelInput.text?.clear()
                inverterViewModel.receiptImage = null
                inverterViewModel.componentItems.clear()
                // A null addProductRequest skips this assignment through the safe call.
                inverterViewModel.addProductRequest?.batteryList = inverterViewModel.componentItems

                batteryItemsList.clear()
                inverterAddBatteryAdapter.items = batteryItemsList
                inverterAddBatteryAdapter.notifyDataSetChanged()
                // The clear button stays disabled after use, and the code here never re-enables
                // it.
                binding.batteryClearButton.isEnabled = false
                // Brand checks are reset so the next sheet opens with nothing selected.
                batteryBrandList.forEachIndexed { index, item ->
                    if (item.checked)
                        item.checked = false
                }
                binding.batteryCapacityLayout.isEnabled = true
                binding.batteryTypeLayout.isEnabled = true
                binding.batteryModelLayout.visibility = View.GONE
            }

            // Clearing the panel empties all four panel text fields, drops warrantyImage and
            // empties selectedComponents. It then hides the capacity, model and total-panel rows.
            binding.panelClearButton ->
            {
                binding.panelBrandInput.text?.clear()
                binding.panelModelInput.text?.clear()
                binding.panelCapacityInput.text?.clear()
                binding.totalPanelsInput.text?.clear()
                inverterViewModel.warrantyImage = null
                inverterViewModel.selectedComponents.clear()
                inverterViewModel.addProductRequest?.panelList = inverterViewModel.selectedComponents
                // Re-render (clears old rows & views)
                panelItemsList.clear()
                inverterAddPanelAdapter.items = panelItemsList
                inverterAddPanelAdapter.notifyDataSetChanged()
                binding.panelClearButton.isEnabled = false
                panelBrandList.forEachIndexed { index, item ->
                    if (item.checked)
                        item.checked = false
                }
                // Count checks are reset as well, so the count picker starts unselected.
                totalPanelCountList.forEachIndexed { index, item ->
                    if (item.checked)
                        item.checked = false
                }

                binding.panelCapacityLayout.visibility = View.GONE
                binding.panelModelLayout.visibility = View.GONE
                binding.totalPanelsLayout.visibility = View.GONE

            }
        }
    }



    /**
     * The battery section runs first, and then the solar section. Only battery validation returns
     * false. The panel path always ends with true, even when manual fields are incomplete, and
     * then panelList stays selectedComponents.
     */
    override fun addProduct(request: AddProductRequest): Boolean {
        request.apply {
            // Battery (optional)
            batteryCapacity = if (inverterViewModel.serialImage != null) androidx.activity.SharedHelpers.trimmedText(binding.batteryCapacityInput) else null
            batteryType = binding.batteryTypeInput.text.toString().trim()
            // The battery counts as present only when the brand field holds non-blank text.
            val isBatteryExist = binding.batteryBrandInput.text?.trim()?.isNotEmpty() == true

            if(isBatteryExist)
            {
                inverterViewModel.canAddComponents = true
                // In manual mode, model, capacity and type must all be filled. Otherwise a
                // validation event is posted and the method returns false.
                if(batteryDetailsHidden)
                {
                    if(binding.batteryModelInput.text.toString().trim().isNotEmpty() &&
                        binding.batteryCapacityInput.text.toString().trim().isNotEmpty() &&
                        binding.batteryTypeInput.text.toString().trim().isNotEmpty())
                    {
                        // Every row gets the same model and the brand title from receiptImage.
                        // isCustomBrand is false only when that title equals the fixed literal, so
                        // a null receiptImage gives true.
                        batteryItemsList.forEach {
                            it.isCustomBrand = inverterViewModel.receiptImage?.title != "admin@brand.example"
                            it.modelName = binding.batteryModelInput.text.toString().trim()
                            it.brandName = inverterViewModel.receiptImage?.title
                        }
                        inverterViewModel.componentItems = batteryItemsList
                        batteryList = inverterViewModel.componentItems
                        Logger2.debug(LOGTAG, "Custom Battery List " + inverterViewModel.componentItems)

                    }
                    else
                    {
                        inverterViewModel.updateState(
                            ScanEvent.ProductSpecificValidationError(
                                resources.getString(
                                    R.string.battery_all_required_data_not_available)))
                        return false

                    }
                }
                else
                {
                    // In list mode, capacity and type must be filled and no component may have a
                    // blank serial. An empty componentItems passes the none check.
                    if (binding.batteryCapacityInput.text.toString().trim().isNotEmpty() &&
                        binding.batteryTypeInput.text.toString().trim()
                            .isNotEmpty() && inverterViewModel.componentItems.none { it.serialNumber.isNullOrBlank() })
                    {
                        batteryList = inverterViewModel.componentItems
                    }
                    else
                    {
                        inverterViewModel.updateState(
                            ScanEvent.ProductSpecificValidationError(
                                resources.getString(
                                    R.string.battery_all_required_data_not_available
                                )
                            )
                        )
                        return false
                    }
                }
            }
            else
            {
                // With no brand entered, canAddComponents is false and battery validation is
                // skipped entirely.
                inverterViewModel.canAddComponents = false
            }
            // Panel data is sent only when isSolar is true, and solarPanelsWatt comes from the
            // solar capacity field.
            if(inverterViewModel.scannedProduct?.isSolar == true) {
                solarPanelsWatt = binding.solarCapacityInput.text.toString().trim()
                // This is the default panel list. Manual mode replaces it only when capacity,
                // model and count are all filled.
                panelList = inverterViewModel.selectedComponents
                if (panelDetailsHidden) {
                    val capacity = binding.panelCapacityInput.text.toString().trim()
                    val model = binding.panelModelInput.text.toString().trim()
                    val qtyStr = binding.totalPanelsInput.text.toString().trim()
                    if (capacity.isNotEmpty() && model.isNotEmpty() && qtyStr.isNotEmpty()) {
                        // These trimmed values shadow the checks above, and the capacity is
                        // wrapped through capacity_string_in_watt for the request.
                        val brand = androidx.activity.SharedHelpers.trimmedText(binding.panelBrandInput)
                        val model = androidx.activity.SharedHelpers.trimmedText(binding.panelModelInput)
                        val capacity = getString(
                            R.string.capacity_string_in_watt,
                            androidx.activity.SharedHelpers.trimmedText(binding.panelCapacityInput)
                        )
                        // This follows the same custom-brand rule as the battery rows, applied to
                        // warrantyImage.
                        val isCustom = inverterViewModel.warrantyImage?.title != "admin@brand.example"
                        val newItem = ComponentItem(
                            brandName = brand,
                            capacity = capacity,
                            isCustomBrand = isCustom,
                            modelName = model
                        )
                        val sizeStr = binding.totalPanelsInput.text.toString().trim()
                        val size = sizeStr.toInt()
                        // For example, a count of 3 yields three entries, all of them the same
                        // ComponentItem instance. The insertion order therefore makes no
                        // difference.
                        panelItemsList.clear()
                        for (ignored in 0 until size) {
                            panelItemsList.add(0,newItem)
                        }
                        // The view model and the request both receive the rebuilt panelItemsList.
                        inverterViewModel.selectedComponents = panelItemsList
                        panelList = panelItemsList
                        Logger2.debug(LOGTAG, "Custom Panel List " + panelList)
                    }
                }
            }
        }

        return true
    }

    fun showSnackbar(message: String, sub: String) {
        // Every snackbar from this fragment uses the red lock icon.
        vgSnackbar.showMessage(message, sub, R.drawable.ic_red_lock)
    }

    /**
     * Matching here is case-sensitive, unlike the picker callbacks, which ignore case. A match is
     * stored as serialImage and written back to the field.
     */
    fun selectBatteryCapacity(capacity: String?)
    {
        batteryCapacityList.forEachIndexed { index, item ->
            if (item.title.equals(capacity?.trim()?.toString(), false)) {
                item.checked = true
                inverterViewModel.serialImage = item
                binding.batteryCapacityInput.setText(item.title)
            } else {
                item.checked = false
            }
        }

    }

    // true shows the serial number list, false shows the manual panel entry fields
    fun showPanelList(show: Boolean)
    {
        // This flag is read by addProduct to choose between manual fields and serial rows.
        panelDetailsHidden = !show
        if (show) {
            // batteryLayout, whose click adds panel rows, is shown only alongside the panel serial
            // list.
            binding.batteryLayout.visibility = View.VISIBLE
            binding.panelsRecycler.visibility = View.VISIBLE
            binding.panelModelLayout.visibility = View.GONE
            binding.totalPanelsLayout.visibility = View.GONE
        } else {
            binding.batteryLayout.visibility = View.GONE
            binding.panelsRecycler.visibility = View.GONE
            binding.panelModelLayout.visibility = View.VISIBLE
            binding.totalPanelsLayout.visibility = View.VISIBLE
        }
    }

    // true shows the serial number list, false shows the manual battery model field
    fun showBatteryList(show: Boolean)
    {
        // Either branch leaves the type and capacity inputs enabled. Only the model field and the
        // serial list swap.
        batteryDetailsHidden = !show
        if (show) {
            binding.batteryModelLayout.visibility = View.GONE
            binding.batteriesRecycler.visibility = View.VISIBLE
            binding.batteryTypeInput.isEnabled = true
            binding.batteryCapacityInput.isEnabled = true
        } else {
            binding.batteryModelLayout.visibility = View.VISIBLE
            binding.batteriesRecycler.visibility = View.GONE
            binding.batteryTypeInput.isEnabled = true
            binding.batteryCapacityInput.isEnabled = true
        }
    }

    companion object {
        /**
         * This index is not 2, so a scan made before selectedIndex changes is looked up as a
         * panel.
         */
        const val INITIAL_INDEX = 0
        private const val LOGTAG = "InverterDataFragment"
    }

}
