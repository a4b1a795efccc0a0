package com.lorriro.smart.demo.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.demo.menu.DemoHomeBase
import app.demo.menu.DemoHomeMenuProvider
import com.lorriro.smart.demo.myproducts.DemoMyProductsFragment
import com.lorriro.smart.view.home.myproducts.MyProductsFragment

/**
 * Home screen of demo mode, opened from the login footer and the More tab. It is the home
 * screen with an exit item in the toolbar menu, and its My Products tab lists the demo products,
 * whose dashboards run on demo view models.
 */
class DemoHomeActivity : DemoHomeBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // My Products is the demo one from the start: the home graph's nav host makes its fragments through this factory
        supportFragmentManager.fragmentFactory = DemoFragmentFactory()
        super.onCreate(savedInstanceState)
        addMenuProvider(DemoHomeMenuProvider(this), this)
    }

    /** Makes DemoMyProductsFragment where the home graph names My Products' fragment. */
    class DemoFragmentFactory : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment = super.instantiate(classLoader,
            if (className == MyProductsFragment::class.java.name) DemoMyProductsFragment::class.java.name else className)
    }
}
