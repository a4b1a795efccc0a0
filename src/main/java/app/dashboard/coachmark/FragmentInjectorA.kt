package app.dashboard.coachmark

/** Injects ViewModelFragmentC; the app component implements it. */
interface FragmentInjectorA {
    fun inject(viewModelFragmentC: ViewModelFragmentC)
}
