package com.lorriro.smart.view.configuration

import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import startup.InjectedActivity
import app.databinding.FragmentContainerBinding
import app.product.ui.ConfigurationUiStateCollector
import app.ui.adapter.ClickDispatcher2
import app.viewmodel.AddProductViewModel
import app.viewmodel.ConfigurationViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Configures a product's Wi-Fi: loads the product of "user_assets_id" and shows the Verano, Iris or
 * BLE configuration fragment for it (ConfigurationUiStateCollector), with the network of "ssid" and "ssid_password";
 * it ends with the configured product under "onboarded_product".
 */
class ConfigurationActivity : InjectedActivity() {

    override fun inject(component: Any) {
        (component as app.product.ui.ActivityInjector).injectConfigurationActivity(this)
    }

    val viewModel: ConfigurationViewModel by viewModels()

    /** Where the configuration fragments read the network to give the product: the SSID picker's, as on home. */
    val addProductViewModel: AddProductViewModel by viewModels()
    lateinit var binding: FragmentContainerBinding
    var isReconfigure = false
    var configMode: String? = null

    override fun createRootLayout(): ConstraintLayout {
        val root = layoutInflater.inflate(R.layout.activity_configuration, null, false) as ConstraintLayout
        binding = FragmentContainerBinding(root, root.findViewById(R.id.fragment_container), root.findViewById(R.id.toolbar), 0)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher2(this, 5))
        isReconfigure = intent.getBooleanExtra("reconfigure", false)
        configMode = intent.getCharSequenceExtra("iris_config_mode")?.toString()
        // The network the instructions' SSID picker gave ("ssid", "ssid_password"), kept where the picker's result is kept
        addProductViewModel.dealerName = intent.getStringExtra("ssid")
        addProductViewModel.dealerContact = intent.getStringExtra("ssid_password")
        lifecycleScope.launch { ConfigurationUiStateCollector(this@ConfigurationActivity).collect() }
        if (savedInstanceState == null) {
            viewModel.getMyProductByUserAssetsId(intent.getIntExtra("user_assets_id", -1))
        }
    }
}
