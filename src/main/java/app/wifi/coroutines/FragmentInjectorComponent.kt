package app.wifi.coroutines

/** Injects WifiCredentialsFragment's members; the DI component implements it. */
interface FragmentInjectorComponent {
    fun inject(wifiCredentialsFragment: WifiCredentialsFragment)
}
