/*
 * Reacts to scan results from the view model while the fragment is started, and applies a scanned
 * battery or solar panel to the row the user selected. Each success event is validated first. The
 * validators return a pair of pass flag and code, where 1 means a duplicate serial and 2 any other
 * rejection, and the handlers pick the snackbar text from that code. On success the handler writes
 * the product into the list item at selectedIndex, refreshes that adapter row and mirrors the item
 * into a view model list. It then clears selectedIndex and batteryCapacityText, so both must be
 * set before the scan result arrives.
 */
package app.productedit

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.logging.Logger2
import app.state.ScanEvent
import com.lorriro.smart.webservice.scan.ScanProduct
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Collection runs inside whenStarted, so it is suspended while the fragment is below STARTED, and
 * it is cancelled together with lifecycleScope.
 */
internal fun InverterDataEditFragment.collectUiState() = lifecycleScope.launch {
    whenStarted {
        viewModel.uiState.collect {
            when (it) {
                is ScanEvent.ProductCleared -> vgProgressDialog.product = ""
                is ScanEvent.BatteryScanSuccess -> {
                    vgProgressDialog.dismiss()
                    handleBatteryScan(it.product)
                    // Every result branch, success or failure, returns the view model to idle
                    // after the dialog is dismissed.
                    viewModel.setIdle()
                }
                is ScanEvent.BatteryScanError -> {
                    vgProgressDialog.dismiss()
                    showSnackbar(getString(R.string.failed), it.message)
                    viewModel.setIdle()
                }
                is ScanEvent.PanelScanError -> {
                    vgProgressDialog.dismiss()
                    showSnackbar(getString(R.string.failed), it.message)
                    viewModel.setIdle()
                }
                is ScanEvent.PanelScanSuccess -> {
                    // Unlike the battery branch, the panel handler runs before the progress dialog
                    // is dismissed.
                    handlePanelScan(it.product)
                    vgProgressDialog.dismiss()
                    viewModel.setIdle()
                }
            }
        }
    }
}

private fun InverterDataEditFragment.handleBatteryScan(myProduct: ScanProduct) {
    // err is 1 for a duplicate serial number; any other failure code shows the wrong-battery
    // message.
    val (result, err) = validateBatteryScan(myProduct)
    if (!result) {
        if (err == 1)
            showSnackbar(getString(R.string.failed), getString(R.string.duplicate_serial_number))
        else
            showSnackbar(getString(R.string.failed), getString(R.string.wrong_battery_selection))
    } else {
        // batteryCapacityText holds the scanned serial at this point and is read before it is
        // cleared below.
        val serialNumber = batteryCapacityText
        val item = batteryItemsList[selectedIndex]
        item.apply {
            brandName = addProductViewModel.searchText?.title
            capacity = myProduct.capacity
            // isCustomBrand is true whenever the selected brand title differs from the default
            // brand literal, including when searchText is null.
            isCustomBrand = addProductViewModel.searchText?.title != "admin@vendor.example"
            materialCode = myProduct.materialCode
            modelName = myProduct.productName
            this.serialNumber = serialNumber
        }
        batteryAdapter.notifyItemChanged(selectedIndex)
        addProductViewModel
            .updateTimeZone()[selectedIndex] = item
        Logger2.debug("InverterDataFragment", "Voltaro Battery List ${gson.toJson(addProductViewModel.updateTimeZone())}")
        // Clearing the selection after use means the next scan needs a new row selection and
        // serial.
        selectedIndex = -1
        batteryCapacityText = null

        val type = myProduct.type
        // Marks only the type option whose title equals the trimmed scanned type,
        // case-sensitively, and unchecks all others. With no match every option ends up unchecked
        // and searchTextType keeps its previous value.
        for (items in batteryTypeList) {
            if (items.title.equals(type?.trim(), false)) {
                items.isChecked = true
                addProductViewModel.searchTextType = items
                binding.batteryTypeInput.setText(items.title)
            } else {
                items.isChecked = false
            }
        }

        val capacity = myProduct.capacity
        // Same single-selection pass for the capacity options. The title written to
        // batteryCapacityInput here is replaced a few lines below by the formatted Ah text.
        for (items in batteryCapacityList) {
            if (items.title.equals(capacity?.trim(), false)) {
                items.isChecked = true
                addProductViewModel.searchTextBatteryCapacity = items
                binding.batteryCapacityInput.setText(items.title)
            } else {
                items.isChecked = false
            }
        }

        val strCapacity = capacityUtils.convertToAh(capacity = "${myProduct.capacity}".trim()).toString()
        val batteryCapacity = getString(R.string.battery_capacity_ah, strCapacity)
        binding.batteryCapacityInput.setText(batteryCapacity)

        binding.batteryTypeInput.setText(myProduct.type?.trim())
    }
}

