package app.settings.ui

import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment

/** Injects CommonProductSettingsFragment; the fragment component implements it. */
interface CommonProductSettingsFragmentInjector {
    fun injectCommonProductSettingsFragment(commonProductSettingsFragment: CommonProductSettingsFragment)
}
