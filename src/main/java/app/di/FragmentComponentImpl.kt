/*
 * Assigns the injected fields of the app's fragments, dialogs and sheets, with one override per
 * target class. Values come from constructors called here with the host activity, from factory
 * calls on activityComponent and the static provide helpers of ActivityComponentImpl, and from
 * appComponent's network-checker provider, its Resources and its static provide helpers. Besides
 * its constructor values the class keeps only activity and caches nothing. Each call therefore
 * constructs new dialogs and adapters, and injecting the same fragment again replaces what the
 * first injection set. Several demo fragments receive exactly the field list of a live
 * counterpart; those pairs are noted at each method.
 */
package app.di

import android.app.Activity
import android.support.v4.media.AppUtils
import androidx.fragment.app.Fragment
import app.addproduct.ui.InverterDataFragment
import app.addproduct.ui.VeranoDataFragment
import app.auth.KeyboardUtils
import app.dashboard.coachmark.DemoInverterStatusFragment
import app.dashboard.coachmark.DemoInverterSolarFragment
import app.dashboard.coachmark.DemoInverterSwitchSettingsFragment
import app.dashboard.coachmark.DemoInverterSmartSettingsFragment
import app.dashboard.coachmark.DemoInverterUsageFragment
import app.dashboard.coachmark.DemoInverterAlarmSettingsFragment
import app.dashboard.coachmark.DemoInverterReserveFragment
import app.dashboard.coachmark.DemoInverterSmartFragment
import app.dashboard.sheets.ColorPickerBottomSheetFragment
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard.sheets.ProductDetailsBottomSheetFragment
import app.dashboard3.SolarTariffFragment
import app.dashboard3.ViewModelFragment
import app.dialog.ConfigInstructionBottomSheet
import app.dialog.ConnectivityDialog
import app.dialog.DatePickerHelper
import app.dialog.ImageSourceDialog
import app.dialog.LoopTimerPickerFragment
import app.dialog.MessageDialog
import app.dialog.ProgressDialog
import app.dialog.RatingDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerDialogFragment
import app.dialog.VgProgressDialog
import app.fan.bldc.BldcAnalyticsFragment
import app.fan.imagina.BreezeAdapter
import app.fan.bldc.BldcDashboardFragment2
import app.fan.bldc.BldcFanSleepModeSheet
import app.fan.bldc.BldcGladoFanLightScheduleFragment
import app.fan.bldc.BldcGladoFanSchedulerTabFragment
import app.fan.bldc.BldcSchedulerFragment
import app.fan.bldc.BldcSmartSettingsFragment
import app.fan.imagina.ImaginaFanListFragment
import app.fan.imagina.ImaginaSmartFragment
import app.fan.imagina.ImaginaStatusTabFragment
import app.fragments.BldcFanBaseFragment
import app.fragments.DemoBldcFanAnalyticsFragment
import app.fragments.DemoBldcFanSchedulerFragment
import app.fragments.TutorialFragment
import app.heater.fragment.CoachMarkPagerFragment
import app.heater.fragment.OnboardingFragment
import app.heater.fragment.PagerFragment
import app.heater.fragment.ResultFragment
import app.heater.fragment.SchedulerDeleteFragment
import app.heater.fragment.SchedulerSetupFragment
import app.heater.fragment.SchedulerViewModelFragment
import app.heater.fragment.SettingsFragment2
import app.hilt.fragment.DemoPumpSchedulerTabFragment
import app.hilt.fragment.DemoPumpSmartTabFragment
import app.hilt.fragment.DemoPumpStatusFragment
import app.hilt.fragment.DemoPumpSmartSettingsFragment
import app.inverter2.InverterReserveFragment
import app.inverter2.InverterSmartFragment
import app.inverter2.InverterSmartSettingsFragment
import app.inverter2.InverterSmartSettingsFragment2
import app.inverter2.InverterSmartSwitchSettingFragment
import app.inverter2.InverterSolarFragment
import app.inverter2.InverterStatusFragment
import app.inverter2.InverterUsageFragment
import app.inverter2.SolarUtilizationFragment
import app.login.BaseFragment
import app.login.BaseLoginFragment
import app.model.ProductWifiDefault
import app.myproducts.ShareProductBottomSheet
import app.plug.PlugDashboardData
import app.plug.ui.PlugLimitSetTabFragment
import app.plug.ui.PlugSchedulerTabFragment
import app.plug.ui.PlugSmartTabFragment
import app.plug.ui.PlugStatusFragment
import app.product.ui.ProductDetailsFragment2
import app.service.ClickableLinkSpanner
import app.settings.ui.SelectionBottomSheet
import app.stabilizer.EnergyChartFragment
import app.stabilizer.EnergyLimitBottomSheet
import app.stabilizer.EnergySettingsFragment
import app.stabilizer.StabilizerResetRemoteFragment
import app.stabilizer.StabilizerSchedulerFragment
import app.stabilizer.StabilizerSettingsTabFragment
import app.stabilizer.StabilizerSmartSettingsFragment
import app.stabilizer.StabilizerStatusTabFragment
import app.stabilizer.StabilizerUsageTabFragment
import app.stabilizer.StabilizerUsageTabFragment2
import app.stabilizer.TimerDialog
import app.support.actions.ComplaintsFragment
import app.talvizo.TalviZoNickNameSheet
import app.talvizo.TalviZoSmartTabFragment
import app.talvizo.TalviZoStatusFragment
import app.talvizo.ui.TalviZoHostFragment
import app.talvizo.ui.TalviZoOnboardingFragment
import app.ui.adapter.AddressAdapter
import app.ui.adapter.AddressAdapter2
import app.ui.adapter.AnalyticsAdapter
import app.ui.adapter.AvailableFanAdapter
import app.ui.adapter.BottomSheetAdapter
import app.ui.adapter.ColorAdapter
import app.ui.adapter.ComplaintAdapter
import app.ui.adapter.EnergyItemAdapter
import app.ui.adapter.EnergyLimitAdapter
import app.ui.adapter.FanGroupAdapter
import app.ui.adapter.HeaterScheduleAdapter
import app.ui.adapter.HeaterScheduleAdapter2
import app.ui.adapter.InfoItemAdapter
import app.ui.adapter.LoopTimerAdapter
import app.ui.adapter.MoodAdapter
import app.ui.adapter.MoodModeAdapter
import app.ui.adapter.OptionAdapter
import app.ui.adapter.PlugScheduleAdapter
import app.ui.adapter.ProductDetailsAdapter
import app.ui.adapter.ProductTypeAdapter
import app.ui.adapter.RemoteButtonAdapter
import app.ui.adapter.ScheduleDayAdapter
import app.ui.adapter.ScheduleSlotAdapter
import app.ui.adapter.ScheduleSlotAdapter2
import app.ui.adapter.ScheduledSlotAdapter
import app.ui.adapter.SerialNumberAdapter
import app.ui.adapter.SettingsAdapter
import app.ui.adapter.SharedUsersAdapter
import app.ui.adapter.SettingsItemAdapter
import app.ui.adapter.SettingsItemAdapter2
import app.ui.adapter.SettingsSwitchAdapter
import app.ui.adapter.SmartSettingsAdapter
import app.ui.adapter.SmartSettingsAdapter2
import app.ui.adapter.SmartSwitchAdapter
import app.ui.adapter.SolarUtilizationAdapter
import app.ui.adapter.SwitchStatusTabAdapter
import app.ui.adapter.TemperaturePresetAdapter
import app.ui.adapter.ToggleItemAdapter
import app.ui.adapter.VeranoSettingsAdapter
import app.ui.base.ProductLauncherFragment
import app.util.ByteUtils
import app.verano.ui.EnergyConsumptionFragment
import app.verano.ui.VeranoSchedulerTabFragment
import app.verano.ui.VeranoStatusFragment
import app.welcome.WelcomePageFragment
import app.wifi.coroutines.SsidPickerBottomSheet
import app.wifi.coroutines.WifiCredentialsFragment
import coachmark.CoachMarkManager
import com.lorriro.smart.assistance.VoiceAssistanceInstructionFragment
import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanCreateScheduleFragment
import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanDashboardFragment
import com.lorriro.smart.demo.dashboard.heater.DemoHeaterCreateScheduleFragment
import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardFragment
import com.lorriro.smart.demo.dashboard.inverter.DemoInverterDashboardFragment
import com.lorriro.smart.demo.dashboard.inverter.DemoProductInfoFragment
import com.lorriro.smart.demo.dashboard.plug.DemoPlugDashboardFragment
import com.lorriro.smart.demo.dashboard.pump.DemoPumpDashboardFragment
import com.lorriro.smart.demo.dashboard.stabilizer.DemoStabilizerCreateScheduleFragment
import com.lorriro.smart.demo.dashboard.stabilizer.DemoStabilizerDashboardFragment
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoCreateScheduleFragment
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDashboardFragment
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDetailsFragment
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoSchedulerFragment
import com.lorriro.smart.demo.myproducts.DemoMyProductsFragment
import com.lorriro.smart.demo.myproducts.DemoProductDetailsFragment
import com.lorriro.smart.demo.myproducts.DemoProductSettingsFragment
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.dashboard.GeofenceBottomSheetFragment
import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment
import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardFragment
import com.lorriro.smart.view.fan.imagina.ImaginaFanFragment
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment
import com.lorriro.smart.view.fan.imagina.ImaginaNetworkPasswordFragment
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment
import com.lorriro.smart.view.heater.iris.HeaterDashboardFragment
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment
import com.lorriro.smart.view.heater.verano.VeranoDashboardFragment
import com.lorriro.smart.view.home.more.MoreFragment
import com.lorriro.smart.view.home.more.calculator.CalculatorFragment
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorEnquiryFragment
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment
import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment
import com.lorriro.smart.view.home.myproducts.ProductInfoFragment
import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment
import com.lorriro.smart.view.home.myproducts.ProductShareFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductCrmSubmissionFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductScanFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductSelectProductFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment
import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment
import com.lorriro.smart.view.home.profile.ContactUsFragment
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.home.profile.ForeignAddressFragment
import com.lorriro.smart.view.home.profile.MyAddressFragment
import com.lorriro.smart.view.home.profile.ProfileFragment
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import com.lorriro.smart.view.home.profile.UserAssistanceFragment
import com.lorriro.smart.view.home.profile.UserAssistanceModelFragment
import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment
import com.lorriro.smart.view.home.settings.SettingsFragment
import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment
import com.lorriro.smart.view.home.support.CreateRequestStep2Fragment
import com.lorriro.smart.view.home.support.CreateRequestStep3Fragment
import com.lorriro.smart.view.home.support.EditAddressFragment
import com.lorriro.smart.view.home.support.SubmitRequestFragment
import com.lorriro.smart.view.home.support.SupportDetailsFragment
import com.lorriro.smart.view.home.support.SupportFragment
import com.lorriro.smart.view.inverter.InverterDashboardFragment
import com.lorriro.smart.view.login.EmailLoginFragment
import com.lorriro.smart.view.login.PhoneLoginFragment
import com.lorriro.smart.view.login.ResetPasswordFragment
import com.lorriro.smart.view.plug.PlugCreateScheduleFragment
import com.lorriro.smart.view.plug.PlugDashboardFragment
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import com.lorriro.smart.view.plug.PlugLoopTimerFragment
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import com.lorriro.smart.view.pump.PumpDashboardFragment
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment
import com.lorriro.smart.view.signup.SignupFragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import com.lorriro.smart.view.stabilizer.StabilizerDashboardFragment
import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import heater.ui.HeaterSchedulerTabFragment
import heater.ui.HeaterSettingsFragment
import heater.ui.HeaterSmartTabFragment
import heater.ui.HeaterTemperaturePresetFragment
import heater.ui.HeaterStatusTabFragment
import heater.ui.HeaterUsageTabFragment
import pump.PumpAutoSettingsFragment
import pump.PumpSchedulerTabFragment
import pump.PumpSmartSettingsFragment
import pump.PumpSmartTabFragment
import pump.PumpStatusFragment
import pump.PumpUsageFragment
import pump.PumpUsageTabFragment
import pump.PumpWaterConsumptionFragment

/**
 * The fragment component: one per fragment, built by [FragmentComponentBuilderImpl] from the
 * activity's component. It implements the injector of every fragment the Hilt fragment bases cast
 * their component to; FullComponent, which the build does not compile, lists further placeholder
 * injector interfaces.
 * Each inject method fills the fragment's injected fields as the activity component fills an
 * activity's: dialogs on the host activity, app-level objects from [AppComponent].
 */
