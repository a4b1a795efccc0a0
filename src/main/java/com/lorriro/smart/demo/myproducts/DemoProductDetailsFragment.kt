package com.lorriro.smart.demo.myproducts

import app.ui.base.BaseProductDetailsFragment

/** The product-details screen of demo mode; BaseProductDetailsFragment injects it. */
class DemoProductDetailsFragment : BaseProductDetailsFragment()
