package app.settings.ui

import com.lorriro.smart.view.home.settings.SettingsFragment

/** Injects SettingsFragment; the fragment component implements it. */
interface SettingsFragmentInjector {
    fun injectSettingsFragment(settingsFragment: SettingsFragment)
}
