/*
 * Adds Hilt field injection to a dashboard status fragment. On attach it wraps the context in a
 * Hilt fragment context wrapper, then injects itself once through a lazily built component, and
 * the injection expects the instance to be a BldcDashboardFragment2. getContext, the layout
 * inflater and the default view-model factory all go through Hilt, so views and view models see
 * the injected context. inject is open, so a subclass can replace the injection step.
 */
package app.fan.bldc

abstract class HiltBaseFragment2 :
    app.base.BaseDashboardStatusFragment(),
    dagger.hilt.internal.GeneratedComponentManager<Any> {

    var contextWrapper: android.content.ContextWrapper? = null
    var contextInjected = false

    @Volatile
    var componentManager: dagger.hilt.android.internal.managers.FragmentComponentManager? = null
    val componentLock = Any()
    /**
     * Guards inject so that it injects only once, even when both onAttach overloads run for the
     * same attach.
     */
    var injectionDone = false

    override fun onAttach(activity: android.app.Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Reattaching to a different activity than the one the existing wrapper belongs to throws
        // IllegalStateException, because the wrapper and the injected objects stay tied to the
        // first activity.
        check(
            wrapper == null ||
                dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) === activity
        ) {
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        inject()
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            )
            // Records the Hilt flag that lets getContext keep returning the wrapper after the base
            // context becomes null.
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as BaseFragmentComponent).inject(this as BldcDashboardFragment2)
        }
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        ensureContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: android.os.Bundle?): android.view.LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    override fun getContext(): android.content.Context? {
        // While detached with the flag false, this returns null; otherwise it creates the wrapper
        // on demand and returns it.
        return if (super.getContext() == null && !contextInjected) null
        else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    final override fun generatedComponent(): Any {
        // Double-checked locking on the volatile field builds exactly one
        // FragmentComponentManager, even when several threads call at once.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the default factory in Hilt's factory, so Hilt view models get their dependencies and
     * other view models fall back to the default factory.
     */
    final override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }
}
