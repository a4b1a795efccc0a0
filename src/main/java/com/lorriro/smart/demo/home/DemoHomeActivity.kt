package com.lorriro.smart.demo.home

import android.os.Bundle
import app.demo.menu.DemoHomeBase
import app.demo.menu.DemoHomeMenuProvider

/**
 * Home screen of demo mode, opened from the login footer and the More tab. It is the home
 * screen with an exit item in the toolbar menu; its dashboards run on demo view models.
 */
class DemoHomeActivity : DemoHomeBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addMenuProvider(DemoHomeMenuProvider(this), this)
    }
}
