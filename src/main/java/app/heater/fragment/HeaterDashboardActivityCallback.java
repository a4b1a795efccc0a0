package app.heater.fragment;

/**
 * Forwards a() to the activity's inject(), so repeated calls inject only once.
 */
public final class HeaterDashboardActivityCallback implements g.b{
   public final InjectableHeaterDashboardActivity activity;

    public HeaterDashboardActivityCallback(InjectableHeaterDashboardActivity activity){
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.inject();
    }

}
