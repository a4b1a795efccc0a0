package app.demo.menu;

public final class DemoHomeCallback implements g.b {
    public final DemoHomeBase activity;

    public DemoHomeCallback(DemoHomeBase demoHomeBase) {
        this.activity = demoHomeBase;
    }

    /**
     * Forwards to inject(), whose flag keeps a repeat call from injecting twice.
     */
    @Override
    public final void a() {
        this.activity.inject();
    }
}
