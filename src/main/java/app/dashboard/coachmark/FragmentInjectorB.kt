package app.dashboard.coachmark

/** Injects ViewModelPagerFragment; the app component implements it. */
interface FragmentInjectorB {
    fun inject(viewModelPagerFragment: ViewModelPagerFragment)
}
