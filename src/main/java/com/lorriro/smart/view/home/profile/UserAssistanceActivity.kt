package com.lorriro.smart.view.home.profile

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.fan.imagina.NavDestinationListener
import app.ui.adapter.ClickDispatchListener2
import com.lorriro.smartv2.R
import profile.UserAssistanceActivityInjector
import startup.InjectedActivity

/** Hosts user assistance (help categories and their models' documents), opened from login or More. */
class UserAssistanceActivity : InjectedActivity() {

    lateinit var navController: NavController

    override fun inject(component: Any) {
        (component as UserAssistanceActivityInjector).injectUserAssistanceActivity()
    }

    override fun createRootLayout(): ConstraintLayout =
        layoutInflater.inflate(R.layout.activity_user_assistance, null, false) as ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.addOnDestinationChangedListener(NavDestinationListener(this, 3))
        toolbar.setNavigationOnClickListener(ClickDispatchListener2(this, 16))
    }
}
