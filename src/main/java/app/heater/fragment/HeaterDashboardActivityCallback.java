package app.heater.fragment;

/**
 * Forwards onContextAvailable() to the activity's inject(), so repeated calls inject only once.
 */
public final class HeaterDashboardActivityCallback implements androidx.activity.contextaware.OnContextAvailableListener {
   public final InjectableHeaterDashboardActivity activity;

    public HeaterDashboardActivityCallback(InjectableHeaterDashboardActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        activity.inject();
    }

}
