package app.support.actions

/** Injects ComplaintsFragment; the fragment component implements it. */
interface ComplaintsFragmentInjector {
    fun injectComplaintsFragment(complaintsFragment: ComplaintsFragment)
}
