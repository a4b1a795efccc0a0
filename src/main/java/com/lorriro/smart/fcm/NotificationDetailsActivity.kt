/*
 * Fills the screen from the "TITLE", "MESSAGE" and "URL" extras that the share notification's
 * intent carries, and passes the open and close clicks to dispatcher objects.
 */
package com.lorriro.smart.fcm

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.click.ClickHandler
import click.ClickDispatcher
import com.lorriro.smartv2.R
import fcm.ActivityInjector
import startup.InjectedActivity

/** Shows a notification's title, message and link; the link opens in the browser. */
class NotificationDetailsActivity : InjectedActivity() {

    /**
     * Stays null until onCreate reads the "URL" extra. It is a field rather than a local, so the
     * link is still there after onCreate returns.
     */
    var url: String? = null

    /**
     * Casts the component to ActivityInjector, so any other component type fails here with a
     * ClassCastException.
     */
    override fun inject(component: Any) {
        (component as ActivityInjector).injectNotificationDetailsActivity(this)
    }

    override fun createRootLayout(): ConstraintLayout =
        layoutInflater.inflate(R.layout.activity_notification_details, null, false) as ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra("URL")
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("TITLE")
        findViewById<TextView>(R.id.tv_message).text = intent.getStringExtra("MESSAGE")
        findViewById<Button>(R.id.bt_open).setOnClickListener(ClickHandler(this, 7))
        // A null or empty link hides the open button with GONE, so it takes no space. Its click
        // listener is still set on the line above.
        if (url.isNullOrEmpty()) findViewById<Button>(R.id.bt_open).visibility = android.view.View.GONE
        findViewById<Button>(R.id.bt_close).setOnClickListener(ClickDispatcher(this, 6))
    }
}
