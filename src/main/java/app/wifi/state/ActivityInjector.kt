package app.wifi.state

import com.lorriro.smart.view.direct.VgWifiStateActivity

/** Injects VgWifiStateActivity's members; the DI activity component implements it. */
interface ActivityInjector {
    fun injectVgWifiStateActivity(vgWifiStateActivity: VgWifiStateActivity)
}