private fun InverterDataEditFragment.handlePanelScan(myProduct: ScanProduct) {
    val (result, err) = validatePanelScan(myProduct)
    if (!result) {
        if (err == 1)
            showSnackbar(getString(R.string.failed), getString(R.string.duplicate_serial_number))
        else
            showSnackbar(getString(R.string.failed), getString(R.string.wrong_panel_selection))
    } else {

        // The !! cannot throw here because validatePanelScan rejects a null or empty productName
        // before this branch runs.
        val strCapacity = capacityUtils.convertToAh(capacity = myProduct.productName!!)

        var addCapacity = 0
        panelItemsList.forEachIndexed { index, item ->
            if (item.brandName.equals("admin@vendor.example", ignoreCase = false) && index != selectedIndex) {
                item.capacity?.let {
                    val capacity = capacityUtils.convertToAh(capacity = it)
                    addCapacity += capacity
                }
            }
        }

        val serialNumber = batteryCapacityText
        val item = panelItemsList[selectedIndex]
        item.apply {
            brandName = myProduct.brand
            // The capacity is stored as a formatted watt string, and the validator parses it back
            // with convertToAh when it sums totals.
            capacity = getString(R.string.capacity_in_watt, capacityUtils.convertToAh(capacity = myProduct.productName))
            isCustomBrand = addProductViewModel.selectedCode?.title != "admin@vendor.example"
            materialCode = myProduct.materialCode
            modelName = myProduct.productName
            this.serialNumber = serialNumber
        }
        panelAdapter.notifyItemChanged(selectedIndex)
        addProductViewModel.titleRes[selectedIndex] = item
        Logger2.debug("InverterDataFragment", "Voltaro Panels List ${gson.toJson(addProductViewModel.titleRes)}")
        // The capacity field shows only the scanned panel's own capacity, not a total over all
        // rows.
        binding.panelCapacityInput.setText(getString(R.string.capacity_in_watt, strCapacity))
        if (binding.tlPanelCapacity.visibility != View.VISIBLE)
            binding.tlPanelCapacity.visibility = View.VISIBLE
        selectedIndex = -1
        batteryCapacityText = null
    }
}

/**
 * Returns (true, 0) on success, (false, 1) for a duplicate serial and (false, 2) for any other
 * rejection. The checks run in order, and the first failure decides the result.
 */
private fun InverterDataEditFragment.validateBatteryScan(myProduct: ScanProduct): Pair<Boolean, Int> {
    val materialCode = myProduct.materialCode
    val type = myProduct.type
    // A null product name becomes an empty string, so it fails the required-field check.
    val productName = myProduct.productName.orEmpty()

    // Check for empty or null values
    if (materialCode.isNullOrEmpty() || type.isNullOrEmpty() || productName.isEmpty()) {
        Logger2.debug("InverterDataFragment", "Battery Validation failed - Required fields not in scanned product")
        return Pair(false, 2)
    }

    // Validate that the battery type is in the allowed list
    if (!addProductViewModel.batteryTypesList.contains(type)) {
        Logger2.debug("InverterDataFragment", "Battery Validation failed - Battery type is not in allowed battery type list")
        return Pair(false, 2)
    }

    batteryItemsList.apply {

        // Validate serial number - check for duplicates
        if (size != 1) {
            // This check runs only when the list does not have exactly one item. Items without a
            // serial never match, and a null batteryCapacityText matches nothing. The selected row
            // itself is included, so its current serial counts as a duplicate.
            val duplicateSerial = any { demo ->
                demo.serialNumber != null && demo.serialNumber == batteryCapacityText
            }
            if (duplicateSerial) {
                Logger2.debug("InverterDataFragment", "Battery Validation failed - Serial number already exist")
                return Pair(false, 1)
            }
        }

        // Model name check is skipped for a single item or when every item is unnamed or a custom brand
        val allUnnamedOrCustom = size == 1 || all { demo ->
            demo.modelName == null || (!demo.modelName.isNullOrEmpty() && demo.isCustomBrand == true)
        }
        // Example: with two items, one named X and not a custom brand, the model check applies,
        // and it passes only if some item's model name equals the scanned product name.
        val hasMatchingModelName = any { demo ->
            !demo.modelName.isNullOrEmpty() && demo.modelName == myProduct.productName
        }

        // Otherwise some item must carry the scanned product name
        if (!allUnnamedOrCustom && !hasMatchingModelName) {
            Logger2.debug("InverterDataFragment", "Battery Validation failed - Model name mismatch")
            return Pair(false, 2)
        }
    }

    return Pair(true, 0)
}

