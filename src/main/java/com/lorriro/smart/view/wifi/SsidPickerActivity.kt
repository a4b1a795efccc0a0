/*
 * Builds the root layout with the skip control already set up. In onCreate it makes the toolbar
 * the action bar with an up arrow and routes its navigation tap to a click dispatcher holding this
 * activity.
 */
package com.lorriro.smart.view.wifi

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import startup.InjectedActivity
import app.dialog.MessageDialog
import app.wifi.coroutines.SkipSsidPickerAction
import click.ClickDispatcher
import com.lorriro.smartv2.R

/**
 * Asks for the Wi-Fi SSID and password (WifiCredentialsFragment), which it returns as "ssid" and
 * "ssid_password"; with "show_skip" it offers a skip that returns "action_skip".
 */
class SsidPickerActivity : InjectedActivity() {

    override fun inject(component: Any) {
        (component as app.wifi.coroutines.ActivityInjector).injectSsidPickerActivity(this)
    }

    lateinit var messageDialog: MessageDialog

    override fun createRootLayout(): ConstraintLayout {
        val root = layoutInflater.inflate(R.layout.activity_ssid_picker, null, false) as ConstraintLayout
        val skip = root.findViewById<View>(R.id.tv_skip)
        // Decided once, when the layout is built; a missing extra reads as false and hides the
        // control.
        skip.visibility = if (intent.getBooleanExtra("show_skip", false)) View.VISIBLE else View.GONE
        // Each tap creates a new action holding this activity and runs it.
        skip.setOnClickListener { SkipSsidPickerAction(this).invoke() }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 22))
    }
}
