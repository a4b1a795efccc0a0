package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Returned by ComponentProvider.b(); owner is the provider that created this holder. It builds the
 * view-model component of one view model.
 */
public final class ComponentHolder implements ViewModelComponentBuilder {

    public final AppComponent component;
    public final ComponentProvider owner;

    public ComponentHolder(AppComponent component, ComponentProvider owner) {
        this.component = component;
        this.owner = owner;
    }

    public SavedStateHandle savedStateHandle;

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new ViewModelComponentImpl(component, savedStateHandle);
    }

}
