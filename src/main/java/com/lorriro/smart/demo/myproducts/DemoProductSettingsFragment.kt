package com.lorriro.smart.demo.myproducts

import app.ui.base.BaseProductSettingsFragment

/** The product-settings screen of demo mode; BaseProductSettingsFragment injects it. */
class DemoProductSettingsFragment : BaseProductSettingsFragment()
