package app.util

import app.config.HostSettings
import android.content.Context
import app.data.MyProduct
import app.model.ProductWifiDefault

/**
 * The access point a heater opens while it is configured over Wi-Fi direct: Verano at
 * 10.10.100.254:8899 (its own SSID, password 12341234), Iris at 192.168.1.1:8001; other products
 * have none.
 */
fun MyProduct.getProductWifiDefault(context: Context): ProductWifiDefault = when {
    isVerano() -> ProductWifiDefault(categoryName = "VERANO", ssid = wifiSsid, password = "12341234",
        ipAddress = HostSettings.host("verano", "10.10.100.254"), port = "8899")
    isIris() -> ProductWifiDefault(categoryName = categoryName, ssid = "VG_EWH_WF_2_C_", password = "12345678",
        ipAddress = HostSettings.host("iris", "192.168.1.1"), port = "8001")
    else -> ProductWifiDefault(categoryName = categoryName)
}
