package startup

import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the screens that the activity component injects: the component is built on first use,
 * [inject] runs once when the context is available, and view models come from the component.
 */
abstract class InjectedActivity : BaseActivity(), GeneratedComponentManager<Any> {

    val componentManager by lazy { ActivityComponentManager(this) }
    var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                inject(generatedComponent())
            }
        }
    }

    abstract fun inject(component: Any)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
