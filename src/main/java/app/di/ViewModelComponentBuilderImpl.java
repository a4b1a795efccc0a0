/*
 * Collects the saved-state handle of one view model through chained setter calls, then build()
 * creates a ViewModelComponentImpl from the app component and that handle. Each setter returns
 * this builder so calls can be chained before build().
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * ActivityComponentImpl.getHiltInternalFactoryFactory creates it; owner is that activity's retained
 * component. It builds the view-model component of one view model.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

    public final AppComponent component;
    public final ActivityRetainedComponentImpl owner;

    public ViewModelComponentBuilderImpl(AppComponent component, ActivityRetainedComponentImpl owner) {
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
        // If savedStateHandle(...) was never called before build(), the component receives null,
        // which its nullable constructor parameter accepts.
        return new ViewModelComponentImpl(component, savedStateHandle);
    }

}