internal class FragmentComponentImpl(
    val appComponent: AppComponent,
    val activityComponent: ActivityComponentImpl,
    val fragment: Fragment
) :
    app.addproduct.ui.AddProductConfigurationInstructionFragmentInjector,
    app.addproduct.ui.AddProductCrmSubmissionFragmentInjector,
    app.addproduct.ui.AddProductDetailsFragmentInjector,
    app.addproduct.ui.AddProductScanFragmentInjector,
    app.addproduct.ui.AddProductSelectProductFragmentInjector,
    app.addproduct.ui.AddProductVeranoConfigurationFragmentInjector,
    app.addproduct.ui.FragmentInjector,
    app.addproduct.ui.InverterDataFragmentInjector,
    app.addproduct.ui.VeranoDataFragmentInjector,
    app.dashboard.coachmark.FragmentInjectorA,
    app.dashboard.coachmark.FragmentInjectorB,
    app.dashboard.coachmark.FragmentInjectorC,
    app.dashboard.coachmark.FragmentInjectorD,
    app.dashboard.coachmark.FragmentInjectorE,
    app.dashboard.coachmark.FragmentInjectorF,
    app.dashboard.coachmark.FragmentInjectorG,
    app.dashboard.coachmark.FragmentInjectorH,
    app.dashboard.coachmark.FragmentInjectorI,
    app.dashboard.coachmark.InverterDashboardComponent,
    app.dashboard.plug.PlugDashboardComponent,
    app.dashboard.sheets.ColorPickerFragmentComponent,
    app.dashboard.sheets.GeofenceFragmentComponent,
    app.dashboard.sheets.InfoBottomSheetComponent,
    app.dashboard.sheets.ProductDetailsComponent,
    app.dashboard3.DashboardComponent,
    app.dashboard3.DemoStabilizerCreateScheduleFragmentInjector,
    app.dashboard3.DemoStabilizerDashboardFragmentInjector,
    app.dashboard3.StabilizerComponent,
    app.di.MoodLightFragmentInjector,
    app.dialog.ConfigInstructionBottomSheetInjector,
    app.fan.bldc.AnalyticsComponent,
    app.fan.bldc.BaseFragmentComponent,
    app.fan.bldc.BldcGladoFanLightScheduleFragmentInjector,
    app.fan.bldc.BldcSchedulerFragment_GeneratedInjector,
    app.fan.bldc.BldcSmartSettingsFragmentInjector,
    app.fan.bldc.BldcVacFragment_GeneratedInjector,
    app.fan.bldc.BottomSheetComponent,
    app.fan.bldc.GladoLightComponent,
    app.fan.bldc.ScheduleFragmentComponent,
    app.fan.imagina.DashboardFragmentComponent,
    app.fan.imagina.FanFragmentComponent,
    app.fan.imagina.ImaginaFanDashboardFragment_GeneratedInjector,
    app.fan.imagina.ImaginaFanGroupFragmentInjector,
    app.fan.imagina.ImaginaFanListFragmentInjector,
    app.fan.imagina.ImaginaMoodLightFragmentInjector,
    app.fan.imagina.ImaginaNetworkPasswordFragmentInjector,
    app.fan.imagina.ImaginaSmartFragmentInjector,
    app.fragment.FragmentComponent,
    app.fragments.BldcSmartSettingsComponent,
    app.fragments.DemoBldcFanAnalyticsComponent,
    app.fragments.DemoBldcFanCreateScheduleComponent,
    app.fragments.DemoBldcFanDashboardComponent,
    app.fragments.DemoBldcFanSchedulerComponent,
    app.fragments.TutorialComponent,
    app.heater.fragment.ComponentBuilderInjector,
    app.heater.fragment.CreateScheduleFragmentInjector,
    app.heater.fragment.DashboardComponentInjector,
    app.heater.fragment.DemoHeaterDashboardFragmentInjector,
    app.heater.fragment.ModeComponentInjector,
    app.heater.fragment.ProfileComponentInjector,
    app.heater.fragment.ReportComponentInjector,
    app.heater.fragment.ScheduleComponentInjector,
    app.heater.fragment.SettingsComponentInjector,
    app.heater.fragment.TimerComponentInjector,
    app.hilt.fragment.DemoPumpSmartTabInjector,
    app.hilt.fragment.DemoPumpStatusInjector,
    app.hilt.fragment.DemoPumpSchedulerTabInjector,
    app.hilt.fragment.DemoPumpSmartSettingsInjector,
    app.hilt.fragment.DemoPumpDashboardInjector,
    app.inverter2.InverterDashboardFragmentInjector,
    app.inverter2.InverterDialogsComponent,
    app.inverter2.InverterReserveFragment_GeneratedInjector,
    app.inverter2.InverterSmartAlarmSettingFragmentInjector,
    app.inverter2.InverterSmartSettingsFragment_GeneratedInjector,
    app.inverter2.InverterSolarComponent,
    app.inverter2.InverterStatusComponent,
    app.inverter2.ProductsDetailsComponent,
    app.inverter2.RootFragmentComponent,
    app.inverter2.SchedulerTabComponent,
    app.login.BaseLoginFragmentInjector,
    app.login.LoginFragmentComponent,
    app.login.PhoneLoginFragmentInjector,
    app.login.ResetPasswordFragmentInjector,
    app.more.internal.MoreFragmentComponent,
    app.myproducts.BottomSheetComponent,
    app.myproducts.MyProductsFragmentComponent,
    app.myproducts.MyProductsListFragmentInjector,
    app.myproducts.ProductDetailsFragmentComponent,
    app.myproducts.ProductInfoFragmentComponent,
    app.myproducts.ProductSettingsFragmentInjector,
    app.myproducts.ProductShareComponent,
    app.plug.ui.FragmentInjector,
    app.plug.ui.PlugDashboardFragmentInjector,
    app.plug.ui.PlugEnergyMonitoringFragmentInjector,
    app.plug.ui.PlugLimitSetTabFragmentInjector,
    app.plug.ui.PlugLoopTimerFragmentInjector,
    app.plug.ui.PlugSchedulerTabFragmentInjector,
    app.plug.ui.PlugSmartTabFragmentInjector,
    app.plug.ui.PlugStatusComponent,
    app.product.ui.ConfigurationInstructionFragmentInjector,
    app.product.ui.IrisConfigurationFragmentInjector,
    app.product.ui.ProductDetailsFragment2Injector,
    app.product.ui.ReconfigurationFragmentInjector,
    app.productedit.ProductEditFragmentEntryPoint,
    app.settings.ui.CommonProductSettingsFragmentInjector,
    app.settings.ui.SelectionBottomSheetInjector,
    app.settings.ui.SettingsFragmentInjector,
    app.stabilizer.AcFilterReminderFragmentInjector,
    app.stabilizer.AppSettingsInjector,
    app.stabilizer.CreateScheduleFragmentInjector,
    app.stabilizer.DeviceSettingsInjector,
    app.stabilizer.HolidayModeSheetInjector,
    app.stabilizer.ItemSettingsInjector,
    app.stabilizer.ModeSettingsInjector,
    app.stabilizer.ReminderInjector,
    app.stabilizer.RemoteSettingsInjector,
    app.stabilizer.ScheduleItemInjector,
    app.stabilizer.ScheduleSettingsInjector,
    app.stabilizer.SchedulerInjector,
    app.stabilizer.StabilizerAcRemoteConfigurationInjector,
    app.stabilizer.StabilizerCustomAcRemoteInjector,
    app.stabilizer.StabilizerDashboardFragmentInjector,
    app.stabilizer.TimerItemInjector,
    app.talvizo.DashboardStatusComponent,
    app.talvizo.FragmentComponent,
    app.talvizo.TalviZoCreateScheduleFragmentInjector,
    app.talvizo.TalviZoDetailsFragmentInjector,
    app.talvizo.TalviZoNickNameSheetInjector,
    app.talvizo.TalviZoSmartTabFragmentInjector,
    app.talvizo.ui.CreateScheduleFragmentComponent,
    app.talvizo.ui.DashboardFragmentComponent,
    app.talvizo.ui.DetailsFragmentComponent,
    app.talvizo.ui.HostFragmentComponent,
    app.talvizo.ui.OnboardingFragmentComponent,
    app.talvizo.ui.SchedulerFragmentComponent,
    app.ui.base.MyProductsFragmentInjector,
    app.ui.base.ProductDetailsFragmentInjector,
    app.ui.base.ProductLauncherFragmentInjector,
    app.ui.base.ProductSettingsFragmentInjector,
    app.verano.ui.EnergyConsumptionComponent,
    app.verano.ui.VeranoCreateScheduleFragmentInjector,
    app.verano.ui.VeranoDashboardFragmentInjector,
    app.verano.ui.VeranoSchedulerComponent,
    app.verano.ui.VeranoStatusComponent,
    app.welcome.FragmentInjector,
    app.wifi.coroutines.BottomSheetInjectorComponent,
    app.wifi.coroutines.FragmentInjectorComponent,
    app.wifi.coroutines.WiFiSettingsFragmentInjector,
    app.wifi.coroutines.WiFiSettingsVeranoIrisFragmentInjector,
    calculator.ui.CalculatorFragmentComponent,
    calculator.ui.OnGridSolarComponent,
    calculator.ui.OnGridSolarEnquiryComponent,
    heater.ui.FragmentComponent,
    heater.ui.HeaterCreateScheduleFragment_GeneratedInjector,
    heater.ui.HeaterDashboardFragmentAppInjectiveComponent,
    heater.ui.HeaterSettingsFragmentInjector,
    heater.ui.HeaterStatusTabFragmentWg,
    heater.ui.StatusFragmentComponent,
    heater.ui.StatusTabInjector,
    profile.ChangePhoneEmailInjector,
    profile.ContactUsInjector,
    profile.EditProfileInjector,
    profile.ForeignAddressInjector,
    profile.MyAddressInjector,
    profile.ProfileInjector,
    profile.ProfileSettingsInjector,
    profile.UserAssistanceFragmentInjector,
    profile.UserAssistanceModelInjector,
    pump.PumpAutoSettingsFragmentInjector,
    pump.PumpCreateScheduleFragmentInjector,
    pump.PumpDashboardFragmentInjector,
    pump.PumpSchedulerTabFragmentInjector,
    pump.PumpSmartSettingsComponent,
    pump.PumpSmartTabComponent,
    pump.PumpUsageFragmentInjector,
    pump.PumpUsageTabFragmentInjector,
    pump.PumpWaterConsumptionFragmentInjector,
    pump.StatusTabComponent,
    signup.SignupCountrySelectionFragment_GeneratedInjector,
    signup.SignupFragment_GeneratedInjector,
    app.support.actions.Listener,
    app.support.actions.CreateRequestStep1Callback,
    app.support.actions.CreateRequestStep2Callback,
    app.support.actions.CreateRequestStep3Callback,
    app.support.actions.EditAddressCallback,
    app.support.actions.SubmitRequestCallback,
    app.support.actions.SupportDetailsCallback,
    app.support.actions.SupportFragmentCallback,
    app.support.actions.ComplaintsFragmentInjector,
    dagger.hilt.android.components.FragmentComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
    dagger.hilt.internal.GeneratedComponent {

    // Read from the activity component once, when this object is constructed, so a later change to
    // activityComponent.activity is not seen here. Objects built below with a host argument
    // receive this Activity, never the fragment being injected.
    val activity: Activity = activityComponent.activity

    // Hilt's FragmentEntryPoint asks the fragment's component for the factory it uses to build
    // default ViewModel factories. Delegating to the activity component means fragments and their
    // activity draw on the same source rather than a fragment-level one.
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        return activityComponent.getHiltInternalFactoryFactory()
    }

    // The help alert and the support-request success and failure dialogs are three separate
    // MessageDialog objects rather than one shared dialog. configInstructionBottomSheetFragment is
    // a plain constructor call, and inject(ConfigInstructionBottomSheet) further down assigns
    // nothing, so that sheet starts with only what its constructor sets.
    override fun injectAddProductConfigurationInstructionFragment(addProductConfigurationInstructionFragment: AddProductConfigurationInstructionFragment) {
        addProductConfigurationInstructionFragment.vgHelpAlert = MessageDialog(activity)
        addProductConfigurationInstructionFragment.submitSupportRequestSuccess = MessageDialog(activity)
        addProductConfigurationInstructionFragment.submitSupportRequestFail = MessageDialog(activity)
        addProductConfigurationInstructionFragment.vgSnackbar = SnackbarDialog(activity)
        addProductConfigurationInstructionFragment.internetService = appComponent.networkCheckerProvider.get()
        // The selection sheet comes from the activity component's factory rather than from a
        // constructor here, as it does for the bottomSheetFragment fields of many other screens.
        addProductConfigurationInstructionFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        addProductConfigurationInstructionFragment.configInstructionBottomSheetFragment = ConfigInstructionBottomSheet()
        addProductConfigurationInstructionFragment.progressDialog = VgProgressDialog(activity)
        // The repository is obtained through activityComponent rather than appComponent. The same
        // call closes many of the injectors that follow.
        addProductConfigurationInstructionFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Reads the network checker from appComponent's networkCheckerProvider when the injection
    // runs, and builds separate success and error MessageDialog objects on the host activity.
    override fun injectAddProductCrmSubmissionFragment(addProductCrmSubmissionFragment: AddProductCrmSubmissionFragment) {
        addProductCrmSubmissionFragment.internetService = appComponent.networkCheckerProvider.get()
        addProductCrmSubmissionFragment.vgSuccessDialog = MessageDialog(activity)
        addProductCrmSubmissionFragment.vgAddProductErrorDialog = MessageDialog(activity)
        addProductCrmSubmissionFragment.progressDialog = VgProgressDialog(activity)
        addProductCrmSubmissionFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // DatePickerHelper and ImageSourceDialog are built on the host activity like the message
    // dialogs. appUtils is an AppUtils constructed with no arguments, and the selection sheet
    // comes from the activity component. editProfile's injector further down builds an
    // ImageSourceDialog the same way.
    override fun injectAddProductDetailsFragment(addProductDetailsFragment: AddProductDetailsFragment) {
        addProductDetailsFragment.vgDatePickerDialog = DatePickerHelper(activity)
        addProductDetailsFragment.vgAddProductErrorDialog = MessageDialog(activity)
        addProductDetailsFragment.chooseSourceDialog = ImageSourceDialog(activity)
        addProductDetailsFragment.vgSnackbar = SnackbarDialog(activity)
        addProductDetailsFragment.appUtils = AppUtils()
        addProductDetailsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        addProductDetailsFragment.progressDialog = VgProgressDialog(activity)
        addProductDetailsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The scan screen gets a small set: one MessageDialog plus the progress dialog and repository
    // pair that many screens here receive.
    override fun injectAddProductScanFragment(addProductScanFragment: AddProductScanFragment) {
        addProductScanFragment.vgDialog = MessageDialog(activity)
        addProductScanFragment.progressDialog = VgProgressDialog(activity)
        addProductScanFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // ProductTypeAdapter is built on the host activity. onStep1 further down gives
    // CreateRequestStep1Fragment the same three objects from the same sources.
    override fun injectAddProductSelectProductFragment(addProductSelectProductFragment: AddProductSelectProductFragment) {
        addProductSelectProductFragment.productTypeGridAdapter = ProductTypeAdapter(activity)
        addProductSelectProductFragment.progressDialog = VgProgressDialog(activity)
        addProductSelectProductFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    override fun injectAddProductVeranoConfigurationFragment(addProductVeranoConfigurationFragment: AddProductVeranoConfigurationFragment) {
        // provideDataStoreRepository is a static helper on AppComponent that takes the component
        // as its argument. IrisConfigurationFragment and ReconfigurationFragment get their
        // dataStoreRepository through the same call.
        addProductVeranoConfigurationFragment.dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
        addProductVeranoConfigurationFragment.internetService = appComponent.networkCheckerProvider.get()
        addProductVeranoConfigurationFragment.vgLoadingDialog = MessageDialog(activity)
        addProductVeranoConfigurationFragment.vgDialog = MessageDialog(activity)
        addProductVeranoConfigurationFragment.vgSnackbar = SnackbarDialog(activity)
        // A new ProductWifiDefault per injection, constructed without arguments.
        addProductVeranoConfigurationFragment.productWifiDefault = ProductWifiDefault()
        addProductVeranoConfigurationFragment.progressDialog = VgProgressDialog(activity)
        addProductVeranoConfigurationFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // injectFragment is overloaded for several target classes in this class. Kotlin resolves the
    // overload from the argument's static type, so the declared type at the call site decides
    // which body runs.
    override fun injectFragment(addProductConfigurationFragment: AddProductConfigurationFragment) {
        addProductConfigurationFragment.vgSnackbar = SnackbarDialog(activity)
        addProductConfigurationFragment.vgDialog = MessageDialog(activity)
        addProductConfigurationFragment.internetService = appComponent.networkCheckerProvider.get()
        addProductConfigurationFragment.progressDialog = VgProgressDialog(activity)
        addProductConfigurationFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The battery and panel lists each get their own adapter and their own createRecyclerLayout
    // result. RecyclerView rejects a LayoutManager that is already attached to another
    // RecyclerView, so one shared manager could not serve both lists.
    override fun injectInverterDataFragment(inverterDataFragment: InverterDataFragment) {
        inverterDataFragment.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        inverterDataFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        // SerialNumberAdapter takes the application Resources from appComponent, not the host
        // activity; both list adapters are built the same way.
        inverterDataFragment.inverterAddBatteryAdapter = SerialNumberAdapter(appComponent.getResources())
        inverterDataFragment.inverterAddPanelAdapter = SerialNumberAdapter(appComponent.getResources())
        inverterDataFragment.batteryListLayoutManager = activityComponent.createRecyclerLayout()
        inverterDataFragment.panelListLayoutManager = activityComponent.createRecyclerLayout()
        inverterDataFragment.vgSnackbar = SnackbarDialog(activity)
        // vgProgressDialog and progressDialog receive two different VgProgressDialog objects, so
        // each must be shown and dismissed through its own field.
        inverterDataFragment.vgProgressDialog = VgProgressDialog(activity)
        inverterDataFragment.progressDialog = VgProgressDialog(activity)
        inverterDataFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Only the progress dialog and the repository; no dialogs, sheets or adapters are set for this
    // add-product step.
    override fun injectVeranoDataFragment(veranoDataFragment: VeranoDataFragment) {
        veranoDataFragment.progressDialog = VgProgressDialog(activity)
        veranoDataFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Sets the same seven fields, from the same sources, as inject(InverterSmartSettingsFragment2)
    // further down. A new injected field on either screen needs adding in both places.
    override fun inject(demoInverterAlarmSettingsFragment: DemoInverterAlarmSettingsFragment) {
        demoInverterAlarmSettingsFragment.inverterSmartSettingsAdapter = SettingsItemAdapter(activity)
        demoInverterAlarmSettingsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        demoInverterAlarmSettingsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        demoInverterAlarmSettingsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        demoInverterAlarmSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        demoInverterAlarmSettingsFragment.progressDialog = VgProgressDialog(activity)
        demoInverterAlarmSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Gets the same two fields as inject(InverterSmartFragment): a VgProgressDialog on the host
    // and the repository from createUserDbRepository.
    override fun inject(demoInverterSmartFragment: DemoInverterSmartFragment) {
        demoInverterSmartFragment.progressDialog = VgProgressDialog(activity)
        demoInverterSmartFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Sets the same eight fields from the same sources as injectFragment(InverterReserveFragment),
    // in a different order. dayTimeLoadUsageDialog is a MessageDialog that is separate from the
    // snackbar.
    override fun inject(demoInverterReserveFragment: DemoInverterReserveFragment) {
        demoInverterReserveFragment.inverterSmartSettingsAdapter = SettingsItemAdapter(activity)
        demoInverterReserveFragment.vgSnackbar = SnackbarDialog(activity)
        demoInverterReserveFragment.dayTimeLoadUsageDialog = MessageDialog(activity)
        demoInverterReserveFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        demoInverterReserveFragment.progressDialog = VgProgressDialog(activity)
        demoInverterReserveFragment.userDbRepository = activityComponent.createUserDbRepository()
        demoInverterReserveFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        demoInverterReserveFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
    }

    // The five confirmation MessageDialog fields each get their own instance. The whole body
    // matches injectInverterSmartSettings line for line, so the demo and live smart-settings
    // screens start with the same kinds of object.
    override fun inject(demoInverterSmartSettingsFragment: DemoInverterSmartSettingsFragment) {
        demoInverterSmartSettingsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        demoInverterSmartSettingsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        demoInverterSmartSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        demoInverterSmartSettingsFragment.clearForceCutDialog = MessageDialog(activity)
        demoInverterSmartSettingsFragment.turboChargingDialog = MessageDialog(activity)
        demoInverterSmartSettingsFragment.applianceModeDialog = MessageDialog(activity)
        demoInverterSmartSettingsFragment.extraBackUpModeDialog = MessageDialog(activity)
        demoInverterSmartSettingsFragment.holidayModeDialog = MessageDialog(activity)
        demoInverterSmartSettingsFragment.inverterSmartSettingsAdapter = SettingsItemAdapter(activity)
        demoInverterSmartSettingsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        demoInverterSmartSettingsFragment.progressDialog = VgProgressDialog(activity)
        demoInverterSmartSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Mirrors injectInverterDialogs: a SmartSettingsAdapter2 on the host, a list manager, five
    // separate MessageDialog fields, and two sheets, one built directly and one from the activity
    // component.
    override fun inject(demoInverterSwitchSettingsFragment: DemoInverterSwitchSettingsFragment) {
        demoInverterSwitchSettingsFragment.inverterSmartSettingsAdapter = SmartSettingsAdapter2(activity)
        demoInverterSwitchSettingsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        demoInverterSwitchSettingsFragment.sharedUserRestrictedDialog = MessageDialog(activity)
        demoInverterSwitchSettingsFragment.chargingModeDialog = MessageDialog(activity)
        demoInverterSwitchSettingsFragment.powerSaverDialog = MessageDialog(activity)
        demoInverterSwitchSettingsFragment.batteryChangeDialog = MessageDialog(activity)
        demoInverterSwitchSettingsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        demoInverterSwitchSettingsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        demoInverterSwitchSettingsFragment.powerModeDialog = MessageDialog(activity)
        demoInverterSwitchSettingsFragment.progressDialog = VgProgressDialog(activity)
        demoInverterSwitchSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // inverterDataUtils comes from the static AppComponent.provideOptionListFactory, the source
    // also used by InverterDataFragment, SolarTariffFragment and the analytics and energy
    // injectors. The body matches injectInverterSolar.
    override fun inject(demoInverterSolarFragment: DemoInverterSolarFragment) {
        demoInverterSolarFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        demoInverterSolarFragment.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        demoInverterSolarFragment.progressDialog = VgProgressDialog(activity)
        demoInverterSolarFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The ProductDetailsBottomSheetFragment here is a plain constructor call;
    // injectProductDetailsBottomSheetFragment is the method that sets a list manager and an
    // adapter on that class. The fields match inject(InverterStatusFragment).
    override fun inject(demoInverterStatusFragment: DemoInverterStatusFragment) {
        demoInverterStatusFragment.productDetailsBottomSheetFragment = ProductDetailsBottomSheetFragment()
        demoInverterStatusFragment.connectivityDialog = ConnectivityDialog(activity)
        demoInverterStatusFragment.vgSnackbar = SnackbarDialog(activity)
        demoInverterStatusFragment.vgDialog = MessageDialog(activity)
        // textToSpeechManager comes from the static AppComponent.provideTextToSpeechManager, which
        // several status and dashboard injectors in this class also call.
        demoInverterStatusFragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoInverterStatusFragment.progressDialog = VgProgressDialog(activity)
        demoInverterStatusFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The demo usage screen receives only the progress dialog and repository pair, as
    // inject(InverterUsageFragment) gives the live one.
    override fun inject(demoInverterUsageFragment: DemoInverterUsageFragment) {
        demoInverterUsageFragment.progressDialog = VgProgressDialog(activity)
        demoInverterUsageFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // DemoProductInfoFragment gets the same two objects that injectProductInfoFragment gives the
    // live info screen.
    override fun inject(demoProductInfoFragment: DemoProductInfoFragment) {
        demoProductInfoFragment.progressDialog = VgProgressDialog(activity)
        demoProductInfoFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // This override for the demo dashboard is separate from injectInverterDashboardFragment
    // further down, which sets the same two fields on InverterDashboardFragment.
    override fun injectInverterDashboard(demoInverterDashboardFragment: DemoInverterDashboardFragment) {
        demoInverterDashboardFragment.progressDialog = VgProgressDialog(activity)
        demoInverterDashboardFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The demo plug dashboard gets only the pair, just as injectBasePlugFragment gives
    // PlugDashboardFragment.
    override fun inject(demoPlugDashboardFragment: DemoPlugDashboardFragment) {
        demoPlugDashboardFragment.progressDialog = VgProgressDialog(activity)
        demoPlugDashboardFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Assigns nothing. The ColorPickerBottomSheetFragment objects built in the mood-light and
    // light-schedule injectors receive no fields from this component.
    override fun injectFragment(colorPickerBottomSheetFragment: ColorPickerBottomSheetFragment) {
    }

    // Assigns nothing for the geofence sheet; the override exists because the implemented
    // interface declares it.
    override fun injectFragment(geofenceBottomSheetFragment: GeofenceBottomSheetFragment) {
    }

    // Sets only the list parts of an info sheet: a layout manager from the activity component and
    // a new InfoItemAdapter. The InfoBottomSheetFragment objects that other injectors here
    // construct directly get no dialogs or repository from this class.
    override fun injectInfoBottomSheetFragment(fragment: InfoBottomSheetFragment) {
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.bottomSheetAdapter = InfoItemAdapter()
    }

    // Same shape as the info sheet above: a list manager and a new ProductDetailsAdapter built
    // without arguments, and nothing else.
    override fun injectProductDetailsBottomSheetFragment(fragment: ProductDetailsBottomSheetFragment) {
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.bottomSheetAdapter = ProductDetailsAdapter()
    }

    // The dashboard3 view-model fragment receives only the progress dialog and the repository.
    override fun injectViewModelFragment(fragment: ViewModelFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // timePickerDialog comes from the static ActivityComponentImpl.provideTimePickerFragment,
    // which is given the activity component. Apart from the order of assignments, the body matches
    // inject(StabilizerCreateScheduleFragment).
    override fun injectFragment(fragment: DemoStabilizerCreateScheduleFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.scheduleForAdapter = ScheduleDayAdapter()
        fragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        fragment.vgDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
    }

    // The demo stabilizer dashboard holds only the pair, like inject(StabilizerDashboardFragment).
    override fun injectDemoStabilizerDashboardFragment(fragment: DemoStabilizerDashboardFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Sets the same nine fields from the same sources as inject(EnergySettingsFragment): an
    // EnergyLimitAdapter with its own list manager, the option-list factory, two sheets, two
    // dialogs and the pair.
    override fun injectSolarTariffFragment(fragment: SolarTariffFragment) {
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.energyLimitAdapter = EnergyLimitAdapter()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgDialog = MessageDialog(activity)
        fragment.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
    }

    // Two grids, one for colorAdapter and one for moodAdapter, each get their own
    // provideGridLayoutManager result, because a GridLayoutManager can be attached to only one
    // RecyclerView at a time. The colour picker sheet is built directly and gets nothing from
    // injectFragment(ColorPickerBottomSheetFragment).
    override fun inject(fragment: BldcGladoFanMoodLightFragment) {
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.colorPickerBottomSheetFragment = ColorPickerBottomSheetFragment()
        fragment.colorAdapter = ColorAdapter(activity)
        fragment.colorGridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.moodAdapter = MoodModeAdapter(activity)
        fragment.moodGridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // ConfigInstructionBottomSheet gets no fields. The sheets constructed in the two
    // configuration-instruction injectors are used as their constructor leaves them.
    override fun inject(configInstructionBottomSheet: ConfigInstructionBottomSheet) {
    }

    // An AnalyticsAdapter on the host with a grid manager beside it. The body is the same as
    // inject(DemoBldcFanAnalyticsFragment) and includes the option-list factory from AppComponent.
    override fun injectAnalytics(fragment: BldcAnalyticsFragment) {
        fragment.analyticsGridAdapter = AnalyticsAdapter(activity)
        fragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
    }

    // The adapter comes from the static ActivityComponentImpl.provideModeSpeedAdapter and is
    // paired with a grid manager. TutorialFragment receives the same ten fields, and
    // PlugStatusFragment and both Bldc create-schedule screens use the same adapter helper.
    override fun inject(fragment: BldcDashboardFragment2) {
        fragment.adapter = ActivityComponentImpl.provideModeSpeedAdapter(activityComponent)
        fragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.connectivityDialog = ConnectivityDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A new ScheduleSlotAdapter2 with a linear list manager. BldcSchedulerFragment and
    // DemoBldcFanSchedulerFragment receive exactly these six fields.
    override fun injectBldcGladoFanLightScheduleFragment(fragment: BldcGladoFanLightScheduleFragment) {
        fragment.bldcSchedulerAdapter = ScheduleSlotAdapter2()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgDialog = MessageDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as the Glado light-schedule injector above, reached through the
    // injectFragment overload that takes BldcSchedulerFragment.
    override fun injectFragment(fragment: BldcSchedulerFragment) {
        fragment.bldcSchedulerAdapter = ScheduleSlotAdapter2()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgDialog = MessageDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // smartSettingsAdapter comes from the static provideItemListAdapter, which BldcFanBaseFragment
    // and the plug, stabilizer and TalviZo settings injectors also use. A timePickerDialog is set
    // as well.
    override fun inject(fragment: BldcSmartSettingsFragment) {
        fragment.smartSettingsAdapter = ActivityComponentImpl.provideItemListAdapter(activityComponent)
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgDialog = MessageDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        // A TimePickerDialogFragment constructed on the host, not the provideTimePickerFragment
        // result that the create-schedule screens receive.
        fragment.timePickerDialog = TimePickerDialogFragment(activity)
    }

    // The Glado scheduler tab gets only the progress dialog and the repository; the light-schedule
    // screen has its own, fuller injector above.
    override fun injectFragment(fragment: BldcGladoFanSchedulerTabFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // BldcFanSleepModeSheet receives no fields from this component.
    override fun inject(fragment: BldcFanSleepModeSheet) {
    }

    // The colour and mood grids again get one provideGridLayoutManager result each, so neither
    // manager is shared between two RecyclerViews.
    override fun inject(fragment: BldcGladoFanLightCreateScheduleFragment) {
        fragment.colorAdapter = ColorAdapter(activity)
        fragment.moodAdapter = MoodModeAdapter(activity)
        fragment.colorGridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.moodGridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        // timePicker holds a SnackbarDialog that is separate from the one in vgSnackbar, while
        // timePickerDialog gets the provideTimePickerFragment result.
        fragment.timePicker = SnackbarDialog(activity)
        fragment.bldcColorPickerBottomSheetFragment = ColorPickerBottomSheetFragment()
        fragment.scheduleDayAdapter = ScheduleDayAdapter()
        fragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // This injectSchedule overload matches inject(DemoBldcFanCreateScheduleFragment): a mode-speed
    // adapter on a grid, a ScheduleDayAdapter, the shared time picker, two dialogs and the pair.
    override fun injectSchedule(fragment: BldcCreateScheduleFragment) {
        fragment.fanModeAdapter = ActivityComponentImpl.provideModeSpeedAdapter(activityComponent)
        fragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.scheduleDayAdapter = ScheduleDayAdapter()
        fragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The Imagina dashboard gets a snackbar plus the pair. The Imagina fan, status and mood
    // screens have separate injectors.
    override fun injectDashboardFragment(fragment: ImaginaDashboardFragment) {
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // ImaginaFanFragment holds only the progress dialog and the repository.
    override fun injectFanFragment(fragment: ImaginaFanFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // BreezeAdapter is built on the host after the dialogs; unlike the grid screens, no layout
    // manager is provided for it here.
    override fun injectFragment(fragment: ImaginaStatusTabFragment) {
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.adapter = BreezeAdapter(activity)
    }

    // The three sheet fields come from three separate createSelectionBottomSheet calls, one per
    // field. fanGroupPopup holds a SnackbarDialog and confirmationDialog a MessageDialog.
    override fun inject(fragment: ImaginaFanGroupFragment) {
        fragment.imaginaFanGroupAdapter = FanGroupAdapter(activity)
        fragment.fanGroupSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.fanGroupListFragment = activityComponent.createSelectionBottomSheet()
        fragment.addRemoveFanBottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.fanGroupPopup = SnackbarDialog(activity)
        fragment.confirmationDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Four MessageDialog fields and two selection sheets each get their own object.
    override fun inject(fragment: ImaginaFanListFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.editFanNameBottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.imaginaFanListAdapter = AvailableFanAdapter(activity)
        fragment.noDeviceFoundDialog = MessageDialog(activity)
        fragment.unpairSuccessDialog = MessageDialog(activity)
        fragment.pairingFailedDialog = MessageDialog(activity)
        fragment.confirmationDialog = MessageDialog(activity)
        // Two progress dialog types sit side by side: progressDialog2 gets a ProgressDialog and
        // progressDialog a VgProgressDialog.
        fragment.progressDialog2 = ProgressDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Built like the Glado mood-light injector, but with MoodAdapter instead of MoodModeAdapter
    // and the colour picker stored in bldcColorPickerBottomSheetFragment.
    override fun inject(fragment: ImaginaMoodLightFragment) {
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.colorAdapter = ColorAdapter(activity)
        fragment.moodAdapter = MoodAdapter(activity)
        fragment.colorGridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.moodGridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.bldcColorPickerBottomSheetFragment = ColorPickerBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The Imagina network password screen receives only the pair.
    override fun inject(fragment: ImaginaNetworkPasswordFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A ToggleItemAdapter on the host. No layout manager is assigned here, unlike
    // BldcSmartSettingsFragment, whose adapter gets a linear one.
    override fun inject(fragment: ImaginaSmartFragment) {
        fragment.imaginaSmartSettingsAdapter = ToggleItemAdapter(activity)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The voice assistance instructions get only the progress dialog and the repository.
    override fun injectFragment(voiceAssistanceInstructionFragment: VoiceAssistanceInstructionFragment) {
        voiceAssistanceInstructionFragment.progressDialog = VgProgressDialog(activity)
        voiceAssistanceInstructionFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Identical to inject(BldcSmartSettingsFragment), including the directly constructed
    // TimePickerDialogFragment, so the base fragment and the smart-settings screen start with the
    // same kinds of object.
    override fun inject(fragment: BldcFanBaseFragment) {
        fragment.smartSettingsAdapter = ActivityComponentImpl.provideItemListAdapter(activityComponent)
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgDialog = MessageDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.timePickerDialog = TimePickerDialogFragment(activity)
    }

    // Demo twin of injectAnalytics: the same seven fields from the same sources.
    override fun inject(fragment: DemoBldcFanAnalyticsFragment) {
        fragment.analyticsGridAdapter = AnalyticsAdapter(activity)
        fragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
    }

    // Demo twin of injectSchedule(BldcCreateScheduleFragment), field for field, including the
    // mode-speed adapter from the static helper.
    override fun inject(fragment: DemoBldcFanCreateScheduleFragment) {
        fragment.fanModeAdapter = ActivityComponentImpl.provideModeSpeedAdapter(activityComponent)
        fragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.scheduleDayAdapter = ScheduleDayAdapter()
        fragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The demo Bldc dashboard gets only the pair.
    override fun inject(fragment: DemoBldcFanDashboardFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six scheduler fields as injectBldcGladoFanLightScheduleFragment.
    override fun inject(fragment: DemoBldcFanSchedulerFragment) {
        fragment.bldcSchedulerAdapter = ScheduleSlotAdapter2()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgDialog = MessageDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // TutorialFragment receives the full dashboard set of inject(BldcDashboardFragment2),
    // including the mode-speed adapter, the grid manager, the connectivity dialog and the
    // text-to-speech manager.
    override fun inject(fragment: TutorialFragment) {
        fragment.adapter = ActivityComponentImpl.provideModeSpeedAdapter(activityComponent)
        fragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        fragment.connectivityDialog = ConnectivityDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // tabNavigator is filled from createSelectionBottomSheet, and bottomSheetHelper with a new
    // InfoBottomSheetFragment. inject(HeaterSettingsFragment) makes the same assignments but sets
    // no linearLayoutManager for its EnergyLimitAdapter.
    override fun inject(fragment: SchedulerSetupFragment) {
        fragment.tabNavigator = activityComponent.createSelectionBottomSheet()
        fragment.smartSettingsAdapter = EnergyLimitAdapter()
        fragment.bottomSheetHelper = InfoBottomSheetFragment()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.internetService = appComponent.networkCheckerProvider.get()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as injectHeaterCreateScheduleFragment, including the shared time-picker
    // helper.
    override fun inject(scheduler: DemoHeaterCreateScheduleFragment) {
        scheduler.vgDialog = MessageDialog(activity)
        scheduler.vgSnackbar = SnackbarDialog(activity)
        scheduler.scheduleDayAdapter = ScheduleDayAdapter()
        scheduler.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        scheduler.progressDialog = VgProgressDialog(activity)
        scheduler.userDbRepository = activityComponent.createUserDbRepository()
    }

    // HeaterScheduleAdapter is constructed without arguments, unlike the Verano
    // HeaterScheduleAdapter2, which takes Resources. The fields are the same five that
    // injectFragment(HeaterSchedulerTabFragment) sets.
    override fun inject(dashboard: SchedulerDeleteFragment) {
        dashboard.irisSchedulerAdapter = HeaterScheduleAdapter()
        dashboard.infoBottomSheetFragment = InfoBottomSheetFragment()
        dashboard.vgDialog = MessageDialog(activity)
        dashboard.progressDialog = VgProgressDialog(activity)
        dashboard.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The demo heater dashboard receives only the pair.
    override fun inject(demoHeaterDashboardFragment: DemoHeaterDashboardFragment) {
        demoHeaterDashboardFragment.progressDialog = VgProgressDialog(activity)
        demoHeaterDashboardFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The coach-mark pager gets the progress dialog and the repository, and nothing else.
    override fun inject(modeAdapter: CoachMarkPagerFragment) {
        modeAdapter.progressDialog = VgProgressDialog(activity)
        modeAdapter.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The cast makes the argument's static type HeaterTemperaturePresetFragment, so overload
    // resolution picks inject(HeaterTemperaturePresetFragment) below. Without the cast, the call
    // would resolve to this same overload and recurse until the stack overflows. If the
    // SettingsFragment2 passed in is not a HeaterTemperaturePresetFragment, the cast throws
    // ClassCastException.
    override fun inject(profile: SettingsFragment2) = inject(profile as HeaterTemperaturePresetFragment)

    // Also serves SettingsFragment2 through the delegation above. TemperaturePresetAdapter takes
    // no arguments, and no layout manager is set for it here.
    override fun inject(profile: HeaterTemperaturePresetFragment) {
        profile.temperaturePresetAdapter = TemperaturePresetAdapter()
        profile.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        profile.progressDialog = VgProgressDialog(activity)
        profile.userDbRepository = activityComponent.createUserDbRepository()
    }

    // ResultFragment receives only a VgProgressDialog on the host and the repository from
    // createUserDbRepository.
    override fun inject(report: ResultFragment) {
        report.progressDialog = VgProgressDialog(activity)
        report.userDbRepository = activityComponent.createUserDbRepository()
    }

    // SchedulerViewModelFragment gets the same two objects and no dialogs.
    override fun inject(schedule: SchedulerViewModelFragment) {
        schedule.progressDialog = VgProgressDialog(activity)
        schedule.userDbRepository = activityComponent.createUserDbRepository()
    }

    // PagerFragment gets only the pair as well.
    override fun inject(setting: PagerFragment) {
        setting.progressDialog = VgProgressDialog(activity)
        setting.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as injectHeaterStatusTabFragment: message, connectivity and snackbar
    // dialogs, the text-to-speech manager, and the pair.
    override fun inject(timer: OnboardingFragment) {
        timer.vgDialog = MessageDialog(activity)
        timer.connectivityDialog = ConnectivityDialog(activity)
        timer.vgSnackbar = SnackbarDialog(activity)
        timer.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        timer.progressDialog = VgProgressDialog(activity)
        timer.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The demo pump smart tab receives only the pair, as inject(PumpSmartTabFragment) gives the
    // live tab.
    override fun injectDemoPumpSmartTabFragment(demoPumpSmartTabFragment: DemoPumpSmartTabFragment) {
        demoPumpSmartTabFragment.progressDialog = VgProgressDialog(activity)
        demoPumpSmartTabFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Matches injectPumpStatusTab field for field, with the text-to-speech manager from
    // AppComponent.
    override fun injectDemoPumpStatusFragment(demoPumpStatusFragment: DemoPumpStatusFragment) {
        demoPumpStatusFragment.connectivityDialog = ConnectivityDialog(activity)
        demoPumpStatusFragment.vgDialog = MessageDialog(activity)
        demoPumpStatusFragment.vgSnackbar = SnackbarDialog(activity)
        demoPumpStatusFragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoPumpStatusFragment.progressDialog = VgProgressDialog(activity)
        demoPumpStatusFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A ScheduleSlotAdapter built without arguments on a linear manager; the same six fields as
    // inject(PumpSchedulerTabFragment).
    override fun injectDemoPumpSchedulerTabFragment(demoPumpSchedulerTabFragment: DemoPumpSchedulerTabFragment) {
        demoPumpSchedulerTabFragment.schedulerAdapter = ScheduleSlotAdapter()
        demoPumpSchedulerTabFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        demoPumpSchedulerTabFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        demoPumpSchedulerTabFragment.vgDialog = MessageDialog(activity)
        demoPumpSchedulerTabFragment.progressDialog = VgProgressDialog(activity)
        demoPumpSchedulerTabFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same eight fields as inject(PumpSmartSettingsFragment). SmartSettingsAdapter takes no
    // arguments, unlike SmartSettingsAdapter2 on the inverter switch screens.
    override fun injectDemoPumpSmartSettingsFragment(demoPumpSmartSettingsFragment: DemoPumpSmartSettingsFragment) {
        demoPumpSmartSettingsFragment.settingsAdapter = SmartSettingsAdapter()
        demoPumpSmartSettingsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        demoPumpSmartSettingsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        demoPumpSmartSettingsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        demoPumpSmartSettingsFragment.vgDialog = MessageDialog(activity)
        demoPumpSmartSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        demoPumpSmartSettingsFragment.progressDialog = VgProgressDialog(activity)
        demoPumpSmartSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The demo pump dashboard gets the pair, as inject(PumpDashboardFragment) does.
    override fun injectDemoPumpDashboardFragment(demoPumpDashboardFragment: DemoPumpDashboardFragment) {
        demoPumpDashboardFragment.progressDialog = VgProgressDialog(activity)
        demoPumpDashboardFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The live inverter dashboard receives only the pair.
    override fun injectInverterDashboardFragment(fragment: InverterDashboardFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Gives the smart-switch settings fragment five separate MessageDialog fields, an adapter with
    // its list manager, and two sheets; inject(DemoInverterSwitchSettingsFragment) sets the same
    // fields.
    override fun injectInverterDialogs(fragment: InverterSmartSwitchSettingFragment) {
        fragment.inverterSmartSettingsAdapter = SmartSettingsAdapter2(activity)
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.sharedUserRestrictedDialog = MessageDialog(activity)
        fragment.chargingModeDialog = MessageDialog(activity)
        fragment.powerSaverDialog = MessageDialog(activity)
        fragment.batteryChangeDialog = MessageDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.powerModeDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Eight fields. dayTimeLoadUsageDialog is the only MessageDialog, and the list manager pairs
    // with the SettingsItemAdapter.
    override fun injectFragment(fragment: InverterReserveFragment) {
        fragment.inverterSmartSettingsAdapter = SettingsItemAdapter(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.dayTimeLoadUsageDialog = MessageDialog(activity)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A SettingsItemAdapter on the host with a list manager, an info sheet, a selection sheet and
    // a snackbar.
    override fun inject(fragment: InverterSmartSettingsFragment2) {
        fragment.inverterSmartSettingsAdapter = SettingsItemAdapter(activity)
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Five confirmation MessageDialog fields, each its own object, alongside the
    // SettingsItemAdapter list and its manager.
    override fun injectInverterSmartSettings(fragment: InverterSmartSettingsFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.clearForceCutDialog = MessageDialog(activity)
        fragment.turboChargingDialog = MessageDialog(activity)
        fragment.applianceModeDialog = MessageDialog(activity)
        fragment.extraBackUpModeDialog = MessageDialog(activity)
        fragment.holidayModeDialog = MessageDialog(activity)
        fragment.inverterSmartSettingsAdapter = SettingsItemAdapter(activity)
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A selection sheet, the option-list factory and the pair; the demo solar screen gets the
    // same.
    override fun injectInverterSolar(fragment: InverterSolarFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The status-screen set: a product-details sheet built directly, connectivity, snackbar and
    // message dialogs, and the text-to-speech manager from AppComponent.
    override fun inject(fragment: InverterStatusFragment) {
        fragment.productDetailsBottomSheetFragment = ProductDetailsBottomSheetFragment()
        fragment.connectivityDialog = ConnectivityDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Only a layout manager and a new SolarUtilizationAdapter; no progress dialog or repository is
    // set for this screen.
    override fun inject(sheet: SolarUtilizationFragment) {
        sheet.linearLayoutManager = activityComponent.createRecyclerLayout()
        sheet.solarAdapter = SolarUtilizationAdapter()
    }

    // InverterSmartFragment holds only the progress dialog and the repository.
    override fun inject(fragment: InverterSmartFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // InverterUsageFragment gets the same two objects, like its demo counterpart.
    override fun inject(fragment: InverterUsageFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Targets the login package's BaseFragment with only the pair. The email, phone and
    // reset-password injectors below set those two fields on their own screens themselves.
    override fun injectBaseLoginFragment(baseLoginFragment: BaseFragment) {
        baseLoginFragment.progressDialog = VgProgressDialog(activity)
        baseLoginFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // KeyboardUtils is built on the host. The phone login, signup, on-grid solar calculator and
    // change-phone-email injectors build one the same way.
    override fun injectEmailLoginFragment(emailLoginFragment: EmailLoginFragment) {
        emailLoginFragment.vgSnackbar = SnackbarDialog(activity)
        emailLoginFragment.mKeyboardUtils = KeyboardUtils(activity)
        emailLoginFragment.progressDialog = VgProgressDialog(activity)
        emailLoginFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same four fields as injectEmailLoginFragment.
    override fun injectPhoneLoginFragment(phoneLoginFragment: PhoneLoginFragment) {
        phoneLoginFragment.vgSnackbar = SnackbarDialog(activity)
        phoneLoginFragment.mKeyboardUtils = KeyboardUtils(activity)
        phoneLoginFragment.progressDialog = VgProgressDialog(activity)
        phoneLoginFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A message dialog and a snackbar on the host, plus the pair.
    override fun injectResetPasswordFragment(resetPasswordFragment: ResetPasswordFragment) {
        resetPasswordFragment.vgDialog = MessageDialog(activity)
        resetPasswordFragment.vgSnackbar = SnackbarDialog(activity)
        resetPasswordFragment.progressDialog = VgProgressDialog(activity)
        resetPasswordFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The more-tab fragment gets only the pair.
    override fun inject(moreFragment: MoreFragment) {
        moreFragment.progressDialog = VgProgressDialog(activity)
        moreFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Sets no userDbRepository, unlike the screens around it. shareDialog holds a SnackbarDialog,
    // while vgShareSuccessDialog and vgShareDialog are separate MessageDialog objects.
    override fun inject(shareProductBottomSheet: ShareProductBottomSheet) {
        shareProductBottomSheet.progressDialog = VgProgressDialog(activity)
        shareProductBottomSheet.vgShareSuccessDialog = MessageDialog(activity)
        shareProductBottomSheet.shareDialog = SnackbarDialog(activity)
        shareProductBottomSheet.vgShareDialog = MessageDialog(activity)
    }

    // The same nine fields as injectDemoMyProductsFragment. The field named dialog receives the
    // network checker from appComponent's provider, and RatingDialog is built on the host like the
    // message dialogs.
    override fun injectMyProductsFragment(myProductsFragment: com.lorriro.smart.view.home.myproducts.MyProductsFragment) {
        myProductsFragment.vgDialog = MessageDialog(activity)
        myProductsFragment.appUpdateDialog = MessageDialog(activity)
        myProductsFragment.ratingDialog = RatingDialog(activity)
        myProductsFragment.ratingSuccessDialog = MessageDialog(activity)
        myProductsFragment.vgContactVerificationAlert = MessageDialog(activity)
        myProductsFragment.vgDefaultAddressAlert = MessageDialog(activity)
        myProductsFragment.dialog = appComponent.networkCheckerProvider.get()
        myProductsFragment.progressDialog = VgProgressDialog(activity)
        myProductsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Sets the same five fields as injectProductLauncherFragment: a snackbar, the address and
    // contact-verification alerts, and the pair.
    override fun injectMyProductsListFragment(myProductsListFragment: app.myproducts.MyProductsListFragment) {
        myProductsListFragment.vgSnackbar = SnackbarDialog(activity)
        myProductsListFragment.vgDefaultAddressAlert = MessageDialog(activity)
        myProductsListFragment.vgContactVerificationAlert = MessageDialog(activity)
        myProductsListFragment.progressDialog = VgProgressDialog(activity)
        myProductsListFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The confirmation, success and failure dialogs for deletion are three separate MessageDialog
    // objects; injectDemoProductDetailsFragment sets the same six fields.
    override fun injectProductDetailsFragment(productDetailsFragment: ProductDetailsFragment) {
        productDetailsFragment.vgDeleteConfirmationDialog = MessageDialog(activity)
        productDetailsFragment.vgDeleteSuccessDialog = MessageDialog(activity)
        productDetailsFragment.vgDeleteFailedDialog = MessageDialog(activity)
        productDetailsFragment.vgSnackbar = SnackbarDialog(activity)
        productDetailsFragment.progressDialog = VgProgressDialog(activity)
        productDetailsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The product info screen receives only the pair.
    override fun injectProductInfoFragment(productInfoFragment: ProductInfoFragment) {
        productInfoFragment.progressDialog = VgProgressDialog(activity)
        productInfoFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // SettingsAdapter takes no arguments, and no layout manager is provided for it here. The demo
    // settings screen gets the same four fields.
    override fun inject(productSettingsFragment: ProductSettingsFragment) {
        productSettingsFragment.productSettingsListAdapter = SettingsAdapter()
        productSettingsFragment.vgDialog = MessageDialog(activity)
        productSettingsFragment.progressDialog = VgProgressDialog(activity)
        productSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Three MessageDialog fields and one SnackbarDialog, each a new object, then a
    // SharedUsersAdapter on the host; no layout manager is set for that adapter.
    override fun inject(productShareFragment: ProductShareFragment) {
        productShareFragment.vgDeleteSharedDialog = MessageDialog(activity)
        productShareFragment.messageDialog = MessageDialog(activity)
        productShareFragment.snackbarDialog = SnackbarDialog(activity)
        productShareFragment.vgDeleteSharedUserSuccessDialog = MessageDialog(activity)
        productShareFragment.progressDialog = VgProgressDialog(activity)
        productShareFragment.userDbRepository = activityComponent.createUserDbRepository()
        productShareFragment.adapter = SharedUsersAdapter(activity)
    }

    // Uses the shared provideTimePickerFragment helper and a ScheduleDayAdapter, like the other
    // create-schedule injectors except injectVeranoCreateScheduleFragment.
    override fun injectPlugCreateScheduleFragment(plugCreateScheduleFragment: PlugCreateScheduleFragment) {
        plugCreateScheduleFragment.scheduleDayAdapter = ScheduleDayAdapter()
        plugCreateScheduleFragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        plugCreateScheduleFragment.vgSnackbar = SnackbarDialog(activity)
        plugCreateScheduleFragment.vgDialog = MessageDialog(activity)
        plugCreateScheduleFragment.progressDialog = VgProgressDialog(activity)
        plugCreateScheduleFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Only the pair for PlugDashboardFragment; the plug tabs have their own injectors below.
    override fun injectBasePlugFragment(plugDashboardFragment: PlugDashboardFragment) {
        plugDashboardFragment.progressDialog = VgProgressDialog(activity)
        plugDashboardFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // An EnergyItemAdapter paired with a list manager, and one message dialog.
    override fun injectPlugEnergyMonitoringFragment(plugEnergyMonitoringFragment: PlugEnergyMonitoringFragment) {
        plugEnergyMonitoringFragment.energyMonitoringAdapter = EnergyItemAdapter()
        plugEnergyMonitoringFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        plugEnergyMonitoringFragment.vgDialog = MessageDialog(activity)
        plugEnergyMonitoringFragment.progressDialog = VgProgressDialog(activity)
        plugEnergyMonitoringFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // timerHolder receives an InfoBottomSheetFragment, the class that other injectors store in
    // infoBottomSheetFragment. settingsAdapter is an EnergyLimitAdapter with its own list manager.
    override fun injectPlugLimitSetTabFragment(plugLimitSetTabFragment: PlugLimitSetTabFragment) {
        plugLimitSetTabFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        plugLimitSetTabFragment.timerHolder = InfoBottomSheetFragment()
        plugLimitSetTabFragment.vgSnackbar = SnackbarDialog(activity)
        plugLimitSetTabFragment.vgDialog = MessageDialog(activity)
        plugLimitSetTabFragment.settingsAdapter = EnergyLimitAdapter()
        plugLimitSetTabFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        plugLimitSetTabFragment.progressDialog = VgProgressDialog(activity)
        plugLimitSetTabFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Sets no progress dialog or repository. The picker is a LoopTimerPickerFragment on the host
    // rather than the shared time-picker helper, and LoopTimerAdapter also takes the host.
    override fun injectBasePlugFragment2(plugLoopTimerFragment: PlugLoopTimerFragment) {
        plugLoopTimerFragment.loopTimerAdapter = LoopTimerAdapter(activity)
        plugLoopTimerFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        plugLoopTimerFragment.vgSnackbar = SnackbarDialog(activity)
        plugLoopTimerFragment.timePickerDialog = LoopTimerPickerFragment(activity)
    }

    // PlugScheduleAdapter is also used by both TalviZo scheduler injectors, which set no layout
    // manager; this one sets one last.
    override fun injectPlugSchedulerTabFragment(plugSchedulerTabFragment: PlugSchedulerTabFragment) {
        plugSchedulerTabFragment.plugSchedulerAdapter = PlugScheduleAdapter()
        plugSchedulerTabFragment.vgDialog = MessageDialog(activity)
        plugSchedulerTabFragment.vgSnackbar = SnackbarDialog(activity)
        plugSchedulerTabFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        plugSchedulerTabFragment.progressDialog = VgProgressDialog(activity)
        plugSchedulerTabFragment.userDbRepository = activityComponent.createUserDbRepository()
        plugSchedulerTabFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
    }

    // helperSheet is a new PlugDashboardData constructed without arguments, and settingsAdapter
    // comes from provideItemListAdapter.
    override fun injectPlugSmartTabFragment(plugSmartTabFragment: PlugSmartTabFragment) {
        plugSmartTabFragment.settingsAdapter = ActivityComponentImpl.provideItemListAdapter(activityComponent)
        plugSmartTabFragment.vgDialog = MessageDialog(activity)
        plugSmartTabFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        plugSmartTabFragment.helperSheet = PlugDashboardData()
        plugSmartTabFragment.vgSnackbar = SnackbarDialog(activity)
        plugSmartTabFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        plugSmartTabFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        plugSmartTabFragment.progressDialog = VgProgressDialog(activity)
        plugSmartTabFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The mode-speed adapter and grid of the Bldc dashboard, plus the status dialogs and the
    // text-to-speech manager.
    override fun injectPlugStatusFragment(plugStatusFragment: PlugStatusFragment) {
        plugStatusFragment.connectivityDialog = ConnectivityDialog(activity)
        plugStatusFragment.vgDialog = MessageDialog(activity)
        plugStatusFragment.vgSnackbar = SnackbarDialog(activity)
        plugStatusFragment.adapter = ActivityComponentImpl.provideModeSpeedAdapter(activityComponent)
        plugStatusFragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        plugStatusFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        plugStatusFragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        plugStatusFragment.progressDialog = VgProgressDialog(activity)
        plugStatusFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The three alerts vgHelpAlert, vgAlert and vgAlertSecondary are separate MessageDialog
    // objects. The ConfigInstructionBottomSheet is built directly, as in
    // injectAddProductConfigurationInstructionFragment.
    override fun injectConfigurationInstructionFragment(configurationInstructionFragment: ConfigurationInstructionFragment) {
        configurationInstructionFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        configurationInstructionFragment.configInstructionBottomSheetFragment = ConfigInstructionBottomSheet()
        configurationInstructionFragment.vgHelpAlert = MessageDialog(activity)
        configurationInstructionFragment.vgAlert = MessageDialog(activity)
        configurationInstructionFragment.vgAlertSecondary = MessageDialog(activity)
        configurationInstructionFragment.vgSnackbar = SnackbarDialog(activity)
        configurationInstructionFragment.internetService = appComponent.networkCheckerProvider.get()
        configurationInstructionFragment.progressDialog = VgProgressDialog(activity)
        configurationInstructionFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Needs both an SsidPickerBottomSheet built directly and a selection sheet from the activity
    // component. dataStoreRepository comes from the static AppComponent helper.
    override fun injectIrisConfigurationFragment(irisConfigurationFragment: IrisConfigurationFragment) {
        irisConfigurationFragment.vgAlertDialog = MessageDialog(activity)
        irisConfigurationFragment.vgDialog = MessageDialog(activity)
        irisConfigurationFragment.vgSnackbar = SnackbarDialog(activity)
        irisConfigurationFragment.internetService = appComponent.networkCheckerProvider.get()
        irisConfigurationFragment.ssidPickerBottomSheetFragment = SsidPickerBottomSheet()
        irisConfigurationFragment.dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
        irisConfigurationFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        irisConfigurationFragment.progressDialog = VgProgressDialog(activity)
        irisConfigurationFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The network checker plus separate connect-success and connect-error MessageDialog objects.
    override fun injectProductDetailsFragment2(productDetailsFragment2: ProductDetailsFragment2) {
        productDetailsFragment2.internetService = appComponent.networkCheckerProvider.get()
        productDetailsFragment2.vgConnectProductSuccessDialog = MessageDialog(activity)
        productDetailsFragment2.vgConnectProductErrorDialog = MessageDialog(activity)
        productDetailsFragment2.progressDialog = VgProgressDialog(activity)
        productDetailsFragment2.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same data-store and network-checker sources as the Verano configuration injector, with a
    // successDialog that is separate from vgDialog.
    override fun injectFragment(reconfigurationFragment: ReconfigurationFragment) {
        reconfigurationFragment.dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
        reconfigurationFragment.internetService = appComponent.networkCheckerProvider.get()
        reconfigurationFragment.vgDialog = MessageDialog(activity)
        reconfigurationFragment.successDialog = MessageDialog(activity)
        reconfigurationFragment.vgSnackbar = SnackbarDialog(activity)
        reconfigurationFragment.progressDialog = VgProgressDialog(activity)
        reconfigurationFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // dialogFragment receives a SnackbarDialog, and the update success and error dialogs are
    // MessageDialog objects.
    override fun injectProductEditFragment(productEditFragment: ProductEditFragment) {
        productEditFragment.dialogFragment = SnackbarDialog(activity)
        productEditFragment.vgUpdateProductErrorDialog = MessageDialog(activity)
        productEditFragment.vgUpdateProductSuccessDialog = MessageDialog(activity)
        productEditFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        productEditFragment.progressDialog = VgProgressDialog(activity)
        productEditFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // SettingsSwitchAdapter takes no arguments and pairs with a list manager.
    override fun injectCommonProductSettingsFragment(commonProductSettingsFragment: CommonProductSettingsFragment) {
        commonProductSettingsFragment.commonProductSettingsAdapter = SettingsSwitchAdapter()
        commonProductSettingsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        commonProductSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        commonProductSettingsFragment.progressDialog = VgProgressDialog(activity)
        commonProductSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The SelectionBottomSheet objects obtained from createSelectionBottomSheet throughout this
    // class receive no further fields here.
    override fun injectSelectionBottomSheet(selectionBottomSheet: SelectionBottomSheet) {
    }

    // settingsItemDecoration holds a SnackbarDialog and settingsListener a selection sheet. The
    // adapter is the static provideSelectionAdapter result, and the list manager comes from
    // createRecyclerLayout.
    override fun injectSettingsFragment(settingsFragment: SettingsFragment) {
        settingsFragment.settingsAdapter = ActivityComponentImpl.provideSelectionAdapter(activityComponent)
        settingsFragment.progressDialog = VgProgressDialog(activity)
        settingsFragment.userDbRepository = activityComponent.createUserDbRepository()
        settingsFragment.settingsItemDecoration = SnackbarDialog(activity)
        settingsFragment.layoutManager = activityComponent.createRecyclerLayout()
        settingsFragment.settingsListener = activityComponent.createSelectionBottomSheet()
    }

    // A selection sheet, one message dialog and the pair for the AC filter reminder.
    override fun inject(fragment: StabilizerAcFilterReminderFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.vgDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // EnergyLimitBottomSheet receives nothing from this component.
    override fun inject(fragment: EnergyLimitBottomSheet) {
    }

    // The same eight fields as injectFragment(DemoStabilizerCreateScheduleFragment), including the
    // shared time picker and the day adapter stored in scheduleForAdapter.
    override fun inject(fragment: StabilizerCreateScheduleFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.scheduleForAdapter = ScheduleDayAdapter()
        fragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        fragment.vgDialog = MessageDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The usage tab receives only the pair.
    override fun inject(fragment: StabilizerUsageTabFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Only the DatePickerHelper on the host; no progress dialog or repository is set.
    override fun inject(fragment: HolidayModeBottomSheetFragment) {
        fragment.vgDatePickerDialog = DatePickerHelper(activity)
    }

    // A progress dialog is set here, but no repository.
    override fun inject(fragment: StabilizerResetRemoteFragment) {
        fragment.resetAdapter = RemoteButtonAdapter()
        // The grid manager is built directly with spanCount 3 instead of through
        // provideGridLayoutManager. In this vertical grid of 3, items 0 to 2 fill the first row
        // and items 3 to 5 the second.
        fragment.gridLayoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, 3)
        fragment.progressDialog = VgProgressDialog(activity)
    }

    // The second usage tab also receives only the pair.
    override fun inject(fragment: StabilizerUsageTabFragment2) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // EnergyChartFragment gets only the pair.
    override fun inject(fragment: EnergyChartFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The status set plus a selection sheet, which InverterStatusFragment, PumpStatusFragment and
    // HeaterStatusTabFragment do not receive.
    override fun inject(fragment: StabilizerStatusTabFragment) {
        fragment.connectivityDialog = ConnectivityDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same nine fields as injectSolarTariffFragment.
    override fun inject(fragment: EnergySettingsFragment) {
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.energyLimitAdapter = EnergyLimitAdapter()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgDialog = MessageDialog(activity)
        fragment.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
    }

    // The settings tab gets only the pair.
    override fun inject(fragment: StabilizerSettingsTabFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // ScheduledSlotAdapter takes the host, unlike the argument-free ScheduleSlotAdapter and
    // ScheduleSlotAdapter2 of the pump and Bldc schedulers.
    override fun inject(fragment: StabilizerSchedulerFragment) {
        fragment.vgDialog = MessageDialog(activity)
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.stabilizerSchedulerAdapter = ScheduledSlotAdapter(activity)
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // downloadStatusSnackBar and vgSnackbar are two separate SnackbarDialog objects on the host.
    override fun inject(fragment: StabilizerAcRemoteConfigurationFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.vgDialog = MessageDialog(activity)
        fragment.downloadStatusSnackBar = SnackbarDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // dialog holds a TimerDialog on the host, and remoteAdapter is the same adapter class as the
    // reset sheet's.
    override fun inject(fragment: StabilizerCustomAcRemoteFragment) {
        fragment.remoteAdapter = RemoteButtonAdapter()
        fragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        // A new StabilizerResetRemoteFragment per injection; its own fields are those that
        // inject(StabilizerResetRemoteFragment) sets.
        fragment.bottomSheetFragment = StabilizerResetRemoteFragment()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.dialog = TimerDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The stabilizer dashboard receives only the pair.
    override fun inject(fragment: StabilizerDashboardFragment) {
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // internetService from appComponent's provider sits beside the usual settings objects: the
    // adapter from provideItemListAdapter, a list manager, two sheets and two dialogs.
    override fun inject(fragment: StabilizerSmartSettingsFragment) {
        fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        fragment.smartSettingsAdapter = ActivityComponentImpl.provideItemListAdapter(activityComponent)
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.vgDialog = MessageDialog(activity)
        fragment.internetService = appComponent.networkCheckerProvider.get()
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A ComplaintAdapter on the host with its list manager; onEvent below routes to this same
    // method.
    override fun injectComplaintsFragment(complaintsFragment: ComplaintsFragment) {
        complaintsFragment.complaintsAdapter = ComplaintAdapter(activity)
        complaintsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        complaintsFragment.progressDialog = VgProgressDialog(activity)
        complaintsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    /** The support actions' listener injects the complaints screen the same way. */
    override fun onEvent(complaintsFragment: ComplaintsFragment) {
        // Delegating keeps the listener path and the injector path setting identical fields, so a
        // change to injectComplaintsFragment reaches both.
        injectComplaintsFragment(complaintsFragment)
    }

    // The same three objects as injectAddProductSelectProductFragment: a ProductTypeAdapter on the
    // host and the pair.
    override fun onStep1(fragment: CreateRequestStep1Fragment) {
        fragment.productTypeGridAdapter = ProductTypeAdapter(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Step two adds otherProductDialog and a selection sheet to the pair.
    override fun onStep2(step2Fragment: CreateRequestStep2Fragment) {
        step2Fragment.otherProductDialog = MessageDialog(activity)
        step2Fragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        step2Fragment.progressDialog = VgProgressDialog(activity)
        step2Fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Step three gets an AddressAdapter2 on the host with its own list manager.
    override fun onStep3(step3Fragment: CreateRequestStep3Fragment) {
        step3Fragment.supportAddressAdapter = AddressAdapter2(activity)
        step3Fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        step3Fragment.progressDialog = VgProgressDialog(activity)
        step3Fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Four separate MessageDialog objects for the delete and save prompts and their success
    // messages, plus a selection sheet and a snackbar.
    override fun onEditAddress(editAddressFragment: EditAddressFragment) {
        editAddressFragment.deleteDialog = MessageDialog(activity)
        editAddressFragment.saveDialog = MessageDialog(activity)
        editAddressFragment.deleteSuccessDialog = MessageDialog(activity)
        editAddressFragment.saveSuccessDialog = MessageDialog(activity)
        editAddressFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        editAddressFragment.vgSnackbar = SnackbarDialog(activity)
        editAddressFragment.progressDialog = VgProgressDialog(activity)
        editAddressFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // dialogHolder and addressSelector both hold MessageDialog objects, as separate instances.
    override fun onSubmitRequest(fragment: SubmitRequestFragment) {
        fragment.dialogHolder = MessageDialog(activity)
        fragment.addressSelector = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The support details screen receives only the pair.
    override fun onSupportDetails(supportDetailsFragment: SupportDetailsFragment) {
        supportDetailsFragment.progressDialog = VgProgressDialog(activity)
        supportDetailsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A message dialog and the pair for the support list screen.
    override fun onSupportFragment(supportFragment: SupportFragment) {
        supportFragment.vgDialog = MessageDialog(activity)
        supportFragment.progressDialog = VgProgressDialog(activity)
        supportFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A SwitchStatusTabAdapter on the host with a grid manager;
    // injectOnboarding(TalviZoOnboardingFragment) sets the same eight fields.
    override fun inject(talviZoStatusFragment: TalviZoStatusFragment) {
        talviZoStatusFragment.connectivityDialog = ConnectivityDialog(activity)
        talviZoStatusFragment.vgDialog = MessageDialog(activity)
        talviZoStatusFragment.switchAdapter = SwitchStatusTabAdapter(activity)
        talviZoStatusFragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        talviZoStatusFragment.vgSnackbar = SnackbarDialog(activity)
        talviZoStatusFragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        talviZoStatusFragment.progressDialog = VgProgressDialog(activity)
        talviZoStatusFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A PlugScheduleAdapter with no layout manager; injectScheduler(DemoTalviZoSchedulerFragment)
    // sets the same four fields.
    override fun inject(talviZoSchedulerFragment: TalviZoSchedulerFragment) {
        talviZoSchedulerFragment.schedulerAdapter = PlugScheduleAdapter()
        talviZoSchedulerFragment.vgDialog = MessageDialog(activity)
        talviZoSchedulerFragment.progressDialog = VgProgressDialog(activity)
        talviZoSchedulerFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as injectCreateSchedule for the demo TalviZo screen, including the
    // shared time picker.
    override fun injectTalviZoCreateScheduleFragment(talviZoCreateScheduleFragment: TalviZoCreateScheduleFragment) {
        talviZoCreateScheduleFragment.scheduleDayAdapter = ScheduleDayAdapter()
        talviZoCreateScheduleFragment.vgDialog = MessageDialog(activity)
        talviZoCreateScheduleFragment.vgSnackbar = SnackbarDialog(activity)
        talviZoCreateScheduleFragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        talviZoCreateScheduleFragment.progressDialog = VgProgressDialog(activity)
        talviZoCreateScheduleFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // SmartSwitchAdapter takes no arguments; the demo details injector sets the same seven fields.
    override fun injectTalviZoDetailsFragment(talviZoDetailsFragment: TalviZoDetailsFragment) {
        talviZoDetailsFragment.talviZoAdapter = SmartSwitchAdapter()
        talviZoDetailsFragment.dialog = MessageDialog(activity)
        talviZoDetailsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        talviZoDetailsFragment.vgSnackbar = SnackbarDialog(activity)
        talviZoDetailsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        talviZoDetailsFragment.progressDialog = VgProgressDialog(activity)
        talviZoDetailsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The nickname sheet gets no fields from this component.
    override fun injectTalviZoNickNameSheet(talviZoNickNameSheet: TalviZoNickNameSheet) {
    }

    // Matches injectHost(TalviZoHostFragment) field for field, with the adapter from
    // provideItemListAdapter.
    override fun inject(talviZoSmartTabFragment: TalviZoSmartTabFragment) {
        talviZoSmartTabFragment.smartSettingsAdapter = ActivityComponentImpl.provideItemListAdapter(activityComponent)
        talviZoSmartTabFragment.vgDialog = MessageDialog(activity)
        talviZoSmartTabFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        talviZoSmartTabFragment.progressDialog = VgProgressDialog(activity)
        talviZoSmartTabFragment.userDbRepository = activityComponent.createUserDbRepository()
        talviZoSmartTabFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
    }

    // Demo twin of injectTalviZoCreateScheduleFragment.
    override fun injectCreateSchedule(demoTalviZoCreateScheduleFragment: DemoTalviZoCreateScheduleFragment) {
        demoTalviZoCreateScheduleFragment.scheduleDayAdapter = ScheduleDayAdapter()
        demoTalviZoCreateScheduleFragment.vgDialog = MessageDialog(activity)
        demoTalviZoCreateScheduleFragment.vgSnackbar = SnackbarDialog(activity)
        demoTalviZoCreateScheduleFragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        demoTalviZoCreateScheduleFragment.progressDialog = VgProgressDialog(activity)
        demoTalviZoCreateScheduleFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The demo TalviZo dashboard gets only the pair.
    override fun injectDashboard(demoTalviZoDashboardFragment: DemoTalviZoDashboardFragment) {
        demoTalviZoDashboardFragment.progressDialog = VgProgressDialog(activity)
        demoTalviZoDashboardFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Demo twin of injectTalviZoDetailsFragment, field for field.
    override fun injectDetails(demoTalviZoDetailsFragment: DemoTalviZoDetailsFragment) {
        demoTalviZoDetailsFragment.talviZoAdapter = SmartSwitchAdapter()
        demoTalviZoDetailsFragment.dialog = MessageDialog(activity)
        demoTalviZoDetailsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        demoTalviZoDetailsFragment.vgSnackbar = SnackbarDialog(activity)
        demoTalviZoDetailsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        demoTalviZoDetailsFragment.progressDialog = VgProgressDialog(activity)
        demoTalviZoDetailsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as inject(TalviZoSmartTabFragment).
    override fun injectHost(talviZoHostFragment: TalviZoHostFragment) {
        talviZoHostFragment.smartSettingsAdapter = ActivityComponentImpl.provideItemListAdapter(activityComponent)
        talviZoHostFragment.vgDialog = MessageDialog(activity)
        talviZoHostFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        talviZoHostFragment.progressDialog = VgProgressDialog(activity)
        talviZoHostFragment.userDbRepository = activityComponent.createUserDbRepository()
        talviZoHostFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
    }

    // The same eight fields as inject(TalviZoStatusFragment), including a SwitchStatusTabAdapter
    // on a grid manager.
    override fun injectOnboarding(talviZoOnboardingFragment: TalviZoOnboardingFragment) {
        talviZoOnboardingFragment.connectivityDialog = ConnectivityDialog(activity)
        talviZoOnboardingFragment.vgDialog = MessageDialog(activity)
        talviZoOnboardingFragment.switchAdapter = SwitchStatusTabAdapter(activity)
        talviZoOnboardingFragment.gridLayoutManager = ActivityComponentImpl.provideGridLayoutManager(activityComponent)
        talviZoOnboardingFragment.vgSnackbar = SnackbarDialog(activity)
        talviZoOnboardingFragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        talviZoOnboardingFragment.progressDialog = VgProgressDialog(activity)
        talviZoOnboardingFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Demo twin of inject(TalviZoSchedulerFragment): a PlugScheduleAdapter without a layout
    // manager.
    override fun injectScheduler(demoTalviZoSchedulerFragment: DemoTalviZoSchedulerFragment) {
        demoTalviZoSchedulerFragment.schedulerAdapter = PlugScheduleAdapter()
        demoTalviZoSchedulerFragment.vgDialog = MessageDialog(activity)
        demoTalviZoSchedulerFragment.progressDialog = VgProgressDialog(activity)
        demoTalviZoSchedulerFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Demo twin of injectMyProductsFragment: the same nine fields, including the network checker
    // stored in dialog.
    override fun injectDemoMyProductsFragment(demoMyProductsFragment: DemoMyProductsFragment) {
        demoMyProductsFragment.vgDialog = MessageDialog(activity)
        demoMyProductsFragment.appUpdateDialog = MessageDialog(activity)
        demoMyProductsFragment.ratingDialog = RatingDialog(activity)
        demoMyProductsFragment.ratingSuccessDialog = MessageDialog(activity)
        demoMyProductsFragment.vgContactVerificationAlert = MessageDialog(activity)
        demoMyProductsFragment.vgDefaultAddressAlert = MessageDialog(activity)
        demoMyProductsFragment.dialog = appComponent.networkCheckerProvider.get()
        demoMyProductsFragment.progressDialog = VgProgressDialog(activity)
        demoMyProductsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as injectProductDetailsFragment.
    override fun injectDemoProductDetailsFragment(demoProductDetailsFragment: DemoProductDetailsFragment) {
        demoProductDetailsFragment.vgDeleteConfirmationDialog = MessageDialog(activity)
        demoProductDetailsFragment.vgDeleteSuccessDialog = MessageDialog(activity)
        demoProductDetailsFragment.vgDeleteFailedDialog = MessageDialog(activity)
        demoProductDetailsFragment.vgSnackbar = SnackbarDialog(activity)
        demoProductDetailsFragment.progressDialog = VgProgressDialog(activity)
        demoProductDetailsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same five fields as injectMyProductsListFragment.
    override fun injectProductLauncherFragment(productLauncherFragment: ProductLauncherFragment) {
        productLauncherFragment.vgSnackbar = SnackbarDialog(activity)
        productLauncherFragment.vgDefaultAddressAlert = MessageDialog(activity)
        productLauncherFragment.vgContactVerificationAlert = MessageDialog(activity)
        productLauncherFragment.progressDialog = VgProgressDialog(activity)
        productLauncherFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same four fields as inject(ProductSettingsFragment).
    override fun injectDemoProductSettingsFragment(demoProductSettingsFragment: DemoProductSettingsFragment) {
        demoProductSettingsFragment.productSettingsListAdapter = SettingsAdapter()
        demoProductSettingsFragment.vgDialog = MessageDialog(activity)
        demoProductSettingsFragment.progressDialog = VgProgressDialog(activity)
        demoProductSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A VeranoSettingsAdapter with a list manager, the option-list factory and a selection sheet
    // for the Verano energy screen.
    override fun inject(target: EnergyConsumptionFragment) {
        target.linearLayoutManager = activityComponent.createRecyclerLayout()
        target.energyUsageAdapter = VeranoSettingsAdapter()
        target.vgDialog = MessageDialog(activity)
        target.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        target.inverterDataUtils = AppComponent.provideOptionListFactory(appComponent)
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The picker is a TimePickerDialogFragment built on the host, not the
    // provideTimePickerFragment result that the other create-schedule injectors use. The day
    // adapter goes into scheduleDaysAdapter.
    override fun injectVeranoCreateScheduleFragment(target: VeranoCreateScheduleFragment) {
        target.vgDialog = MessageDialog(activity)
        target.vgSnackbar = SnackbarDialog(activity)
        target.scheduleDaysAdapter = ScheduleDayAdapter()
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
        target.timePickerDialog = TimePickerDialogFragment(activity)
    }

    // The Verano dashboard receives only the pair.
    override fun injectVeranoDashboardFragment(target: VeranoDashboardFragment) {
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // HeaterScheduleAdapter2 takes appComponent's Resources, as SerialNumberAdapter does in the
    // inverter data injector; the Iris scheduler uses the argument-free HeaterScheduleAdapter.
    override fun inject(target: VeranoSchedulerTabFragment) {
        target.veranoSchedulerAdapter = HeaterScheduleAdapter2(appComponent.getResources())
        target.linearLayoutManager = activityComponent.createRecyclerLayout()
        target.vgSnackbar = SnackbarDialog(activity)
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // wifiSetDialog is a second MessageDialog beside vgDialog, added to the usual status set.
    override fun inject(target: VeranoStatusFragment) {
        target.vgDialog = MessageDialog(activity)
        target.vgSnackbar = SnackbarDialog(activity)
        target.wifiSetDialog = MessageDialog(activity)
        target.connectivityDialog = ConnectivityDialog(activity)
        target.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // WelcomePageFragment receives no fields from this component.
    override fun injectFragment(welcomePageFragment: WelcomePageFragment) {
    }

    // Sets the list parts of SsidPickerBottomSheet objects, which three injectors here construct
    // directly: an OptionAdapter on the host and a layout manager.
    override fun inject(ssidPickerBottomSheet: SsidPickerBottomSheet) {
        ssidPickerBottomSheet.ssidPickerBottomSheetAdapter = OptionAdapter(activity)
        ssidPickerBottomSheet.linearLayoutManager = activityComponent.createRecyclerLayout()
    }

    // An SsidPickerBottomSheet built directly, plus a selection sheet from the activity component.
    override fun inject(wifiCredentialsFragment: WifiCredentialsFragment) {
        wifiCredentialsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        wifiCredentialsFragment.ssidPickerBottomSheetFragment = SsidPickerBottomSheet()
        wifiCredentialsFragment.vgSnackbar = SnackbarDialog(activity)
        wifiCredentialsFragment.progressDialog = VgProgressDialog(activity)
        wifiCredentialsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // networkChecker is filled from the same provider that other injectors store in
    // internetService.
    override fun injectWiFiSettingsFragment(wiFiSettingsFragment: WiFiSettingsFragment) {
        wiFiSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        wiFiSettingsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        wiFiSettingsFragment.progressDialog = VgProgressDialog(activity)
        wiFiSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
        wiFiSettingsFragment.successDialog = MessageDialog(activity)
        wiFiSettingsFragment.networkChecker = appComponent.networkCheckerProvider.get()
    }

    // secureOptionSheet receives an SsidPickerBottomSheet. Unlike injectWiFiSettingsFragment, no
    // network checker is set here.
    override fun injectWiFiSettingsVeranoIrisFragment(wiFiSettingsVeranoIrisFragment: WiFiSettingsVeranoIrisFragment) {
        wiFiSettingsVeranoIrisFragment.vgSnackbar = SnackbarDialog(activity)
        wiFiSettingsVeranoIrisFragment.secureOptionSheet = SsidPickerBottomSheet()
        wiFiSettingsVeranoIrisFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        wiFiSettingsVeranoIrisFragment.successDialog = MessageDialog(activity)
        wiFiSettingsVeranoIrisFragment.progressDialog = VgProgressDialog(activity)
        wiFiSettingsVeranoIrisFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The calculator home receives only the pair.
    override fun injectCalculatorFragment(calculatorFragment: CalculatorFragment) {
        calculatorFragment.progressDialog = VgProgressDialog(activity)
        calculatorFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // More fields than the other two calculator injectors: a keyboard helper, a rating dialog and
    // its success dialog, the network checker and a selection sheet.
    override fun injectOnGridSolarCalculatorFragment(onGridSolarCalculatorFragment: OnGridSolarCalculatorFragment) {
        onGridSolarCalculatorFragment.vgSnackbar = SnackbarDialog(activity)
        onGridSolarCalculatorFragment.mKeyboardUtils = KeyboardUtils(activity)
        onGridSolarCalculatorFragment.ratingDialog = RatingDialog(activity)
        onGridSolarCalculatorFragment.networkChecker = appComponent.networkCheckerProvider.get()
        onGridSolarCalculatorFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        onGridSolarCalculatorFragment.ratingSuccessDialog = MessageDialog(activity)
        onGridSolarCalculatorFragment.progressDialog = VgProgressDialog(activity)
        onGridSolarCalculatorFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A snackbar and one message dialog plus the pair for the enquiry step.
    override fun injectOnGridSolarCalculatorEnquiryFragment(onGridSolarCalculatorEnquiryFragment: OnGridSolarCalculatorEnquiryFragment) {
        onGridSolarCalculatorEnquiryFragment.vgSnackbar = SnackbarDialog(activity)
        onGridSolarCalculatorEnquiryFragment.dialog = MessageDialog(activity)
        onGridSolarCalculatorEnquiryFragment.progressDialog = VgProgressDialog(activity)
        onGridSolarCalculatorEnquiryFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same five fields as inject(SchedulerDeleteFragment).
    override fun injectFragment(target: HeaterSchedulerTabFragment) {
        target.irisSchedulerAdapter = HeaterScheduleAdapter()
        target.infoBottomSheetFragment = InfoBottomSheetFragment()
        target.vgDialog = MessageDialog(activity)
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as inject(DemoHeaterCreateScheduleFragment).
    override fun injectHeaterCreateScheduleFragment(target: HeaterCreateScheduleFragment) {
        target.vgDialog = MessageDialog(activity)
        target.vgSnackbar = SnackbarDialog(activity)
        target.scheduleDayAdapter = ScheduleDayAdapter()
        target.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The heater dashboard receives only the pair.
    override fun injectHeaterDashboardFragment(target: HeaterDashboardFragment) {
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same assignments as inject(SchedulerSetupFragment), except that no linearLayoutManager
    // is set.
    override fun inject(target: HeaterSettingsFragment) {
        target.tabNavigator = activityComponent.createSelectionBottomSheet()
        target.smartSettingsAdapter = EnergyLimitAdapter()
        target.bottomSheetHelper = InfoBottomSheetFragment()
        target.vgSnackbar = SnackbarDialog(activity)
        target.vgDialog = MessageDialog(activity)
        target.internetService = appComponent.networkCheckerProvider.get()
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same fields as inject(OnboardingFragment) in the heater fragment package.
    override fun injectHeaterStatusTabFragment(target: HeaterStatusTabFragment) {
        target.vgDialog = MessageDialog(activity)
        target.connectivityDialog = ConnectivityDialog(activity)
        target.vgSnackbar = SnackbarDialog(activity)
        target.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // This injectStatus overload targets HeaterUsageTabFragment and sets only the pair.
    override fun injectStatus(target: HeaterUsageTabFragment) {
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The heater smart tab gets only the pair.
    override fun inject(target: HeaterSmartTabFragment) {
        target.progressDialog = VgProgressDialog(activity)
        target.userDbRepository = activityComponent.createUserDbRepository()
    }

    // vgLoadingProgress is a MessageDialog, separate from the VgProgressDialog in progressDialog.
    override fun injectChangePhoneEmailFragment(fragment: ChangePhoneEmailFragment) {
        fragment.vgDialog = MessageDialog(activity)
        fragment.vgDeleteConfirmationDialog = MessageDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        // Written with its package, but it is the same app.auth KeyboardUtils that the login
        // injectors use.
        fragment.mKeyboardUtils = app.auth.KeyboardUtils(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
        fragment.vgLoadingProgress = MessageDialog(activity)
    }

    // A ClickableLinkSpanner built on the host goes into vgViewUtils.
    override fun injectContactUsFragment(contactUsFragment: ContactUsFragment) {
        contactUsFragment.vgViewUtils = ClickableLinkSpanner(activity)
        contactUsFragment.progressDialog = VgProgressDialog(activity)
        contactUsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // An ImageSourceDialog on the host, as in injectAddProductDetailsFragment, plus a selection
    // sheet.
    override fun injectEditProfileFragment(editProfileFragment: EditProfileFragment) {
        editProfileFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        editProfileFragment.vgSnackbar = SnackbarDialog(activity)
        editProfileFragment.vgDialog = MessageDialog(activity)
        editProfileFragment.chooseSourceDialog = ImageSourceDialog(activity)
        editProfileFragment.progressDialog = VgProgressDialog(activity)
        editProfileFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A message dialog, a snackbar and the pair for the foreign address form.
    override fun injectForeignAddressFragment(fragment: ForeignAddressFragment) {
        fragment.vgDialog = MessageDialog(activity)
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // AddressAdapter, not the AddressAdapter2 of request step three, on the host with its own list
    // manager.
    override fun injectMyAddressFragment(myAddressFragment: MyAddressFragment) {
        myAddressFragment.myAddressAdapter = AddressAdapter(activity)
        myAddressFragment.progressDialog = VgProgressDialog(activity)
        myAddressFragment.userDbRepository = activityComponent.createUserDbRepository()
        myAddressFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
    }

    // The profile screen gets one message dialog and the pair.
    override fun injectProfileFragment(fragment: ProfileFragment) {
        fragment.vgDialog = MessageDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The profile settings screen gets a snackbar and the pair.
    override fun injectProfileSettingsFragment(profileSettingsFragment: ProfileSettingsFragment) {
        profileSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        profileSettingsFragment.progressDialog = VgProgressDialog(activity)
        profileSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // User assistance gets a snackbar and the pair.
    override fun injectUserAssistanceFragment(fragment: UserAssistanceFragment) {
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // SettingsItemAdapter2 takes no arguments, unlike the SettingsItemAdapter of the inverter
    // screens.
    override fun injectUserAssistanceModelFragment(fragment: UserAssistanceModelFragment) {
        fragment.userAssistanceModelAdapter = SettingsItemAdapter2()
        fragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        fragment.vgSnackbar = SnackbarDialog(activity)
        fragment.progressDialog = VgProgressDialog(activity)
        fragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same sources as inject(PumpSmartSettingsFragment), but the selection sheet goes into
    // statusAdapter rather than bottomSheetFragment.
    override fun injectPumpAutoSettingsFragment(pumpAutoSettingsFragment: PumpAutoSettingsFragment) {
        pumpAutoSettingsFragment.settingsAdapter = SmartSettingsAdapter()
        pumpAutoSettingsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        pumpAutoSettingsFragment.statusAdapter = activityComponent.createSelectionBottomSheet()
        pumpAutoSettingsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        pumpAutoSettingsFragment.vgDialog = MessageDialog(activity)
        pumpAutoSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        pumpAutoSettingsFragment.progressDialog = VgProgressDialog(activity)
        pumpAutoSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // Uses the shared time-picker helper, and the day adapter goes into scheduleForAdapter, as on
    // the stabilizer create screen.
    override fun injectPumpCreateScheduleFragment(pumpCreateScheduleFragment: PumpCreateScheduleFragment) {
        pumpCreateScheduleFragment.scheduleForAdapter = ScheduleDayAdapter()
        pumpCreateScheduleFragment.vgDialog = MessageDialog(activity)
        pumpCreateScheduleFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        pumpCreateScheduleFragment.vgSnackbar = SnackbarDialog(activity)
        pumpCreateScheduleFragment.timePickerDialog = ActivityComponentImpl.provideTimePickerFragment(activityComponent)
        pumpCreateScheduleFragment.progressDialog = VgProgressDialog(activity)
        pumpCreateScheduleFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The pump dashboard receives only the pair.
    override fun inject(pumpDashboardFragment: PumpDashboardFragment) {
        pumpDashboardFragment.progressDialog = VgProgressDialog(activity)
        pumpDashboardFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as injectDemoPumpSchedulerTabFragment.
    override fun inject(pumpSchedulerTabFragment: PumpSchedulerTabFragment) {
        pumpSchedulerTabFragment.schedulerAdapter = ScheduleSlotAdapter()
        pumpSchedulerTabFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        pumpSchedulerTabFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        pumpSchedulerTabFragment.vgDialog = MessageDialog(activity)
        pumpSchedulerTabFragment.progressDialog = VgProgressDialog(activity)
        pumpSchedulerTabFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same eight fields as injectDemoPumpSmartSettingsFragment.
    override fun inject(pumpSmartSettingsFragment: PumpSmartSettingsFragment) {
        pumpSmartSettingsFragment.settingsAdapter = SmartSettingsAdapter()
        pumpSmartSettingsFragment.linearLayoutManager = activityComponent.createRecyclerLayout()
        pumpSmartSettingsFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        pumpSmartSettingsFragment.infoBottomSheetFragment = InfoBottomSheetFragment()
        pumpSmartSettingsFragment.vgDialog = MessageDialog(activity)
        pumpSmartSettingsFragment.vgSnackbar = SnackbarDialog(activity)
        pumpSmartSettingsFragment.progressDialog = VgProgressDialog(activity)
        pumpSmartSettingsFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The pump smart tab gets only the pair.
    override fun inject(pumpSmartTabFragment: PumpSmartTabFragment) {
        pumpSmartTabFragment.progressDialog = VgProgressDialog(activity)
        pumpSmartTabFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // PumpUsageFragment gets only the pair.
    override fun inject(pumpUsageFragment: PumpUsageFragment) {
        pumpUsageFragment.progressDialog = VgProgressDialog(activity)
        pumpUsageFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The pump usage tab gets only the pair.
    override fun inject(pumpUsageTabFragment: PumpUsageTabFragment) {
        pumpUsageTabFragment.progressDialog = VgProgressDialog(activity)
        pumpUsageTabFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The water consumption screen gets only the pair.
    override fun inject(pumpWaterConsumptionFragment: PumpWaterConsumptionFragment) {
        pumpWaterConsumptionFragment.progressDialog = VgProgressDialog(activity)
        pumpWaterConsumptionFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // The same six fields as injectDemoPumpStatusFragment.
    override fun injectPumpStatusTab(pumpStatusFragment: PumpStatusFragment) {
        pumpStatusFragment.connectivityDialog = ConnectivityDialog(activity)
        pumpStatusFragment.vgDialog = MessageDialog(activity)
        pumpStatusFragment.vgSnackbar = SnackbarDialog(activity)
        pumpStatusFragment.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        pumpStatusFragment.progressDialog = VgProgressDialog(activity)
        pumpStatusFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // A selection sheet, a message dialog and a snackbar for the country step, plus the pair.
    override fun injectCountrySelection(signupCountrySelectionFragment: SignupCountrySelectionFragment) {
        signupCountrySelectionFragment.bottomSheetFragment = activityComponent.createSelectionBottomSheet()
        signupCountrySelectionFragment.vgDialog = MessageDialog(activity)
        signupCountrySelectionFragment.vgSnackbar = SnackbarDialog(activity)
        signupCountrySelectionFragment.progressDialog = VgProgressDialog(activity)
        signupCountrySelectionFragment.userDbRepository = activityComponent.createUserDbRepository()
    }

    // userAlreadyExistDialog is the only MessageDialog here, and KeyboardUtils is built on the
    // host as for the login screens.
    override fun injectSignupFragment(signupFragment: SignupFragment) {
        signupFragment.userAlreadyExistDialog = MessageDialog(activity)
        signupFragment.vgSnackbar = SnackbarDialog(activity)
        signupFragment.mKeyboardUtils = KeyboardUtils(activity)
        signupFragment.progressDialog = VgProgressDialog(activity)
        signupFragment.userDbRepository = activityComponent.createUserDbRepository()
    }
}
