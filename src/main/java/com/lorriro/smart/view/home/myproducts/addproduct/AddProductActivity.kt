/*
 * Runs a multi-step add-product flow inside one activity, with the steps hosted as NavController
 * destinations. onCreate first copies saved view model fields back from the bundle. It then sets
 * up the layout, toolbar and navigation graph, choosing the start step from the product_id intent
 * extra. onSaveInstanceState writes the same fields under the same keys, so the keys and types in
 * both methods must stay in step. The system back button and the toolbar navigation icon both go
 * through finishIfAtRoot.
 */
package com.lorriro.smart.view.home.myproducts.addproduct

import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import app.addproduct.ui.AddProductNavigationListener
import app.addproduct.ui.BaseActivity
import app.addproduct.ui.InitNavigationCoroutine
import app.data.ProductCategory
import app.databinding.AddProductBinding
import app.viewmodel.AddProductViewModel
import com.lorriro.smart.webservice.scan.ScanProduct
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController

class AddProductActivity : BaseActivity() {

    companion object {
        /**
         * Default for a missing product_id extra; it selects the product-selection start
         * destination.
         */
        private const val NONE_ID = 0
    }

    private lateinit var binding: AddProductBinding
    private lateinit var navController: NavController

    val viewModel: AddProductViewModel by viewModels()

    private val scannedProductKey = "scanned_product"
    private val selectedCategoryKey = "selected_product_category"
    private val serialNumberKey = "serial_number"
    private val userAssetsIdKey: String = "user_assets_id"
    private val ssidKey: String = "ssid"
    private val passwordKey: String = "password"

    /**
     * Enabled from construction, so once registered it takes over back handling from the default.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finishIfAtRoot()
        }
    }

    /**
     * Closes the activity instead of navigating back when the current step is one of the two
     * listed, or when nothing is left to pop. For example, if the scan fragment is the start
     * destination, popBackStack returns false and the activity finishes.
     */
    fun finishIfAtRoot() {
        // From these destinations the activity is closed instead of navigating back
        val rootDestinationIds = setOf(
            R.id.addProductConfigurationInstructionFragment,
            R.id.addProductCrmSubmissionFragment
        )

        // The || short-circuits, so the back stack is not popped at all from a root destination.
        if (navController.currentDestination?.id in rootDestinationIds || !navController.popBackStack()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The untyped getSerializable overload is deprecated on newer APIs but still needed below
        // API 33.
        @Suppress("DEPRECATION")
        savedInstanceState?.apply {
            // A key exists only if its value was non-null when saved, so a missing key leaves the
            // view model field unchanged.
            if (containsKey(scannedProductKey)) {
                val scannedProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable(scannedProductKey, ScanProduct::class.java)
                } else {
                    // If the stored object is some other type, as? yields null instead of
                    // throwing.
                    getSerializable(scannedProductKey) as? ScanProduct
                }
                viewModel.scannedProduct = scannedProduct
            }
            if (containsKey(selectedCategoryKey)) {
                val selectedProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable(selectedCategoryKey, ProductCategory::class.java)
                } else {
                    getSerializable(selectedCategoryKey) as? ProductCategory
                }
                viewModel.product = selectedProduct
            }
            if (containsKey(serialNumberKey)) {
                viewModel.productNumber = getString(serialNumberKey)
            }
            if (containsKey(userAssetsIdKey)) {
                viewModel.userAssetsId = getString(userAssetsIdKey)
            }
            if (containsKey(ssidKey)) {
                viewModel.dealerName = getString(ssidKey)
            }
            if (containsKey(passwordKey)) {
                viewModel.dealerContact = getString(passwordKey)
            }
        }

        binding = AddProductBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        // This lookup needs the nav host from the layout, so it has to run after setContentView.
        navController = Navigation.findNavController(this, R.id.add_product_nav_host_fragment)

        val topLevelDestinationIds = setOf(
            R.id.addProductSelectProductFragment,
            R.id.addProductScanFragment,
            R.id.addProductDetailsFragment,
            R.id.addProductConfigurationInstructionFragment,
            R.id.addProductConfigurationFragment,
            R.id.addProductCrmSubmissionFragment
        )
        // The action bar shows no up arrow on these destinations, which covers every step in the
        // flow.
        val appBarConfiguration = AppBarConfiguration(setOf(*topLevelDestinationIds.toTypedArray()))
        setSupportActionBar(binding.toolbar)
        setupActionBarWithNavController(navController, appBarConfiguration)
        navController.addOnDestinationChangedListener(AddProductNavigationListener(this))

        // The toolbar navigation icon uses the same exit rule as the back button.
        binding.toolbar.setNavigationOnClickListener {
            finishIfAtRoot()
        }

        val productId = intent.getIntExtra("product_id", NONE_ID)

        navController.apply {
            // The start destination is chosen on the inflated graph before it is assigned at the
            // graph line, because assigning the graph navigates to its start destination.
            val navGraph = navInflater.inflate(R.navigation.add_product_navigation).apply {
                if (productId == NONE_ID) {
                    setStartDestination(R.id.addProductSelectProductFragment)
                } else {
                    setStartDestination(R.id.addProductScanFragment)
                    // Launched in lifecycleScope, so the work is cancelled if the activity is
                    // destroyed.
                    lifecycleScope.launch { InitNavigationCoroutine(this@AddProductActivity, productId).load() }
                }
            }
            graph = navGraph
        }

        // Registering with this activity as owner ties the callback to the activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        viewModel.initialize()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Null fields are skipped, which matches the containsKey checks on restore.
        viewModel.scannedProduct?.let {
            bundle.putSerializable(scannedProductKey, it)
        }
        viewModel.product?.let {
            bundle.putSerializable(selectedCategoryKey, it)
        }
        viewModel.productNumber?.let {
            bundle.putString(serialNumberKey, it)
        }
        viewModel.userAssetsId?.let {
            bundle.putString(userAssetsIdKey, it)
        }
        viewModel.dealerName?.let {
            bundle.putString(ssidKey, it)
        }
        viewModel.dealerContact?.let {
            bundle.putString(passwordKey, it)
        }
    }
}
