package app.ui.base

import com.lorriro.smart.demo.myproducts.DemoProductSettingsFragment

/** Injects DemoProductSettingsFragment; the app component implements it. */
interface ProductSettingsFragmentInjector {
    fun injectDemoProductSettingsFragment(demoProductSettingsFragment: DemoProductSettingsFragment)
}
