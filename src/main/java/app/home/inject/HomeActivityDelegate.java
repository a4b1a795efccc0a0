package app.home.inject;

/**
 * Forwards a() to InjectableHomeActivity.inject(), which injects at most once per instance.
 */
public final class HomeActivityDelegate implements g.b {
    public final InjectableHomeActivity activity;

    public HomeActivityDelegate(InjectableHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.inject();
    }
}
