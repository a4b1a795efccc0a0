/*
 * Injects CreateRequestStep1Fragment, which must be the subclass because `this` is cast to it. On
 * attach, a Hilt context wrapper is set up first. The fragment is then passed once to onStep1 on
 * the component, whose manager is created lazily. getContext, the layout inflater and the
 * ViewModel factory are all routed through Hilt wrappers, and initContextWrapper must run before
 * contextWrapper is read.
 */
package app.support.actions

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class CreateRequestStep1HiltBase : BaseFragment, dagger.hilt.internal.GeneratedComponentManager<Any> {
  @Volatile
  var componentManager: FragmentComponentManager? = null

  val componentLock: Any = Any()

  var injected: Boolean = false

  var contextWrapper: FragmentContextWrapper? = null

  var contextInjected: Boolean = false

  public constructor() : super()

  final override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    // A re-attach must reach the same activity as the cached wrapper. Nothing clears
    // contextWrapper, so moving the fragment to another activity fails here.
    dagger.hilt.internal.Preconditions.checkState(contextWrapper == null ||
        FragmentComponentManager.findActivity(contextWrapper) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
    initContextWrapper()
    // The flag limits onStep1 to one run per instance, even if both onAttach overloads fire.
    if (!injected) {
      injected = true
      (this.generatedComponent() as CreateRequestStep1Callback).onStep1(this as
          CreateRequestStep1Fragment)
    }
  }

  final override fun onAttach(context: Context) {
    super.onAttach(context)
    initContextWrapper()
    if (!injected) {
      injected = true
      (this.generatedComponent() as CreateRequestStep1Callback).onStep1(this as
          CreateRequestStep1Fragment)
    }
  }

  public final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val localInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    // Wraps the inflater's own context on each call, not the cached contextWrapper, so views
    // inflated here resolve through Hilt.
    return localInflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
  }

  public final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

  public final override fun getContext(): Context? {
    // Returns null only when there is no host and contextInjected is false. When the flag check
    // set contextInjected, the wrapper is still returned after detach.
    if (super.getContext() == null && !contextInjected) {
      return null
    }
    initContextWrapper()
    return contextWrapper
  }

  public final override fun generatedComponent(): Any {
    if (componentManager == null) {
      // Double-checked: the unlocked test skips the lock once the manager exists, and the locked
      // retest stops two threads from building two managers.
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
}
