/*
 * Turns scan events from the view model's state flow into validation and UI updates for battery
 * and panel slots on InverterDataFragment. Before a scan, the fragment's selectedPosition and
 * lastSearchText must name the slot being filled and the serial that was searched. On success the
 * product is written into that slot, its adapter row is refreshed, the item is added to the view
 * model's list if absent, and both fields are reset. A rejection shows a snackbar and leaves lists
 * and fields as they were. Every handled success or error event ends with setIdle on the view
 * model.
 */
package app.addproduct.ui

import android.view.View
import app.logging.Logger2
import app.state.ScanEvent
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state of its own; its branches read and write the fragment's lists, selection fields,
 * dialog and view bindings directly.
 */
class ProductStateEmitter(
    private val fragment: InverterDataFragment
) : FlowCollector<ScanEvent> {

    /**
     * Dispatches on the event subtype; any subtype not listed falls into the empty else branch and
     * is ignored.
     */
    override suspend fun emit(value: ScanEvent) {
        when (value) {
            is ScanEvent.ProductCleared -> {
                // Only the title is cleared; the dialog stays as it is.
                fragment.vgProgressDialog.updateTitle("")
            }

            is ScanEvent.BatteryScanSuccess -> {
                // The dialog is dismissed before validation, so it closes for accepted and
                // rejected scans alike.
                fragment.vgProgressDialog.dismiss()
                val product = value.product
                // Allowed types come from scannedProduct; when that is null, the allowed-type
                // check below fails.
                val batteryTypes = fragment.inverterViewModel.scannedProduct?.batteryTypes
                // Type codes: 0 accepted, 1 duplicate serial, 2 any other rejection; only type 1
                // selects a different snackbar text.
                data class BatteryValidationResult(val isValid: Boolean, val type: Int)
                // Checks run in a fixed order and the first failure wins: required fields, allowed
                // type, capacity, duplicate serial, then model name.
                val result: BatteryValidationResult = run {
                    if (product.materialCode.isNullOrEmpty() || product.type.isNullOrEmpty() || product.productName.isNullOrEmpty()) {
                        Logger2.debug("InverterDataFragment", "Battery Validation failed - Required fields not in scanned product")
                        BatteryValidationResult(false, 2)
                    } else {
                        // Exact, case-sensitive match of the untrimmed product.type against the
                        // allowed list.
                        val isBatteryTypeInAllowedList = fragment.inverterViewModel.scannedProduct != null && batteryTypes?.contains(product.type) == true
                        if (!isBatteryTypeInAllowedList) {
                            Logger2.debug("InverterDataFragment", "Battery Validation failed - Battery type is not in allowed battery type list")
                            BatteryValidationResult(false, 2)
                        } else {
                            // True only when scannedProduct has a non-empty battery capacity whose
                            // leading number is above zero.
                            val isBatteryCapacityValid =
                                !fragment.inverterViewModel.scannedProduct?.batteryCapacity.isNullOrEmpty() &&
                                        fragment.inverterDataUtils.parseLeadingInt(
                                            fragment.inverterViewModel.scannedProduct?.batteryCapacity ?: ""
                                        ) > 0
                            val isProductCapacityValid =
                                !product.capacity.isNullOrEmpty() &&
                                        fragment.inverterDataUtils.parseLeadingInt(product.capacity) > 0
                            // These parsed values decide the outcome only when both validity flags
                            // are true. For example, if they parse to 150 and 200 the scan is
                            // rejected, but if either capacity is empty this step passes.
                            val requiredBatteryCapacityAh = fragment.inverterDataUtils.parseLeadingInt(fragment.inverterViewModel.scannedProduct?.batteryCapacity.toString())
                            val foundBatteryCapacityAh = fragment.inverterDataUtils.parseLeadingInt(product.capacity.toString())
                            if (isBatteryCapacityValid && isProductCapacityValid && foundBatteryCapacityAh != requiredBatteryCapacityAh) {
                                Logger2.debug("InverterDataFragment", "Battery Validation failed - Battery capacity not same as the required capacity of product")
                                BatteryValidationResult(false, 2)
                            } else {
                                // Excludes the slot being filled and slots without a serial, then
                                // compares against lastSearchText rather than a field of the
                                // product. For example, serials [A, null, B] with selectedPosition
                                // 2 and search text B report no duplicate.
                                val isDuplicateSerial = fragment.batteryItemsList.withIndex()
                                    .filter { (i, item) -> i != fragment.selectedPosition && item.serialNumber != null }
                                    .any { (_, item) -> item.serialNumber == fragment.lastSearchText }
                                if (isDuplicateSerial) {
                                    Logger2.debug("InverterDataFragment", "Battery Validation failed - Serial number already exist")
                                    BatteryValidationResult(false, 1)
                                } else {
                                    // Every slot is either still empty or holds a custom-brand battery
                                    val isModelNameEmpty = fragment.batteryItemsList
                                        .all { item -> item.modelName == null || (item.modelName?.isNotEmpty() == true && item.isCustomBrand == true) }
                                    // Unlike the serial check, this includes the slot being
                                    // filled. For example, slots [null, X] with X not custom-brand
                                    // accept a scan named X but reject one named Y.
                                    val isModelNameMatch = fragment.batteryItemsList
                                        .any { item ->
                                            item.modelName.let { it != null && it.isNotEmpty() && it == product.productName }
                                        }
                                    if (!(isModelNameEmpty || isModelNameMatch)) {
                                        Logger2.debug("InverterDataFragment", "Battery Validation failed - Serial number already exist or model name mismatch")
                                        BatteryValidationResult(false, 2)
                                    } else {
                                        BatteryValidationResult(true, 0)
                                    }
                                }
                            }
                        }
                    }
                }
                // On rejection nothing is written, so selectedPosition and lastSearchText keep
                // their values for another attempt.
                if (!result.isValid) {
                    if (result.type == 1) {
                        fragment.showSnackbar(fragment.getString(R.string.failed), fragment.getString(R.string.duplicate_serial_number))
                    } else {
                        fragment.showSnackbar(fragment.getString(R.string.failed), fragment.getString(R.string.wrong_battery_selection))
                    }
                } else {
                    val serialSearchText = fragment.lastSearchText
                    // Requires selectedPosition to be a valid index into batteryItemsList; the
                    // reset value -1 is not one.
                    val selectedBatteryItem = fragment.batteryItemsList[fragment.selectedPosition]
                    selectedBatteryItem.apply {
                        // The brand comes from the view model's receiptImage title, not from the
                        // scanned product.
                        brandName = fragment.inverterViewModel.receiptImage?.title
                        capacity = product.capacity
                        id = null
                        // True whenever the title differs from the fixed string, including when
                        // receiptImage is null.
                        isCustomBrand = fragment.inverterViewModel.receiptImage?.title != "admin@brand.example"
                        materialCode = product.materialCode
                        modelName = product.productName
                        serialNumber = serialSearchText
                    }
                    fragment.inverterAddBatteryAdapter.notifyItemChanged(fragment.selectedPosition)
                    // A refilled slot is already in batteryList and was updated in place; otherwise
                    // the item is inserted at selectedPosition, or appended when that is past the end.
                    if (fragment.inverterViewModel.componentItems.none { it === selectedBatteryItem }) {
                        // The identity check means an equal but distinct object still counts as
                        // absent. For example, with two entries and selectedPosition 5, the item
                        // is inserted at index 2.
                        fragment.inverterViewModel.componentItems.add(
                            minOf(fragment.selectedPosition, fragment.inverterViewModel.componentItems.size),
                            selectedBatteryItem
                        )
                    }
                    Logger2.debug("InverterDataFragment", "Acme Battery List ${fragment.inverterViewModel.componentItems}")
                    // Reset only after the list update, because both values are read above; -1 and
                    // null mean no slot and no pending serial.
                    fragment.selectedPosition = -1
                    fragment.lastSearchText = null
                    val type = product.type
                    // Checks only the title equal to the trimmed type, case-sensitively, and
                    // unchecks the rest. On a match the input is filled and the layout disabled;
                    // with no match neither changes, but the layout is still shown.
                    for (battery in fragment.batteryTypeList) {
                        if (battery.title.equals(type?.trim(), false)) {
                            battery.checked = true
                            fragment.binding.batteryTypeInput.setText(battery.title)
                            fragment.binding.batteryTypeLayout.isEnabled = false
                        } else {
                            battery.checked = false
                        }
                    }
                    fragment.binding.batteryTypeLayout.visibility = View.VISIBLE
                    val batteryCapacity = product.capacity
                    // The capacity may be null; the layout is locked only when a capacity is
                    // present.
                    fragment.selectBatteryCapacity(batteryCapacity)
                    fragment.binding.batteryCapacityLayout.visibility = View.VISIBLE
                    if (batteryCapacity != null) {
                        fragment.binding.batteryCapacityLayout.isEnabled = false
                    }
                }
                // Runs after both accepted and rejected scans, once all fragment updates are done.
                fragment.inverterViewModel.setIdle()
            }

            is ScanEvent.BatteryScanError -> {
                // Error events dismiss the dialog, show the event's message and return to idle
                // without touching slots or selection.
                fragment.vgProgressDialog.dismiss()
                fragment.showSnackbar(fragment.getString(R.string.failed), value.message)
                fragment.inverterViewModel.setIdle()
            }

            is ScanEvent.PanelScanError -> {
                // Same handling as the battery error branch.
                fragment.vgProgressDialog.dismiss()
                fragment.showSnackbar(fragment.getString(R.string.failed), value.message)
                fragment.inverterViewModel.setIdle()
            }

            is ScanEvent.PanelScanSuccess -> {
                // Unlike the battery branch, the dialog is dismissed only at the end, after
                // validation and any UI updates.
                val product = value.product
                data class PanelValidationResult(val isValid: Boolean, val type: Int)
                val result: PanelValidationResult = run {
                    /**
                     * Panels need only a material code and product name; no type or
                     * required-capacity checks apply.
                     */
                    if (product.materialCode.isNullOrEmpty() || product.productName.isNullOrEmpty()) {
                        Logger2.debug("InverterDataFragment", "Panel Validation failed - Required fields not in scanned product")
                        PanelValidationResult(false, 2)
                    } else {
                        // Same duplicate rule as for batteries, applied to panelItemsList.
                        val isDuplicateSerial = fragment.panelItemsList.withIndex()
                            .filter { (i, item) -> i != fragment.selectedPosition && item.serialNumber != null }
                            .any { (_, item) -> item.serialNumber == fragment.lastSearchText }
                        if (isDuplicateSerial) {
                            Logger2.debug("InverterDataFragment", "Panel Validation failed - Serial number already exist")
                            PanelValidationResult(false, 1)
                        } else {
                            // Stricter than the battery rule: every slot must be empty, with no
                            // custom-brand exemption, unless some slot already has the same model
                            // name.
                            val isModelNameEmpty = fragment.panelItemsList
                                .all { item -> item.modelName == null }
                            val isModelNameMatch = fragment.panelItemsList
                                .any { item ->
                                    item.modelName != null && item.modelName == product.productName
                                }
                            if (!(isModelNameEmpty || isModelNameMatch)) {
                                Logger2.debug("InverterDataFragment", "Panel Validation failed - Model name mismatch")
                                PanelValidationResult(false, 2)
                            } else {
                                // The wattage is read from the leading number of the product name,
                                // not from product.capacity. For example, a name parsing to 550 is
                                // rejected here, while 400 continues.
                                val scannedPanelCapacity = fragment.inverterDataUtils.parseLeadingInt(product.productName)

                                // The toast is shown in addition to the generic wrong-panel
                                // snackbar that this type-2 result triggers below.
                                if (scannedPanelCapacity > 500) {
                                    fragment.showToast(
                                        fragment.getString(
                                            R.string.solar_panel_capacity_limit_500w,
                                            500
                                        )
                                    )
                                    Logger2.debug("InverterDataFragment", "Panel Validation failed - Solar panel capacity must be less than 500 Watts")
                                    PanelValidationResult(false, 2)
                                } else {
                                    // Calculate total wattage of other panels excluding the selected position
                                    val existingTotalWatt = fragment.panelItemsList.withIndex()
                                        .filter { (i, _) -> i != fragment.selectedPosition }
                                        .sumOf { (_, p) ->
                                            p.capacity?.let { fragment.inverterDataUtils.parseLeadingInt(it) } ?: 0
                                        }
                                    // For example, other slots parsing to 300 and 400 plus a 450 W
                                    // scan give 1150, which is rejected only if maxTotalWatt is
                                    // below 1150; a total equal to the limit passes.
                                    val totalAfterAdd = existingTotalWatt + scannedPanelCapacity
                                    if (totalAfterAdd > fragment.maxTotalWatt) {
                                        // Going over the limit produces no specific message, only
                                        // the generic wrong-panel snackbar.
                                        PanelValidationResult(false, 2)
                                    } else {
                                        // The type is read only when isValid is false, so its
                                        // value here has no effect.
                                        PanelValidationResult(true, 2)
                                    }
                                }
                            }
                        }
                    }
                }
                if (!result.isValid) {
                    if (result.type == 1) {
                        fragment.showSnackbar(fragment.getString(R.string.failed), fragment.getString(R.string.duplicate_serial_number))
                    } else {
                        fragment.showSnackbar(fragment.getString(R.string.failed), fragment.getString(R.string.wrong_panel_selection))
                    }
                } else {
                    // productName cannot be null here because the required-field check rejects
                    // null names; this parse repeats the one used in validation.
                    val scannedPanelCapacity = fragment.inverterDataUtils.parseLeadingInt(product.productName!!)

                    val currentTotalWatt = fragment.panelItemsList.withIndex()
                        .filter { (i, _) -> i != fragment.selectedPosition }
                        .sumOf { (_, p) ->
                            p.capacity?.let { fragment.inverterDataUtils.parseLeadingInt(it) } ?: 0
                        }
                    val serialSearchText = fragment.lastSearchText
                    // Same precondition as for batteries: selectedPosition must index
                    // panelItemsList.
                    val selectedPanelItem = fragment.panelItemsList[fragment.selectedPosition]
                    selectedPanelItem.apply {
                        // Panels take the brand from the product itself, unlike batteries.
                        brandName = product.brand
                        // Later wattage totals parse this stored string back with parseLeadingInt.
                        capacity = fragment.getString(
                            R.string.capacity_in_watt,
                            fragment.inverterDataUtils.parseLeadingInt(product.productName)
                        )
                        id = null
                        // Based on warrantyImage's title, whereas batteries use receiptImage.
                        isCustomBrand = fragment.inverterViewModel.warrantyImage?.title != "admin@brand.example"
                        materialCode = product.materialCode
                        modelName = product.productName
                        serialNumber = serialSearchText
                    }
                    fragment.inverterAddPanelAdapter.notifyItemChanged(fragment.selectedPosition)
                    // A refilled slot is already in panelList and was updated in place; otherwise
                    // the item is inserted at selectedPosition, or appended when that is past the end.
                    if (fragment.inverterViewModel.selectedComponents.none { it === selectedPanelItem }) {
                        // Same insertion rule as for batteries, applied to selectedComponents.
                        fragment.inverterViewModel.selectedComponents.add(
                            minOf(fragment.selectedPosition, fragment.inverterViewModel.selectedComponents.size),
                            selectedPanelItem
                        )
                    }
                    Logger2.debug("InverterDataFragment", "Acme Panels List ${fragment.inverterViewModel.selectedComponents}")
                    // Shows the wattage of the panel just scanned, not the running total.
                    fragment.binding.panelCapacityInput.setText(fragment.getString(
                        R.string.capacity_in_watt,
                        scannedPanelCapacity
                    ))
                    if (fragment.binding.panelCapacityLayout.visibility != View.VISIBLE) fragment.binding.panelCapacityLayout.visibility = View.VISIBLE
                    fragment.selectedPosition = -1
                    fragment.lastSearchText = null
                }
                // Runs for both outcomes, after any toast or snackbar has been requested.
                fragment.vgProgressDialog.dismiss()
                fragment.inverterViewModel.setIdle()
            }

            else -> {}
        }
    }
}
