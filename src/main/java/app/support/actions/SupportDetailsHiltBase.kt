/*
 * Performs Hilt injection for SupportDetailsFragment; `this` is cast to that type, so it must be
 * the subclass. Attach sets up a context wrapper, then hands the fragment once to onSupportDetails
 * on the component, which a FragmentComponentManager builds on demand. The context, layout
 * inflater and ViewModel factory the fragment exposes all come from Hilt wrappers.
 */
package app.support.actions

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.support.SupportDetailsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class SupportDetailsHiltBase : BaseFragment, dagger.hilt.internal.GeneratedComponentManager<Any> {
  @Volatile
  var componentManager: FragmentComponentManager? = null

  val componentLock: Any = Any()

  var injected: Boolean = false

  var contextWrapper: FragmentContextWrapper? = null

  var contextInjected: Boolean = false

  public constructor() : super()

  final override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    // contextWrapper survives detach, so a later attach is only allowed from the activity it
    // already wraps.
    dagger.hilt.internal.Preconditions.checkState(this.contextWrapper == null ||
        FragmentComponentManager.findActivity(this.contextWrapper) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
    initContextWrapper()
    // onSupportDetails runs on the first attach only; both overloads check this flag.
    if (!injected) {
      injected = true
      (this.generatedComponent() as SupportDetailsCallback).onSupportDetails(this as
          SupportDetailsFragment)
    }
  }

  final override fun onAttach(context: Context) {
    super.onAttach(context)
    initContextWrapper()
    if (!injected) {
      injected = true
      (this.generatedComponent() as SupportDetailsCallback).onSupportDetails(this as
          SupportDetailsFragment)
    }
  }

  public final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val localInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    // Each call creates a new wrapper over the inflater, so inflated views see the Hilt context
    // without depending on contextWrapper being set.
    return localInflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
  }

  public final override fun getContext(): Context? {
    // Null means there is no host and contextInjected is unset. Once the flag check sets
    // contextInjected, a detach no longer yields null here.
    if (super.getContext() == null && !contextInjected) {
      return null
    }
    initContextWrapper()
    return contextWrapper
  }

  public final override fun generatedComponent(): Any {
    // Locks only while the manager is still missing, then rechecks so two threads cannot each
    // construct one.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  fun initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
      contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }

  public final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
