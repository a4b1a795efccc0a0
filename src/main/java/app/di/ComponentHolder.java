package app.di;

/**
 * Returned by ComponentProvider.b(); owner is the provider that created this holder.
 */
public final class ComponentHolder {

    public final AppComponent component;
    public final ComponentProvider owner;

    public ComponentHolder(AppComponent component, ComponentProvider owner) {
        this.component = component;
        this.owner = owner;
    }

}
