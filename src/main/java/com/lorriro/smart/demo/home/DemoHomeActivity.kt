package com.lorriro.smart.demo.home

import android.os.Bundle
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import app.demo.menu.DemoHomeBase
import app.demo.menu.DemoHomeMenuProvider
import com.lorriro.smart.demo.myproducts.DemoMyProductsFragment
import com.lorriro.smartv2.R

/**
 * Home screen of demo mode, opened from the login footer and the More tab. It is the home
 * screen with an exit item in the toolbar menu, and its My Products tab lists the demo products,
 * whose dashboards run on demo view models.
 */
class DemoHomeActivity : DemoHomeBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addMenuProvider(DemoHomeMenuProvider(this), this)
        val graph = getNavController().graph
        ((graph.findNode(R.id.navigation_my_products) as NavGraph).findNode(R.id.my_products_fragment) as FragmentNavigator.Destination)
            .setClassName(DemoMyProductsFragment::class.java.name)
        getNavController().setGraph(graph, null)
        // The same graph is not navigated again, and My Products' fragment on screen was made before the rename:
        // My Products is opened anew, the home graph's entries popped, so that its fragment is the demo one.
        getNavController().navigate(R.id.navigation_my_products, null, NavOptions.Builder().setPopUpTo(R.id.home_navigation, true).build())
    }
}