/**
 * Uses the same result codes as the battery validator. Here the duplicate check runs for any list
 * size, and two capacity limits follow the model check.
 */
private fun InverterDataEditFragment.validatePanelScan(myProduct: ScanProduct): Pair<Boolean, Int> {
    // Material code and product name of the scanned product
    val amount = myProduct.materialCode
    val capacity = myProduct.productName.orEmpty()

    // Check for empty or null values
    if (amount.isNullOrEmpty() || capacity.isEmpty()) {
        Logger2.debug(
            "InverterDataEditFragment",
            "Panel Validation failed - Required fields not in scanned product"
        )
        return Pair(false, 2)
    }

    val mainCategoryList = panelItemsList

    // Check for duplicate serial number
    val hasDuplicateSerial = mainCategoryList.any { data ->
        data.serialNumber != null && data.serialNumber == batteryCapacityText
    }
    // The selected row is part of the search, so rescanning the serial it already holds is
    // rejected with code 1.
    if (hasDuplicateSerial) {
        Logger2.debug(
            "InverterDataEditFragment",
            "Panel Validation failed - Serial number already exist"
        )
        return Pair(false, 1)
    }

    // Model name check - the last item of the default brand decides
    var productValidation = true
    // productValidation is overwritten for each default-brand item, with the brand matched
    // ignoring case, so only the last such item counts. With no such item the check passes.
    mainCategoryList.forEach {
        if (it.brandName.equals("admin@vendor.example", ignoreCase = true)) {
            productValidation = it.modelName != null && it.modelName.equals(myProduct.productName, false)
        }
    }

    if (!productValidation) {
        Logger2.debug(
            "InverterDataEditFragment",
            "Panel Validation failed - Model name mismatch"
        )
        return Pair(false, 2)
    }

    // Check if capacity exceeds 500W
    val basicDetailsDataCapacity = capacityUtils.convertToAh(capacity = myProduct.productName)
    // A scan above 500 is also reported by a toast here, while the caller's snackbar shows the
    // generic wrong-panel message for code 2.
    if (basicDetailsDataCapacity > 500) {
        val message = getString(R.string.solar_panel_capacity_limit_500w, 500)
        showToast(message)
        Logger2.debug(
            "InverterDataEditFragment",
            "Panel Validation failed - Solar panel capacity must be less than 500 Watts"
        )
        return Pair(false, 2)
    }

    // Check if total capacity would exceed the limit
    var addCapacity = 0
    // Only items of the default brand are summed. The item at selectedIndex is left out, because
    // the scan replaces it.
    mainCategoryList.forEachIndexed { index, it ->
        if (it.brandName.equals("admin@vendor.example", ignoreCase = true) && index != selectedIndex) {
            it.capacity?.let { data -> addCapacity += capacityUtils.convertToAh(capacity = data) }
        }
    }

    // Example: if the other default-brand rows hold 300 and 200 and the scan is 400, the total of
    // 900 is rejected whenever totalCapacityLimit is below 900. This failure is not logged.
    val totalCapacity = addCapacity + basicDetailsDataCapacity
    if (totalCapacity > totalCapacityLimit) {
        return Pair(false, 2)
    }

    return Pair(true, 0)
}
