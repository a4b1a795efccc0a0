package app.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkChecker(context: Context) {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * This reports only the transport of the active network, not verified internet access. No
     * active network, or any other transport, gives false.
     */
    fun isConnected(): Boolean {
        // 1. Get the currently active network
        val activeNetwork = connectivityManager.activeNetwork
        // 2. Get the network capabilities of that network
        val caps = connectivityManager.getNetworkCapabilities(activeNetwork)
        // 3. Check if that network has a cellular, Wi-Fi or Ethernet transport
        return when {
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> true
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> true
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> true
            else -> false
        }
    }
}
