/*
 * Shows the settings list for one product passed in the arguments, and also serves as the target
 * of shared helpers that show a Wi-Fi alert and open configuration. onCreate must run first: it
 * stores the product that onCreateView reads when choosing which entries to add. onCreateView
 * builds the binding by hand, refills the shared adapter from the product's Wi-Fi flag, name,
 * sharing state and category, then hands item clicks to ProductSettingsActionHandler.
 * onDestroyView detaches the adapter and layout manager from the RecyclerView, while the adapter
 * field itself lives as long as the fragment.
 */
package com.lorriro.smart.view.home.myproducts

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.config.BooleanConstants
import app.data.MyProduct
import app.databinding.CardItemBinding
import app.dialog.MessageDialog
import app.base.navigate
import app.model.BottomSheetSelectionItem
import app.myproducts.DismissDialogAction
import app.myproducts.DismissThenInvokeAction
import app.myproducts.ProductSettingsActionHandler
import app.myproducts.ProductSettingsFragmentBase
import app.ui.adapter.SettingsAdapter
import com.lorriro.smartv2.R
import androidx.activity.result.contract.ActivityResultContracts

open class ProductSettingsFragment : ProductSettingsFragmentBase() {
    lateinit var binding: CardItemBinding

    lateinit var myProduct: MyProduct
    lateinit var permissionLauncher: ActivityResultLauncher<Intent>

    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var productSettingsListAdapter: SettingsAdapter
    lateinit var vgDialog: MessageDialog

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getSerializable overload only exists from API 33 (TIRAMISU), so older devices
        // use the deprecated untyped call and cast the result.
        val product: MyProduct? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("selected_product") as MyProduct?
        }
        // The product argument is required. If it is absent, or is not a MyProduct on API 33+, an
        // exception is thrown and the fragment cannot be created.
        product?.let {
            myProduct = it
        } ?: run {
            throw Exception("Not passed MyProduct to ProductSettingsFragment")
        }
        // Result launchers must be registered before the fragment is started, so this is done in
        // onCreate rather than when a setting is clicked.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_product_settings, container, false)
        // Each required child is looked up and checked one by one. A layout missing any of them
        // fails at once with that view's resource name instead of a later null access.
        val line1 = ViewBindings.findChildViewById<View>(view, R.id.line_1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.line_1))
        val rvSettings = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_settings)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_settings))
        val tvNoPermission = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_no_permission)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_no_permission))
        binding = CardItemBinding(
            view as ConstraintLayout,
            line1,
            rvSettings,
            tvNoPermission,
            0,
        )

        productSettingsListAdapter.apply {
            // The adapter is a field that outlives the view, so onCreateView runs again on return
            // from the back stack. Without clearing, every entry would be added a second time.
            items.clear()
            notifyDataSetChanged()

            // Both checks are null-tolerant. A null isWifi counts as false and a null name adds
            // nothing, so for example isWifi = null with a name containing "VERANO" still adds the
            // Wi-Fi entry.
            if (myProduct.isWifi == true || myProduct.productName?.contains("VERANO") == true) {
                addItem(
                    BottomSheetSelectionItem(
                        id = 0,
                        title = getString(R.string.wifi_settings),
                        desc = getString(R.string.wifi_setup_desc)
                    )
                )
            }
            // Category entries are offered only when isShared is exactly false, or when the
            // shared-user constant allows it. A null isShared therefore hides them unless that
            // constant is true.
            if (myProduct.isShared == false || BooleanConstants.SHARED_USER_PRODUCT_SETTINGS) {
                // Item ids are fixed per entry rather than by position. For example, category 5
                // adds ids 2, 5 and 4 in that order, and an unlisted category adds nothing here.
                when (myProduct.categoryId) {
                    4 -> {
                        addItem(
                            BottomSheetSelectionItem(
                                id = 1,
                                title = getString(R.string.reconfigure_pump),
                                desc = getString(R.string.reconfigure_your_pump)
                            )
                        )
                    }

                    5 -> {
                        addItem(
                            BottomSheetSelectionItem(
                                id = 2,
                                title = getString(R.string.reconfigure_stabilizer),
                                desc = getString(R.string.reconfigure_your_stabilizer)
                            )
                        )
                        addItem(
                            BottomSheetSelectionItem(
                                id = 5,
                                title = getString(R.string.ac_remote_configuration),
                                desc = getString(R.string.ac_remote_config_description)
                            )
                        )
                        addItem(
                            BottomSheetSelectionItem(
                                id = 4,
                                title = getString(R.string.ac_filter_clean),
                                desc = getString(R.string.ac_filter_clean_description)
                            )
                        )
                    }

                    2 -> {
                        addItem(
                            BottomSheetSelectionItem(
                                id = 3,
                                title = getString(R.string.reconfigure_inverter),
                                desc = getString(R.string.reconfigure_inverter_description)
                            )
                        )
                    }

                    3 -> {
                        addItem(
                            BottomSheetSelectionItem(
                                id = 6,
                                title = getString(R.string.reconfigure_fan),
                                desc = getString(R.string.reconfigure_fan_description)
                            )
                        )
                    }

                    1 -> {
                        addItem(
                            BottomSheetSelectionItem(
                                id = 7,
                                title = getString(R.string.reconfigure_water_heater),
                                desc = getString(R.string.reconfigure_your_water_heater)
                            )
                        )
                    }

                    6 -> {
                        addItem(
                            BottomSheetSelectionItem(
                                id = 8,
                                title = getString(R.string.reconfigure_plug),
                                desc = getString(R.string.reconfigure_plug_description)
                            )
                        )
                    }

                    7 -> {
                        addItem(
                            BottomSheetSelectionItem(
                                id = 9,
                                title = getString(R.string.reconfigure_switch),
                                desc = getString(R.string.reconfigure_switch_description)
                            )
                        )
                    }
                }
            }

            // itemCount is read after all additions. For example, a shared, non-Wi-Fi product with
            // the constant false yields 0 items, so the footer view is shown and the RecyclerView
            // never gets an adapter or layout manager.
            if (itemCount > 0) {
                linearLayoutManager = LinearLayoutManager(context)
                (binding.bodyView as RecyclerView).apply {
                    adapter = productSettingsListAdapter
                    layoutManager = linearLayoutManager
                }
            } else {
                binding.footerView.visibility = View.VISIBLE
            }

            // The click handler is set on every pass whether or not the list was attached. It
            // receives the fragment itself, so it can reach the helpers below.
            onItemClick = ProductSettingsActionHandler(this@ProductSettingsFragment)
        }


        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        (binding.bodyView as RecyclerView).apply {
            layoutManager = null
            adapter = null
        }
    }

    open fun isCurrentDestination(): Boolean {
        // If the nav controller has no current destination, the comparison is against null and the
        // result is false.
        return findNavController().currentDestination?.id == R.id.productSettingsFragment
    }

    companion object {
        fun showWifiConnectionAlert(
            instance: ProductSettingsFragment,
            @Suppress("SameParameterValue") productName: String,
            action: () -> Unit
        ) {
            // The alert reuses the fragment's single vgDialog, reconfigured on each call. It is
            // not cancelable, so it closes only through its positive or negative button.
            instance.vgDialog.apply {
                configure(
                    title = productName,
                    message = instance.getString(R.string.ac_remote_configuration_wifi_connection_alert),
                    positiveText = instance.getString(R.string.ok),
                    negativeText = instance.getString(R.string.cancel),
                    drawableRes = R.drawable.img_exclamation,
                )
                setCancelable(false)
                // Only the positive handler is given the caller's action. The negative handler
                // receives just the fragment.
                onPositive = DismissThenInvokeAction(instance, action)
                onNegative = DismissDialogAction(instance)
                show()
            }
        }

        fun navigateToConfiguration(instance: ProductSettingsFragment) {
            // The product goes out under the same "selected_product" key this fragment reads.
            // "reconfigure" mirrors the product's isConfigured value, and "is_from_settings" is
            // always true on this path.
            instance.navigate(
                R.id.action_productSettingsFragment_to_ConfigurationInstructionFragment,
                bundleOf(
                    "selected_product" to instance.myProduct,
                    "reconfigure" to instance.myProduct.isConfigured,
                    "is_from_settings" to true,
                )
            )
        }
    }
}
