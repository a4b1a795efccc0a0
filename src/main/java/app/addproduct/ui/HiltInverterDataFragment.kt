/*
 * Makes the inverter data fragment injectable by Hilt: the first onAttach of either overload wraps
 * the base context and injects through a component that generatedComponent creates lazily, and
 * getContext and the inflater return Hilt-wrapped contexts. Because contextWrapper and injected
 * are shared, a second attach reuses the wrapper and skips injection.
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
 * Hilt base of [InverterDataFragment]: wraps the fragment's context and injects the fragment
 * once it is attached.
 */
abstract class HiltInverterDataFragment : AddProductFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

  /**
   * Volatile so the unlocked null check in generatedComponent() sees a manager published under the
   * lock.
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  /**
   * Lock for building componentManager only once.
   */
  val componentLock: Any = Any()

  /**
   * When true, getContext returns the wrapper even after the base context has become null.
   */
  var hasHiltContext: Boolean = false

  var contextWrapper: FragmentContextWrapper? = null

  /**
   * Both onAttach overloads check this; only the first to find it false injects.
   */
  var injected: Boolean = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper: FragmentContextWrapper? = contextWrapper
    // An existing wrapper must belong to the activity now attaching; otherwise checkState throws.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
      "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.")
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as InverterDataFragmentInjector).injectInverterDataFragment(this as InverterDataFragment)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as InverterDataFragmentInjector).injectInverterDataFragment(this as InverterDataFragment)
    }
  }

  /**
   * Clones the inflater onto a Hilt wrapper so inflated views get a context tied to this fragment.
   */
  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
  }

  override fun generatedComponent(): Any {
    // The unlocked check skips the lock once a manager exists; the locked one prevents a second
    // creation.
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
   * Hilt's getFragmentFactory uses the superclass factory as its base for default view model
   * lookups.
   */
  override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
    val defaultProviderFactory: ViewModelProvider.Factory =
        super.defaultViewModelProviderFactory
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultProviderFactory)
  }

  override fun getContext(): Context? {
    // Null when detached with the flag unset; otherwise the wrapper, created on first call.
    if (super.getContext() == null && !hasHiltContext) {
      return null
    }
    ensureContext()
    return contextWrapper
  }

  fun ensureContext() {
    // Only the first call creates the wrapper and records the flag.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
