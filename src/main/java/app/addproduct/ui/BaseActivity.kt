/*
 * Sets up Hilt injection for AddProductActivity. A listener registered at construction injects the
 * activity one time through a component from a lazily created ActivityComponentManager. onCreate
 * takes the saved-state holder from that same manager, and onDestroy clears it.
 */
package app.addproduct.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of AddProductActivity: injects the activity once its context is available and hands
 * its view models the Hilt view-model factory.
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Volatile so the unlocked first check in componentManager() sees a manager set inside the
     * lock.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private var injected = false

    init {
        // The cast to AddProductActivity in inject() means any other subclass fails with
        // ClassCastException when the context arrives.
        addOnContextAvailableListener { inject() }
    }

    private fun inject() {
        // The flag is set before injecting, so a repeated context-available callback does not
        // inject twice.
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityInjector).injectAddProductActivity(this as AddProductActivity)
        }
    }

    private fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                // The inner recheck stops two threads that both passed the outer check from each
                // creating a manager.
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only under a Hilt application; the holder keeps the SavedStateHandle of Hilt view models.
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder = componentManager().savedStateHandleHolder.apply {
                if (isInvalid) setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder stays null when the application is not a Hilt component manager, so nothing
        // is cleared then.
        savedStateHandleHolder?.clear()
    }
}
