package app.di;

/**
 * Abstract; a concrete subclass must implement ViewModelFactoriesEntryPoint's members.
 */
public abstract class ViewModelComponentBase
    implements
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{
}
