package app.hilt.fragment

/** Injects InjectableHost; the app component implements it. */
interface ComponentHost {
    fun injectInjectableHost(injectableHost: InjectableHost)
}
