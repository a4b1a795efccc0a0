package app.di

/**
 * The activity component type that ActivityComponentImpl implements, with its lifecycle hooks.
 */
abstract class ActivityInjector : ActivityComponent() {
    abstract fun onSaveState()
    abstract fun onAttach()
    abstract fun onResume()
    abstract fun onPause()
    abstract fun onStop()
    abstract fun onDestroy()
    abstract fun onStart()
    abstract fun onCreate()
    abstract fun onRestart()
}
