package app.fan.bldc

import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * Base for fragments injected through AnalyticsComponent. The subclass must be a
 * BldcAnalyticsFragment, or inject() fails its cast.
 */
abstract class HiltFragment : BaseFragment(),
    GeneratedComponentManager<Any?> {
    // Holds the ComponentManager, created lazily under componentLock.
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Guards the first creation of componentManager in generatedComponent().
     */
    val componentLock = Any()

    /**
     * Context wrapper returned by [getContext]. Having this as a field lets us initialize it
     * before onAttach(Context) runs.
     */
    @JvmField
    var contextWrapper: ContextWrapper? = null

    /**
     * Whether Hilt's fragment getContext() fix is disabled. This is cached to avoid repeated
     * lookups.
     */
    private var hasParentContext = false

    // Set once by inject()
    private var injected = false

    /**
     * Fails if the fragment is attached again to a different Activity.
     */
    @CallSuper
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        // super.onAttach runs before the check and the injection, so the base fragment is attached
        // first.
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // A fragment that is attached again may only come back to the same Activity its wrapper
        // was built around.
        Preconditions.checkState(
            (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper)
                    === activity),
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    /**
     * Returns the Hilt context wrapper; null while detached unless the getContext() fix is
     * disabled.
     */
    @CallSuper
    override fun getContext(): Context? {
        // While detached this returns null, unless the getContext() fix is disabled; then the
        // cached wrapper is returned.
        return if (super.getContext() == null && !hasParentContext) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }

    @CallSuper
    override fun onAttach(context: Context) {
        // Both onAttach overloads initialise and inject. The injected flag and the null check on
        // contextWrapper make any repeat call do nothing.
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    @CallSuper
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get a context that wraps the fragment, so they can reach
        // its Hilt component.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
    }

    private fun initContextWrapper() {
        // Built once per instance. A later attach reuses the first wrapper, which is what
        // onAttach(Activity) checks against.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        if (!injected) {
            // The flag is set before injecting, so a failed injection is not retried on the next
            // attach.
            injected = true
            // Throws ClassCastException if the generated component does not implement
            // AnalyticsComponent.
            val analyticsComponent = generatedComponent() as AnalyticsComponent
            analyticsComponent.injectAnalytics(this as BldcAnalyticsFragment)
        }
    }

    final override fun generatedComponent(): Any {
        // Double-checked locking. The @Volatile field lets threads skip the lock once the manager
        // is set.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The value is non-null here because the block above assigned it.
        return componentManager!!.generatedComponent()
    }

    /**
     * Lets Hilt create the ViewModels, wrapping the default factory.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
