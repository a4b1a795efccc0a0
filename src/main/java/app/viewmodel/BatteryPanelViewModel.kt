/*
 * Keeps the selections for a battery and panel screen: the chosen battery, panel and inverter
 * items, flags, and the battery and panel component lists. Callers must assign those lateinit
 * lists, and inverterDataUtils for the capacity sum, before calling any method here.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.MyProduct
import app.model.BottomSheetSelectionItem
import app.service.OptionListFactory
import com.lorriro.smart.webservice.addproduct.ComponentItem
import repository.local.BatteryDbRepository
import repository.local.ConfigurationDbRepository
import repository.local.PanelDbRepository

class BatteryPanelViewModel(
    private val repository: BatteryDbRepository,
    private val brandRepository: PanelDbRepository,
    private val configurationDbRepository: ConfigurationDbRepository
) :
    ViewModel() {
    var profile: MyProduct? = null
    var batteryFlag: Boolean = false
    var panelFlag: Boolean = false

    lateinit var myBatteryItemsList: List<ComponentItem>
    lateinit var myPanelItemsList: List<ComponentItem>

    var selectedBrands: List<String>? = null

    var selectedBattery: BottomSheetSelectionItem? = null
    var selectedPanel: BottomSheetSelectionItem? = null
    var selectedInverter: BottomSheetSelectionItem? = null
    var isEditing: Boolean = false
    lateinit var inverterDataUtils: OptionListFactory

    /**
     * On an empty list firstOrNull gives null, and Kotlin's nullable equals is false for null
     * against a non-null string, so the check returns true.
     */
    fun isBatteryNotAdmin() =
        !myBatteryItemsList.firstOrNull()?.brandName.equals("admin@vendor.example")

    fun isPanelNotAdmin() =
        !myPanelItemsList.firstOrNull()?.brandName.equals("admin@vendor.example")

    // Capacity of the first panel multiplied by the number of panels
    fun computeBatteryCapacity(): String {
        val size = myPanelItemsList.size
        val capacity = myPanelItemsList.firstOrNull()?.capacity.toString()
        // A missing capacity reaches parseLeadingInt as the text "null"; if the parse gave 400 for
        // three panels, the result is "1200".
        return (inverterDataUtils.parseLeadingInt(capacity) * size).toString()
    }

}
