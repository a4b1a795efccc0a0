package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Holds final references to a component and an ActivityComponentImpl helper: the builder of the
 * fragment components of that activity.
 */
public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {

    public final AppComponent component;
    public final ActivityComponentImpl helper;

    public FragmentComponentBuilderImpl(AppComponent component, ActivityRetainedComponentImpl owner, ActivityComponentImpl helper) {
        this.component = component;
        this.helper = helper;
    }

    public Fragment fragment;

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public FragmentComponent build() {
        return new FragmentComponentImpl(component, helper, fragment);
    }

}
