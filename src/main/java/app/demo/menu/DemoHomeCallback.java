/*
 * Waits until the activity's context is available, then calls its inject(), which itself stops a
 * second injection.
 */
package app.demo.menu;

public final class DemoHomeCallback implements androidx.activity.contextaware.OnContextAvailableListener {
    public final DemoHomeBase activity;

    public DemoHomeCallback(DemoHomeBase demoHomeBase) {
        this.activity = demoHomeBase;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        this.activity.inject();
    }
}
