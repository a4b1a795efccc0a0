/*
 * Gives the select-product fragment Hilt injection: the first onAttach, of either overload, builds
 * the context wrapper and injects through a component that generatedComponent creates on demand,
 * while getContext and the layout inflater return Hilt-wrapped contexts. Because contextWrapper
 * and injected are shared, a repeated attach reuses the first wrapper and does not inject again.
 */
package app.addproduct.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductSelectProductFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.Preconditions

/**
 * Hilt base of [AddProductSelectProductFragment]: wraps the fragment's context and injects the
 * fragment once it is attached.
 */
abstract class HiltAddProductSelectProductFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

  /**
   * Volatile pairs with componentLock so the unlocked read in generatedComponent() never sees a
   * half-published manager.
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  /**
   * Lock object for creating componentManager only once.
   */
  val componentLock: Any = Any()

  /**
   * Set in ensureContext; when true, getContext still returns the wrapper after the base context
   * is gone.
   */
  var hasHiltContext: Boolean = false

  /**
   * Built from the base context on first need; nothing here clears it, so later attaches keep the
   * first wrapper.
   */
  var contextWrapper: FragmentContextWrapper? = null

  /**
   * Set just before injection so the second onAttach overload to run skips it.
   */
  var injected: Boolean = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper: FragmentContextWrapper? = contextWrapper
    // checkState throws if a wrapper exists and was built on an activity other than the one now
    // attaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
      "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.")
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductSelectProductFragmentInjector).injectAddProductSelectProductFragment(this as
          AddProductSelectProductFragment)
    }
  }

  /**
   * Repeats the Activity overload's steps apart from the activity check.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductSelectProductFragmentInjector).injectAddProductSelectProductFragment(this as
          AddProductSelectProductFragment)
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
    // Checked once without the lock and again inside it, so two threads arriving together create
    // one manager.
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
   * Hilt's getFragmentFactory takes the superclass factory as its base for default view model
   * lookups.
   */
  override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
    val defaultProviderFactory: ViewModelProvider.Factory =
        super.defaultViewModelProviderFactory
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultProviderFactory)
  }

  override fun getContext(): Context? {
    // While detached this gives null unless the flag is set; otherwise the wrapper is returned.
    if (super.getContext() == null && !hasHiltContext) {
      return null
    }
    ensureContext()
    return contextWrapper
  }

  fun ensureContext() {
    // Later calls do nothing once the wrapper exists.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
