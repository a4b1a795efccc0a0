package s1

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory that creates ViewModels from the given initializers.
 *
 * @param initializers The initial supported ViewModels and their factory methods.
 */
public class ViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        var viewModel: T? = null
        // Every initializer is checked; if several match modelClass, the last one wins.
        initializers.forEach { initializer ->
            if (initializer.modelClass == modelClass) {
                viewModel = initializer.initializer(extras) as? T
            }
        }
        // Throws IllegalArgumentException unless an initializer names exactly this class;
        // subclasses never match.
        return requireNotNull(viewModel) {
            "No initializer set for given class ${modelClass.name}"
        }
    }
}
