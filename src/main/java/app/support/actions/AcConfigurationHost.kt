package app.support.actions

/** Injects ComplaintsFragment; the fragment component implements it. */
interface AcConfigurationHost {
    fun injectComplaintsFragment(complaintsFragment: ComplaintsFragment)
}
