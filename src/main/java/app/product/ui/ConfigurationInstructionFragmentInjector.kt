package app.product.ui

import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment

/** Injects ConfigurationInstructionFragment's members; the DI component implements it. */
interface ConfigurationInstructionFragmentInjector {
    fun injectConfigurationInstructionFragment(configurationInstructionFragment: ConfigurationInstructionFragment)
}
