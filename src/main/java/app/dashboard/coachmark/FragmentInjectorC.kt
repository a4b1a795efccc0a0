package app.dashboard.coachmark

/** Injects ViewModelFragmentD; the app component implements it. */
interface FragmentInjectorC {
    fun inject(viewModelFragmentD: ViewModelFragmentD)
}
