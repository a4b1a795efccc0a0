package app.di;

/**
 * Wraps one AppComponent in a final field set at construction.
 */
public final class ComponentRef {

    public final AppComponent component;

    public ComponentRef(AppComponent component) {
        this.component = component;
    }

}
