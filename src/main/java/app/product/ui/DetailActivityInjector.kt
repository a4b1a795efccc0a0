package app.product.ui

import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity

/** Injects the ConfigurationInstructionActivity screen; the activity component implements it. */
interface DetailActivityInjector {
    fun injectConfigurationInstructionActivity(configurationInstructionActivity: ConfigurationInstructionActivity)
}
