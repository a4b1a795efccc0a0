package com.lorriro.smart.view.configuration

/**
 * The two steps of the Iris access-point configuration: INITIAL (the phone joins the heater's
 * network and sends the Wi-Fi credentials), CHECK_PRODUCT_WIFI (the phone is back on its own
 * network for the server call).
 */
enum class ConfigurationFlowState { INITIAL, CHECK_PRODUCT_WIFI }
