/*
 * Supplies Hilt setup for ProductSettingsFragment on top of BaseFragment. Attaching creates a
 * context wrapper once and then calls inject(). inject() uses the lazily built
 * FragmentComponentManager to reach ProductSettingsFragmentInjector. The inflater, context and
 * view-model factory overrides route through Hilt's wrappers. The injected flag and the wrapper
 * persist across detach, so a repeat attach does not inject again and must use the same activity.
 */
package app.myproducts

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class ProductSettingsFragmentBase : BaseFragment(), GeneratedComponentManager<Any?> {

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected: Boolean = false
    var fragmentContextWrapper: FragmentContextWrapper? = null
    var isInjectionContext: Boolean = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = fragmentContextWrapper
        // Only a first attach, when no wrapper exists yet, or an attach to the same activity
        // passes this check.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater carries a Hilt context wrapper, so views built from it use this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any? {
        // Fast path with no lock once the manager exists; the volatile field makes this read
        // reliable.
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
        // Hilt's fragment factory gets the framework default as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Null whenever the host context is gone, unless FragmentGetContextFix was disabled at
        // first attach. In that case the saved wrapper is returned.
        if (super.getContext() == null && !isInjectionContext) return null
        initContextWrapper()
        return fragmentContextWrapper
    }

    fun initContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            // Needs a non-null host context; only attach paths and getContext after its null check
            // reach here.
            isInjectionContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    /**
     * The default casts to ProductSettingsFragment, so any other subclass must override this. The
     * flag keeps injection to one run.
     */
    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ProductSettingsFragmentInjector).inject(this as ProductSettingsFragment)
        }
    }
}
