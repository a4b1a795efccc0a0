/*
 * Sets up the AC remote configuration host: createRootLayout inflates the layout and keeps its
 * toolbar. onCreate then reads the product from the intent, passes it to the view model, wires the
 * toolbar and navigation listener, and starts two state collectors on the activity's lifecycle
 * scope, which stop when the activity is destroyed. getDashboardViewModel returns the same view
 * model instance to code that holds only this activity.
 */
package com.lorriro.smart.view.stabilizer

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.base.NavDestinationListener
import app.data.MyProduct
import app.dialog.MessageDialog
import app.stabilizer.AcConfigStatesCollector
import app.stabilizer.AcConfigurationCollectStatesCoroutine
import app.stabilizer.InjectableAcConfigurationActivity
import app.viewmodel.AcRemoteConfigurationViewModel
import click.ClickDispatcher
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Hosts the AC remote configuration screens (brand and model, custom remote) for the product
 * passed under "selected_product".
 */
class StabilizerAcConfigurationActivity : InjectableAcConfigurationActivity() {

    /**
     * Assigned only in createRootLayout, so onCreate's use of it needs that method to have run
     * first.
     */
    lateinit var toolbar: Toolbar
    lateinit var messageDialog: MessageDialog
    lateinit var myProduct: MyProduct
    lateinit var navController: NavController

    val viewModel by viewModels<AcRemoteConfigurationViewModel>()

    fun getDashboardViewModel(): AcRemoteConfigurationViewModel = viewModel

    override fun createRootLayout(): ConstraintLayout {
        val root = layoutInflater.inflate(R.layout.activity_stabilizer_ac_configuration, null) as ConstraintLayout
        toolbar = root.findViewById(R.id.toolbar)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required: when it is absent, getSerializableExtra returns null and the cast
        // to a non-null MyProduct throws.
        myProduct = intent.getSerializableExtra("selected_product") as MyProduct
        viewModel.setDeviceInfo(myProduct)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 21))
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.addOnDestinationChangedListener(NavDestinationListener(this, 1))
        lifecycleScope.launch { AcConfigStatesCollector(this@StabilizerAcConfigurationActivity).collectStates() }
        lifecycleScope.launch(block = AcConfigurationCollectStatesCoroutine(this))
    }
}
