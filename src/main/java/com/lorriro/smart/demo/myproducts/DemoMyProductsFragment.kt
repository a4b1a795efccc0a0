package com.lorriro.smart.demo.myproducts

import app.category.CategoryPagerAdapter
import app.ui.adapter.TabPagerAdapter
import app.ui.base.BaseMyProductsFragment

/**
 * My Products of demo mode: one page per product category, each listing the demo products that
 * open the demo dashboards (see ProductLauncherFragment).
 */
class DemoMyProductsFragment : BaseMyProductsFragment() {

    override fun buildRatingDialog(): TabPagerAdapter {
        val adapter = CategoryPagerAdapter(this)
        adapter.tabList = viewModel.tabList!!
        return adapter
    }

    /** No account in demo mode: no profile is fetched. */
    override fun fetchProducts() {}

    /** The demo products are the app's own: My Products' answers from the backend (its errors, rating and update prompts) are not shown. */
    override fun startCollectingUiState() {}
}
