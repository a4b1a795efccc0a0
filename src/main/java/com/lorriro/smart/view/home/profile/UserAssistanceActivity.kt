/*
 * Unlike the activities here that supply a root layout to their base, this one sets its own
 * content view. It then makes the toolbar the action bar with an up arrow and hooks the nav host's
 * controller and the toolbar's navigation tap to listeners that receive this activity.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.fan.imagina.NavDestinationListener
import app.ui.adapter.ClickDispatchListener2
import com.lorriro.smartv2.R
import profile.BaseHiltActivity

/** Hosts user assistance (help categories and their models' documents), opened from login or More. */
class UserAssistanceActivity : BaseHiltActivity() {

    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come first: without content, the lookups below find no toolbar or nav host.
        setContentView(R.layout.activity_user_assistance)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.addOnDestinationChangedListener(NavDestinationListener(this, 3))
        toolbar.setNavigationOnClickListener(ClickDispatchListener2(this, 16))
    }
}
