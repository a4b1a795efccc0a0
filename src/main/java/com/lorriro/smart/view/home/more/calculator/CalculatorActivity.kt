/*
 * Wires the calculator host once the base class has the layout: the component injects this
 * activity, the inflated root must be a ConstraintLayout, and onCreate makes the toolbar the
 * action bar with an up arrow. It then hooks the nav host's controller and the toolbar's
 * navigation tap to listeners that receive this activity.
 */
package com.lorriro.smart.view.home.more.calculator

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.fan.imagina.NavDestinationListener
import app.ui.adapter.ClickDispatchListener2
import calculator.ui.ActivityInjector
import com.lorriro.smartv2.R
import startup.InjectedActivity

/** Hosts the solar calculators (calculator list, on-grid calculator, enquiry), opened from login or More. */
class CalculatorActivity : InjectedActivity() {

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    override fun inject(component: Any) {
        (component as ActivityInjector).injectCalculatorActivity(this)
    }

    override fun createRootLayout(): ConstraintLayout =
        layoutInflater.inflate(R.layout.activity_calculator, null, false) as ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Throws if the nav_host_fragment id holds no fragment or a fragment of another type.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.addOnDestinationChangedListener(NavDestinationListener(this, 2))
        toolbar.setNavigationOnClickListener(ClickDispatchListener2(this, 15))
    }
}
