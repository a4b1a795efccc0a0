package app.home.inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Forwards onContextAvailable() to InjectableHomeActivity.inject(), which injects at most once per
 * instance.
 */
public final class HomeActivityDelegate implements OnContextAvailableListener {
    public final InjectableHomeActivity activity;

    public HomeActivityDelegate(InjectableHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.inject();
    }
}
