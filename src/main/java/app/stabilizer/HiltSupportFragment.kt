/*
 * Hilt base for StabilizerSettingsTabFragment: attaching builds one context wrapper and performs a
 * single injection through ScheduleSettingsInjector from a lazily created component. Inflaters and
 * getContext expose the wrapper, and ViewModels come from Hilt's fragment factory with the
 * framework default as delegate. ensureContextWrapper needs the base context to be set, and
 * super.onAttach provides it before each call from onAttach.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltSupportFragment : BaseFragment(), GeneratedComponentManager<Any> {
    private var contextWrapper: FragmentContextWrapper? = null
    private var hasActivityContext = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A retained fragment reattached to another activity would keep a wrapper over the old
        // one, so this check throws instead.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    /**
     * The volatile field plus lock gives a single FragmentComponentManager even if several threads
     * ask for it first.
     */
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Returns null only while detached and hasActivityContext is false; otherwise it returns
        // the wrapper, creating it if needed.
        if (super.getContext() == null && !hasActivityContext) {
            return null
        } else {
            ensureContextWrapper()
            return contextWrapper
        }
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            hasActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        // The guard makes repeated attach callbacks inject only once; the component must implement
        // ScheduleSettingsInjector or the cast throws.
        if (!injected) {
            injected = true
            (generatedComponent() as ScheduleSettingsInjector).inject(this as StabilizerSettingsTabFragment)
        }
    }
}
