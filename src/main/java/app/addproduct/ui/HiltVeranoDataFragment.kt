/*
 * Hooks the Verano data fragment into Hilt: the first onAttach of either overload wraps the base
 * context and injects through a component that generatedComponent builds lazily, and getContext
 * and the inflater return Hilt-wrapped contexts. Sharing contextWrapper and injected across both
 * attach paths means a later attach keeps the wrapper and skips injection.
 */
package app.addproduct.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.AddProductFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.Preconditions

/**
 * Hilt base of [VeranoDataFragment]: wraps the fragment's context and injects the fragment
 * once it is attached.
 */
abstract class HiltVeranoDataFragment : AddProductFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

  /**
   * Volatile so another thread's unlocked read in generatedComponent() sees the manager once it is
   * set.
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  /**
   * Lock used to create componentManager only once.
   */
  val componentLock: Any = Any()

  /**
   * Taken from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
   * while detached.
   */
  var hasHiltContext: Boolean = false

  var contextWrapper: FragmentContextWrapper? = null

  /**
   * Whichever onAttach overload runs first injects and sets this, so the other skips.
   */
  var injected: Boolean = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper: FragmentContextWrapper? = contextWrapper
    // checkState throws when the existing wrapper was built on a different activity than the one
    // attaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
      "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.")
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as VeranoDataFragmentInjector).injectVeranoDataFragment(this as VeranoDataFragment)
    }
  }

  /**
   * Same steps as the Activity overload, without the activity check.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as VeranoDataFragmentInjector).injectVeranoDataFragment(this as VeranoDataFragment)
    }
  }

  /**
   * Views inflated through this inflater get a Hilt wrapper around its context.
   */
  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
  }

  override fun generatedComponent(): Any {
    // Double-checked locking keeps two threads from each creating a manager.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  /**
   * Hilt's getFragmentFactory builds on the superclass factory for default view model lookups.
   */
  override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
    val defaultProviderFactory: ViewModelProvider.Factory =
        super.defaultViewModelProviderFactory
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultProviderFactory)
  }

  override fun getContext(): Context? {
    // Detached with the flag unset gives null; otherwise the wrapper is built if needed and
    // returned.
    if (super.getContext() == null && !hasHiltContext) {
      return null
    }
    ensureContext()
    return contextWrapper
  }

  fun ensureContext() {
    // Later calls leave the wrapper and flag unchanged.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
