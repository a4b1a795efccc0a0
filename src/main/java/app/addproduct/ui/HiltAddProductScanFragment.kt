package app.addproduct.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductScanFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import kotlin.jvm.internal.y_2

/**
 * Hilt base of [AddProductScanFragment]: wraps the fragment's context and injects the
 * fragment once it is attached.
 */
abstract class HiltAddProductScanFragment : BaseFragment(), wg.b {

  /**
   * Volatile so a manager set under the lock is visible to the unlocked check in f().
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  val componentLock: Any = Any()

  var hasHiltContext: Boolean = false

  var contextWrapper: FragmentContextWrapper? = null

  var injected: Boolean = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper: FragmentContextWrapper? = contextWrapper
    // Passes only while no wrapper exists or its activity is the one now attaching; the first
    // wrapper is kept for good.
    y_2.u(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
      "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.")
    ensureContext()
    // The flag stops a second injection when both onAttach overloads run for the same attach.
    if (!injected) {
      injected = true
      (f() as AddProductScanFragmentInjector).injectAddProductScanFragment(this as AddProductScanFragment)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    if (!injected) {
      injected = true
      (f() as AddProductScanFragmentInjector).injectAddProductScanFragment(this as AddProductScanFragment)
    }
  }

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    // Cloning in a FragmentContextWrapper gives inflated views a context bound to this fragment.
    val originalInflaterClone: LayoutInflater = original.cloneInContext(FragmentContextWrapper(original, this))
    return originalInflaterClone
  }

  override fun f(): Any {
    // Double-checked: the outer check skips the lock once the manager exists, the inner one stops
    // two threads each creating one.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
    val defaultProviderFactory: ViewModelProvider.Factory =
        super.getDefaultViewModelProviderFactory()
    return tg.a_2.b(this, defaultProviderFactory)
  }

  override fun getContext(): Context? {
    if (super.getContext() == null && !hasHiltContext) {
      return null
    }
    ensureContext()
    return contextWrapper
  }

  fun ensureContext() {
    if (contextWrapper == null) {
      // Built once; hasHiltContext is computed at the same moment and never refreshed.
      contextWrapper = FragmentContextWrapper(super.getContext(), this)
      hasHiltContext = rg.a_2.a(super.getContext())
    }
  }
}
