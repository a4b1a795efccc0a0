/*
 * Builds a read-only list of one product's identity and connectivity details and shows it in a
 * RecyclerView. The product arrives as a serializable fragment argument read in onCreate.
 * onCreateView inflates and binds the layout by hand. onViewCreated then uses the category id to
 * choose a dashboard view model, reads the current value of its state and fills a
 * ProductInfoAdapter. The view models are scoped to the activity, so the values shown are whatever
 * those shared instances hold when the view is created. Open getters let subclasses supply other
 * instances.
 */
package com.lorriro.smart.view.home.myproducts

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.dashboard2.BldcFanDashboardViewModel
import app.dashboard2.ImaginaDashboardViewModel
import app.dashboard2.InverterDashboardViewModel
import app.dashboard2.PlugDashboardViewModel
import app.dashboard2.PumpDashboardViewModel
import app.dashboard2.TalviZoDashboardViewModel
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.ItemBinding
import app.myproducts.ProductInfoFragmentBase
import app.ui.adapter.ProductInfoAdapter
import com.lorriro.smartv2.R
import app.util.isBldcProduct
import app.util.isPebble
import app.util.isImagina
import app.util.isIris
import app.util.isRetro
import heater.ui.HeaterDashboardViewModel
import app.model.ProductInfo
import app.data.MyProduct
import androidx.viewbinding.ViewBindings
import java.util.Locale

/**
 *
 * Fragment to show product info
 * */
open class ProductInfoFragment : ProductInfoFragmentBase() {

    //region members
    private lateinit var binding: ItemBinding
    /**
     * Set once in onCreate; onViewCreated reads it, so using it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myProduct: MyProduct
    /**
     * Without the JvmName rename, the property's generated getter would have the same JVM
     * signature as the open function and the class would not compile.
     */
    @get:JvmName("inverterViewModelDelegate") // the open getInverterViewModel() below is the screen's getter
    private val inverterViewModel: InverterDashboardViewModel by viewModels({ requireActivity() })
    @get:JvmName("stabilizerViewModelDelegate") // the open getStabilizerViewModel() below is the screen's getter
    private val stabilizerViewModel: StabilizerDashboardViewModel by viewModels({ requireActivity() })
    @get:JvmName("pumpViewModelDelegate") // the open getPumpViewModel() below is the screen's getter
    private val pumpViewModel: PumpDashboardViewModel by viewModels({ requireActivity() })
    @get:JvmName("fanViewModelDelegate") // the open getFanViewModel() below is the screen's getter
    private val fanViewModel: BldcFanDashboardViewModel by viewModels({requireActivity()})
    @get:JvmName("plugViewModelDelegate") // the open getPlugViewModel() below is the screen's getter
    private val plugViewModel: PlugDashboardViewModel by viewModels({requireActivity()})
    @get:JvmName("talviZoViewModelDelegate") // the open getTalviZoViewModel() below is the screen's getter
    private val talviZoViewModel: TalviZoDashboardViewModel by viewModels({ requireActivity() })
    @get:JvmName("pebbleViewModelDelegate") // the open getPebbleViewModel() below is the screen's getter
    private val pebbleViewModel: HeaterDashboardViewModel by viewModels({requireActivity()})
    /**
     * Has no open getter, so subclasses cannot replace it; only the Imagina branch reads it.
     */
    private val fanDetailViewModel: ImaginaDashboardViewModel by viewModels({requireActivity()})
    //endregion

