/*
 * Hilt base class that gives OnGridSolarCalculatorFragment a fragment-scoped component and a
 * context tied to it. On attach it checks that the activity has not changed and makes the context
 * wrapper. On the first attach only, it injects the fragment through OnGridSolarComponent, while
 * the component manager behind generatedComponent is created at most once under a lock.
 * getContext, onGetLayoutInflater and the view model factory reuse that wrapper and component.
 */
package calculator.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Hilt base of [OnGridSolarCalculatorFragment]: wraps the fragment's context and injects
 * the fragment on its first attach.
 */
abstract class HiltOnGridSolarCalculatorFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /**
     * Null until ensureContextWrapper first runs and never replaced afterwards, which is why
     * onAttach compares its activity with the new one.
     */
    var contextWrapper: FragmentContextWrapper? = null

    var hasHiltParentContext = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock: Any = Object()

    var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as OnGridSolarComponent).injectOnGridSolarCalculatorFragment(this as OnGridSolarCalculatorFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        // When the fragment is hosted by an activity, the super call above has already run
        // onAttach(activity), which injected and set the flag, so this branch is skipped.
        if (!injected) {
            injected = true
            (generatedComponent() as OnGridSolarComponent).injectOnGridSolarCalculatorFragment(this as OnGridSolarCalculatorFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }

    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // Both checks above have run by this point, so the manager is non-null here.
        return componentManager!!.generatedComponent()
    }

    /**
     * Hilt's fragment factory is given the base factory, so view models are requested through
     * Hilt's factory rather than the plain default.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    final override fun getContext(): Context? {
        if (super.getContext() == null && !hasHiltParentContext) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            hasHiltParentContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
