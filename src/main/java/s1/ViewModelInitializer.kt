package s1

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Wrapper for lambda initializers that allow for type-safe access to initializers in the factory.
 *
 * @property modelClass A reference to the class of the ViewModel to initialize.
 * @property initializer A lambda function that initializes the ViewModel.
 */
public class ViewModelInitializer<T : ViewModel>(
    public val modelClass: Class<T>,
    public val initializer: (extras: CreationExtras) -> T
)
