package app.product.ui

import com.lorriro.smart.view.configuration.ConfigurationActivity

/** Injects the ConfigurationActivity screen; the activity component implements it. */
interface ActivityInjector {
    fun injectConfigurationActivity(configurationActivity: ConfigurationActivity)
}
