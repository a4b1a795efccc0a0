/*
 * onCreate reads "reconfigure" and "user_assets_id", starts ConfigurationInstructionStateCollector
 * and then asks the view model for the product. The collector reacts to whatever the view model
 * then reports. binding is lateinit and is read right after super.onCreate, so createRootLayout
 * must have run by then.
 */
package com.lorriro.smart.view.configuration

import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import startup.InjectedActivity
import app.databinding.FragmentContainerBinding
import app.product.ui.ConfigurationInstructionStateCollector
import app.viewmodel.ConfigurationViewModel
import click.ClickDispatcher
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Shows the configuration instructions of the product of "user_assets_id" (first configuration or,
 * with "reconfigure", a reconfiguration) in ConfigurationInstructionFragment.
 */
class ConfigurationInstructionActivity : InjectedActivity() {

    /**
     * Casts the component to DetailActivityInjector; any other component type throws a
     * ClassCastException.
     */
    override fun inject(component: Any) {
        (component as app.product.ui.DetailActivityInjector).injectConfigurationInstructionActivity(this)
    }

    val viewModel: ConfigurationViewModel by viewModels()
    lateinit var binding: FragmentContainerBinding
    var isReconfigure = false

    override fun createRootLayout(): ConstraintLayout {
        val root = layoutInflater.inflate(R.layout.activity_configuration, null, false) as ConstraintLayout
        // The binding keeps the root, the fragment container and the toolbar found in
        // activity_configuration.
        binding = FragmentContainerBinding(root, root.findViewById(R.id.fragment_container), root.findViewById(R.id.toolbar), 0)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar's up arrow hands its click to ClickDispatcher rather than to the default up
        // handling.
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this, 9))
        isReconfigure = intent.getBooleanExtra("reconfigure", false)
        // Collection starts before the product request below, so the states that request produces
        // reach it.
        lifecycleScope.launch { ConfigurationInstructionStateCollector(this@ConfigurationInstructionActivity).collect() }
        if (savedInstanceState == null) {
            // savedInstanceState is null only on the first creation, so a rotation does not repeat
            // the request. A missing extra sends -1 as the id.
            viewModel.getMyProductByUserAssetsId(intent.getIntExtra("user_assets_id", -1))
        }
    }
}
