/*
 * Abstract activity-level component type that joins many feature packages' activity injector
 * interfaces with Hilt's ActivityComponent, its default ViewModel-factory entry point and its
 * fragment-component-builder entry point. It declares no members of its own, so a concrete
 * subclass must implement every method these interfaces inherit.
 */
package app.di;

/**
 * Because one class implements all of these interfaces, a single component instance can be cast to
 * whichever injector or entry point an activity asks for.
 */
public abstract class ActivityComponent
    implements
    app.heater.fragment.ActivityInjector,
    app.dashboard.plug.ActivityInjector,
    app.talvizo.ui.ActivityInjector,
    app.demo.menu.DemoHomeView,
    fcm.ActivityInjector,
    app.product.ui.ActivityInjector,
    app.product.ui.DetailActivityInjector,
    app.product.ui.SettingsActivityInjector,
    app.wifi.state.ActivityInjector,
    app.fan.bldc.ActivityInjector,
    app.fan.imagina.ActivityInjector,
    heater.ui.ActivityInjector,
    app.verano.ui.ActivityInjector,
    app.home.inject.HomeActivityInjector,
    calculator.ui.ActivityInjector,
    app.addproduct.ui.ActivityInjector,
    app.productedit.ActivityInjector,
    profile.UserAssistanceActivityInjector,
    app.launch.sync.ActivityInjector,
    app.launch.sync.DetailActivityInjector,
    app.inverter2.ActivityInjector,
    app.login.ActivityInjector,
    base.ActivityInjector,
    app.plug.ui.ActivityInjector,
    pump.ActivityInjector,
    app.talvizo.ActivityInjector,
    signup.ActivityInjector,
    app.socialprofile.ActivityInjector,
    app.stabilizer.AcFilterReminderActivityInjector,
    app.stabilizer.StabilizerAcConfigurationActivityInjector,
    app.stabilizer.StabilizerDashboardActivityInjector,
    app.web.ActivityInjector,
    app.welcome.ActivityInjector,
    app.wifi.coroutines.ActivityInjector,
    app.wifi.coroutines.DetailActivityInjector,
    dagger.hilt.android.components.ActivityComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent
{
}
