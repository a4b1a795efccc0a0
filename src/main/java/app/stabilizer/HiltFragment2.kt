/*
 * Base fragment that wires a StabilizerStatusTabFragment into Hilt: each attach wraps the host
 * context once and injects once through a lazily built component. getContext and every layout
 * inflater hand out that wrapper, and the default ViewModel factory is routed through Hilt's
 * fragment factory. The wrapper depends on onAttach having run, because ensureContextWrapper reads
 * the base fragment's context.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDashboardStatusFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltFragment2 : BaseDashboardStatusFragment(),
    GeneratedComponentManager<Any> {
    private var contextWrapper: FragmentContextWrapper? = null
    private var hasActivityContext = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // The wrapper is kept across attaches, so a later attach to a different activity fails
        // this check rather than reusing the old activity's context.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        this.ensureContextWrapper()
        this.inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ensureContextWrapper()
        this.inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val delegate = super.onGetLayoutInflater(savedInstanceState)
        return delegate.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                delegate,
                this
            )
        )
    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls create one
     * FragmentComponentManager, and later calls skip the lock.
     */
    final override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }
            }
        }

        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val delegate = super.defaultViewModelProviderFactory
        return DefaultViewModelFactories.getFragmentFactory(this, delegate)
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            // When the flag reports the fix disabled, getContext keeps returning the wrapper even
            // after the base context becomes null.
            hasActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        // The flag limits injection to one pass even though onAttach can fire more than once; the
        // cast fails unless this is a StabilizerStatusTabFragment.
        if (!injected) {
            injected = true
            (generatedComponent() as RemoteSettingsInjector).inject(this as StabilizerStatusTabFragment)
        }
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !hasActivityContext) {
            return null
        } else {
            ensureContextWrapper()
            return contextWrapper
        }
    }
}
