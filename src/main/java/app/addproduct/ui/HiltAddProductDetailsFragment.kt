/*
 * Either onAttach overload wraps the base context and, on the first attach, injects through a
 * lazily built component; getContext and the layout inflater then hand out Hilt-wrapped contexts.
 * Both attach paths share contextWrapper and injected, so a later attach reuses the wrapper and
 * skips injection.
 */
package app.addproduct.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.Preconditions

/**
 * Hilt base of [AddProductDetailsFragment]: wraps the fragment's context and injects the
 * fragment once it is attached.
 */
abstract class HiltAddProductDetailsFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

  /**
   * Volatile, so the unlocked null check in generatedComponent() sees a manager set by another
   * thread.
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  /**
   * Lock for the one-time creation of componentManager.
   */
  val componentLock: Any = Any()

  /**
   * When true, getContext keeps returning the wrapper after the base context has gone null.
   */
  var hasHiltContext: Boolean = false

  var contextWrapper: FragmentContextWrapper? = null

  /**
   * Shared by both onAttach overloads; whichever runs first injects and the other then skips.
   */
  var injected: Boolean = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper: FragmentContextWrapper? = contextWrapper
    // A later attach must come from the activity the existing wrapper was built on, or checkState
    // throws.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
      "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.")
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductDetailsFragmentInjector).injectAddProductDetailsFragment(this as AddProductDetailsFragment)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductDetailsFragmentInjector).injectAddProductDetailsFragment(this as AddProductDetailsFragment)
    }
  }

  /**
   * Clones the inflater onto a Hilt wrapper, so views inflated for this fragment get a context
   * tied to it.
   */
  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
  }

  override fun generatedComponent(): Any {
    // The outer check avoids the lock once a manager exists; the inner one keeps two racing
    // threads from both creating one.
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
    // Detached with the flag unset gives null; otherwise the wrapper is returned, built on first
    // call.
    if (super.getContext() == null && !hasHiltContext) {
      return null
    }
    ensureContext()
    return contextWrapper
  }

  fun ensureContext() {
    // Only the first call builds the wrapper and reads the flag; later calls change nothing.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