    //region override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed overload; older versions use the untyped call, where the
        // cast throws ClassCastException if the stored value is not a MyProduct.
        val data: MyProduct? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("selected_product") as MyProduct?
        }

        // The lazy message lambda throws its own Exception, so a missing argument surfaces as a
        // plain Exception instead of requireNotNull's IllegalArgumentException.
        requireNotNull(data) {
            throw Exception(
                "Not passed MyProduct to ProductDetailsFragment"
            )
        }

        myProduct = data
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_product_info, container, false)
        // Tracks which required child is being looked up, so the error below names the first one
        // that is absent.
        var missingId = R.id.line_1
        val line = ViewBindings.findChildViewById<View>(rootView, R.id.line_1)
        if (line != null) {
            missingId = R.id.rv_product_info
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rv_product_info)
            if (recyclerView != null) {
                // Assumes the layout root is a ConstraintLayout; any other root type throws
                // ClassCastException here.
                binding = ItemBinding(rootView as ConstraintLayout, line, recyclerView, 1)
                return binding.root
            }
        }
        // Reached only when one of the two lookups returned null.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        val product = myProduct
        // Nickname, model and serial fall back to "-". macId falls back to empty so the derivation
        // below can tell that it is absent.
        var connectedTo = product.productNickName ?: "-"
        val model = product.productName ?: "-"
        val serialNumber = product.serialNumber ?: "-"
        var macId = product.macId ?: ""
        // These stay empty unless a category branch fills them, and empty values produce no row in
        // the list.
        var firmwareValue = ""
        var firmwareTitle = ""
        var wifiFirmwareValue = ""
        var wifiMacId = ""
        var ssidName = ""

        // Ids 1 to 7 select a view model. Any other id, or a category 1 or 3 product that matches
        // none of the predicates, leaves the firmware and Wi-Fi fields empty, so only the base
        // rows appear.
        when (product.categoryId) {
            1 -> if (product.isIris() || product.isPebble() || product.isRetro()) {
                with(getPebbleViewModel()) {
                    // Takes one snapshot of the flow's value rather than collecting it, so later
                    // state changes do not refresh the list.
                    val data = dashboardDataFlow.value
                    when {
                        // The first matching predicate wins; Retro reuses the Pebble firmware
                        // title.
                        product.isIris() -> firmwareTitle = getString(R.string.iris_firmware_ver)
                        product.isPebble() -> firmwareTitle = getString(R.string.pebble_firmware_ver)
                        product.isRetro() -> firmwareTitle = getString(R.string.pebble_firmware_ver)
                    }
                    wifiMacId = data.wifiMacId
                    firmwareValue = data.firmwareVersion
                    ssidName = data.ssidName
                    wifiFirmwareValue = data.wifiFirmwareVersion
                }
            }

            2 -> with(getInverterViewModel()) {
                firmwareTitle = getString(R.string.inverter_firmware_ver)
                // The firmware text comes from a property of the view model, while the Wi-Fi
                // fields come from deviceStateFlow.
                firmwareValue = firmwareVersionText
                wifiFirmwareValue = deviceStateFlow.value.wifiFirmwareVersion
                wifiMacId = deviceStateFlow.value.wifiMacId
                ssidName = deviceStateFlow.value.ssidName
            }

            4 -> with(getPumpViewModel()) {
                firmwareTitle = getString(R.string.pump_version)
                firmwareValue = dashboardState.value.firmwareVersion
                wifiMacId = dashboardState.value.wifiMacId
                wifiFirmwareValue = dashboardState.value.wifiFirmwareVersion
                ssidName = dashboardState.value.ssidName
            }

            3 -> {
                when {
                    product.isImagina() -> {
                        // Only a firmware value is set for Imagina. Because this branch is tested
                        // first, a product that also passes isBldcProduct is handled here.
                        firmwareValue = fanDetailViewModel.dashboardStateFlow.value.version
                        firmwareTitle = getString(R.string.fan_version)
                    }
                    product.isBldcProduct() -> {
                        firmwareTitle = getString(R.string.fan_version)
                        // Each line reads configStateFlow.value again, so the fields can come from
                        // different snapshots if the state changes in between.
                        firmwareValue = getFanViewModel().configStateFlow.value.firmwareVersion
                        wifiFirmwareValue = getFanViewModel().configStateFlow.value.wifiFirmwareVersion
                        wifiMacId = getFanViewModel().configStateFlow.value.wifiMacId
                        ssidName = getFanViewModel().configStateFlow.value.ssidName
                    }
                }

            }

            5 -> with(getStabilizerViewModel()) {
                firmwareTitle = getString(R.string.stabilizer_version)
                firmwareValue = dashboardData.value.firmwareVersion
                wifiFirmwareValue = dashboardData.value.wifiFirmwareVersion
                wifiMacId = dashboardData.value.wifiMacId
                ssidName = dashboardData.value.ssidName
            }

            6 -> with(getPlugViewModel()){
                firmwareTitle = getString(R.string.plug_version)
                firmwareValue = dashboardState.value.firmwareVersion
                wifiFirmwareValue = dashboardState.value.wifiFirmwareVersion
                wifiMacId = dashboardState.value.wifiMacId
                ssidName = dashboardState.value.ssidName
            }

            7 -> with(getTalviZoViewModel()){
                firmwareTitle = getString(R.string.retro_switch_version)
                firmwareValue = dashboardStateFlow.value.firmwareVersion
                wifiFirmwareValue = dashboardStateFlow.value.wifiFirmwareVersion
                wifiMacId = dashboardStateFlow.value.wifiMacId
                ssidName = dashboardStateFlow.value.ssidName
            }
        }

        // No MAC stored for the product: derive it from the Wi-Fi MAC (+2)
        if (macId.isBlank() && wifiMacId.isNotBlank()) {
            // Worked example: "0000000000FF" parses to 0xFF, plus 2 gives 0x101, and padding
            // restores the original length as "000000000101", which becomes "00:00:00:00:01:01".
            // Text that is not hex, or has more than 16 digits, makes toLong throw
            // NumberFormatException.
            macId = wifiMacId.toLong(16).plus(2).toString(16).padStart(wifiMacId.length, '0').uppercase(Locale.ROOT)
                .chunked(2)
                .joinToString(":")
        }

        // Rows are added in display order.
        val list = arrayListOf<ProductInfo>()
        list.add(ProductInfo(getString(R.string.connected_to), connectedTo))
        list.add(ProductInfo(getString(R.string.model), model))
        list.add(ProductInfo(getString(R.string.serial_number), serialNumber))
        // The check is case-sensitive. Names containing IMAGINA or VERANO get no MAC row, and a
        // blank macId shows as "-".
        if (!(product.productName.orEmpty().contains("IMAGINA")) && !(product.productName.orEmpty().contains("VERANO"))) {
            list.add(ProductInfo(getString(R.string.mac_id), macId.ifBlank { "-" }))
        }
        // Both a title and a value are needed for this row, so for example the Imagina branch with
        // an empty version adds nothing.
        if (firmwareTitle.isNotEmpty() && firmwareValue.isNotEmpty())
            list.add(ProductInfo(firmwareTitle, firmwareValue))

        if (wifiMacId.isNotEmpty()) {
            // Uses the same normalisation as the derived MAC but without the +2. For example,
            // "a0b1c2d3e4f0" becomes "A0:B1:C2:D3:E4:F0", and padding keeps any leading zeros.
            val formattedMacId = wifiMacId.toLong(16).toString(16).padStart(wifiMacId.length, '0').uppercase(Locale.ROOT)
                .chunked(2)
                .joinToString(":")
            list.add(ProductInfo(getString(R.string.wifi_mac_id), formattedMacId))
        }
        if (wifiFirmwareValue.isNotEmpty()) {
            list.add(ProductInfo(getString(R.string.wifi_firmware_version), wifiFirmwareValue))
        }
        if (ssidName.isNotEmpty()) {
            list.add(ProductInfo(getString(R.string.router_ssid), ssidName))
        }
        // The adapter receives the finished list once; the binding's container is cast to
        // RecyclerView to attach it.
        val productInfoAdapter = ProductInfoAdapter(list)
        (binding.container as RecyclerView).adapter = productInfoAdapter

    }
    //endregion

    open fun getStabilizerViewModel(): StabilizerDashboardViewModel {
        // Each branch except Imagina gets its view model through these open getters, so a subclass
        // can override one to supply a different instance without touching onViewCreated.
        return stabilizerViewModel
    }

    open fun getInverterViewModel(): InverterDashboardViewModel {
        return inverterViewModel
    }

    open fun getPumpViewModel(): PumpDashboardViewModel {
        return pumpViewModel
    }

    open fun getTalviZoViewModel(): TalviZoDashboardViewModel {
        return talviZoViewModel
    }

    open fun getPebbleViewModel(): HeaterDashboardViewModel {
        return pebbleViewModel
    }

    open fun getFanViewModel(): BldcFanDashboardViewModel {
        return fanViewModel
    }

    open fun getPlugViewModel(): PlugDashboardViewModel {
        return plugViewModel
    }
}
