package app.wifi.coroutines

import com.lorriro.smart.view.wifi.SsidPickerActivity

/** Injects the SsidPickerActivity screen; the activity component implements it. */
interface ActivityInjector {
    fun injectSsidPickerActivity(ssidPickerActivity: SsidPickerActivity)
}
