package app.di;

/**
 * Field initializers run before the constructor body, so self is already set when provider is
 * built.
 */
public final class ComponentProvider extends ComponentBase {

    public final ComponentProvider self = this;
    public final AppComponent component;
    public xg.c<pg.a_2> provider;

    public ComponentProvider(AppComponent component) {
        this.component = component;

        provider = xg.a_2.a(new InstanceSupplier<>());
    }

    /**
     * Each call asks the wrapped supplier again.
     */
    @Override
    public final pg.a_2 a() {
        return provider.get();
    }

    @Override
    public final ComponentHolder b() {
        return new ComponentHolder(component, self);
    }

    public static final class InstanceSupplier<T> implements xg.c<T> {

        /**
         * Builds a new instance per call. The cast is unchecked and erased, so a wrong T fails
         * only where the caller uses the result.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            return (T) new tg.d_2();
        }

    }

}
