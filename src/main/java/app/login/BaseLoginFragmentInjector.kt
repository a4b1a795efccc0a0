package app.login

/** Injects BaseLoginFragment; the fragment component implements it. */
interface BaseLoginFragmentInjector {
    fun injectBaseLoginFragment(baseLoginFragment: app.login.BaseFragment)
}
