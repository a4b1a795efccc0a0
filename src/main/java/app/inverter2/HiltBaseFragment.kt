/*
 * Gives fragments built on BaseFragment Hilt member injection. Each onAttach overload wraps the
 * host context and then injects once, through a component that is created lazily on first request.
 * getContext and the layout inflater hand out wrapped contexts, so lookups resolve against the
 * fragment's component, and ViewModel creation is routed through Hilt's factory. Injection casts
 * the component to InverterSmartAlarmSettingFragmentInjector and the fragment to
 * InverterSmartSettingsFragment2, so attaching any other subclass throws ClassCastException.
 */
package app.inverter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager

abstract class HiltBaseFragment : BaseFragment, GeneratedComponentManager<Any> {
  /**
   * Volatile so that a thread reading it outside the lock sees a manager that is fully set.
   */
  @Volatile
  private var componentManager: FragmentComponentManager? = null

  private val componentLock: kotlin.Any = Any()

  /**
   * Shared by both onAttach overloads, so a fragment attached through both is injected only once.
   */
  private var injected: Boolean = false

  protected constructor() : super()

  public override fun onAttach(context: Context) {
    super.onAttach(context)
    // The wrapper is created on the first attach and reused on later attaches, and it always
    // exists before injection runs.
    ensureContextWrapper()
    injectIfNeeded()
  }

  @Deprecated("Deprecated in Java")
  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val contextWrapper = contextWrapper
    // A wrapper created for an earlier host must belong to this same activity
    dagger.hilt.internal.Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    )
    ensureContextWrapper()
    injectIfNeeded()
  }

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
    // Each inflation gets a fresh wrapper around the inflater's own context, unlike getContext,
    // which keeps one cached wrapper.
    return layoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(layoutInflater, this)
        )
  }

  final override fun generatedComponent(): Any {
    // Double-checked locking means at most one FragmentComponentManager is ever created for this fragment.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  open fun injectIfNeeded() {
    if (!injected) {
      // The flag is set before inject runs, so a failed inject is not attempted again on a later
      // attach.
      injected = true
      (generatedComponent() as InverterSmartAlarmSettingFragmentInjector).inject(this as InverterSmartSettingsFragment2)

    }
  }

  /**
   * Wraps the superclass factory so that ViewModels requested through this fragment are created by
   * Hilt.
   */
  final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = DefaultViewModelFactories.getFragmentFactory(
        this, super.defaultViewModelProviderFactory
    )

  private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

  /**
   * Read from super.getContext() when the wrapper is built. While true, getContext returns the
   * wrapper even after the host context has become null.
   */
  private var hasParentContext: Boolean = false

  // Hands out the wrapped context instead of the host's own context
  public override fun getContext(): Context? {
    // Returns null only when there is no host context and hasParentContext is false. Otherwise it
    // builds or reuses the single cached wrapper.
    return if (super.getContext() == null && !hasParentContext) {
      null
    } else {
      ensureContextWrapper()
      contextWrapper
    }
  }

  private fun ensureContextWrapper() {
    if (contextWrapper == null) {
      // Built once; later calls skip this block because contextWrapper is no longer null.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
