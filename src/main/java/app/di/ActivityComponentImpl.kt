/*
 * Gives each screen of one Android activity the objects it needs. Each inject method receives a
 * screen instance and assigns its fields, mostly by calling the create helpers near the end. Those
 * helpers build a new progress dialog, message dialog, snackbar or user repository on every call,
 * each bound to the activity passed to the constructor. Application-wide objects come from
 * appComponent, through its static provide functions or its provider fields. The fragment builder
 * and the view model factory both pass on appComponent and retainedComponent, so the components
 * below this one start from the same shared sources. The only state kept between calls is
 * fragmentActivityProvider, which init fills.
 */
package app.di

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerFragment
import app.dialog.VgProgressDialog
import app.ui.adapter.BottomSheetAdapter
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.ModeSpeedAdapter
import app.ui.adapter.SelectionAdapter
import app.ui.adapter.TabPagerAdapter5
import app.util.ByteUtils
import app.settings.ui.SelectionBottomSheet
import repository.local.UserDbRepository
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.LazyClassKeyMap
import dagger.internal.Provider
import dagger.internal.SingleCheck
import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanDashboardActivity
import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardActivity
import com.lorriro.smart.demo.dashboard.inverter.DemoInverterDashboardActivity
import com.lorriro.smart.demo.dashboard.plug.DemoPlugDashboardActivity
import com.lorriro.smart.demo.dashboard.pump.DemoPumpDashboardActivity
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDashboardActivity
import com.lorriro.smart.demo.dashboard.stabilizer.DemoStabilizerDashboardActivity
import com.lorriro.smart.demo.home.DemoHomeActivity
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardActivity
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.launch.SplashActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.plug.PlugDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import com.lorriro.smart.view.scanner.ScannerActivity
import com.lorriro.smart.view.signup.SignUpActivity
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import com.lorriro.smart.view.web.WebActivity
import com.lorriro.smart.view.web.WebDocumentActivity
import com.lorriro.smart.view.welcome.WelcomeActivity
import com.lorriro.smart.view.wifi.SsidPickerActivity
import com.lorriro.smart.view.wifi.WiFiSettingsActivity
import com.lorriro.smart.view.configuration.ConfigurationActivity
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.home.myproducts.edit.EditProductActivity
import com.lorriro.smart.fcm.NotificationDetailsActivity
import com.lorriro.smart.view.home.more.calculator.CalculatorActivity

/**
 * Holds the application component, the retained component and the activity for one screen. Every
 * dialog, adapter and layout manager made here receives activity, so each is tied to the screen
 * this component was created for rather than to the application.
 */
class ActivityComponentImpl(val appComponent: AppComponent, val retainedComponent: ActivityRetainedComponentImpl, val activity: Activity) : ActivityInjector() {
    /**
     * self refers to this same instance, and fragmentComponentBuilder hands it to the fragment
     * component builder as its third argument.
     */
    val self: ActivityComponentImpl = this
    /**
     * Assigned in init, so it is set before any inject method can run. Its first get() runs the
     * cast in ActivityProvider, and later calls return the cached result. If activity is a plain
     * Activity, that first call throws IllegalStateException.
     */
    var fragmentActivityProvider: Provider<FragmentActivity>

    init {
        // The hosting FragmentActivity is resolved once and cached
        val activityProvider = ActivityProvider<FragmentActivity>(this)
        // The provider is wrapped in a SingleCheck, which never wraps it twice.
        fragmentActivityProvider = SingleCheck.provider(activityProvider)
    }

    /**
     * The login screen gets the three base fields, the sign-in helper from appComponent and a new
     * snackbar, five fields in all. injectSignUpActivity assigns the same five.
     */
    override fun injectLoginActivity(loginActivity: LoginActivity) {
        loginActivity.progressDialog = createProgressDialog()
        // This is a static function on AppComponent that takes the component as its argument, not
        // a provider field. Whether repeated calls return one shared manager is decided inside
        // that function, not here.
        loginActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        loginActivity.userDbRepository = createUserDbRepository()
        loginActivity.socialLoginHelper = AppComponent.provideGoogleSignInClient(appComponent)
        loginActivity.vgSnackbar = createSnackbarDialog()
    }

    override fun injectScannerActivity(scannerActivity: ScannerActivity) {
        createMessageDialog()
    }

    /**
     * Assigns the same five fields as injectWebActivity. internetService is read from
     * appComponent's networkCheckerProvider rather than made by a create helper in this class.
     */
    override fun injectWebDocumentActivity(webActivity: WebDocumentActivity) {
        webActivity.progressDialog = createProgressDialog()
        webActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        webActivity.userDbRepository = createUserDbRepository()
        webActivity.internetService = appComponent.networkCheckerProvider.get()
        webActivity.vgSnackbar = createSnackbarDialog()
    }

    override fun injectWelcomeActivity(welcomeActivity: WelcomeActivity) {
        welcomeActivity.progressDialog = createProgressDialog()
        welcomeActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        welcomeActivity.userDbRepository = createUserDbRepository()
        // TabPagerAdapter5 takes a FragmentActivity, so in this class this is the line that
        // triggers the cast in ActivityProvider. A WelcomeActivity host that is not a
        // FragmentActivity fails here with IllegalStateException, after the first three fields are
        // already set.
        welcomeActivity.pagerAdapter = TabPagerAdapter5(fragmentActivityProvider.get())
    }

    /**
     * This screen has seven fields. vgDialog and progressDialog are both VgProgressDialog objects,
     * but they come from two separate createProgressDialog calls, so they are distinct instances.
     */
    override fun injectSocialLoginProfileActivity(socialLoginProfileActivity: SocialLoginProfileActivity) {
        socialLoginProfileActivity.progressDialog = createProgressDialog()
        socialLoginProfileActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        socialLoginProfileActivity.userDbRepository = createUserDbRepository()
        socialLoginProfileActivity.vgSnackbar = createSnackbarDialog()
        // Each call builds a fresh bottom sheet with its own adapter and layout manager, so two
        // screens never share one sheet.
        socialLoginProfileActivity.bottomSheetFragment = createSelectionBottomSheet()
        socialLoginProfileActivity.vgDialogLogout = createMessageDialog()
        socialLoginProfileActivity.vgDialog = createProgressDialog()
    }

    /**
     * Assembles the bottom sheet by hand, setting its fields after construction rather than
     * passing them in. The adapter receives the ByteUtils object, and the layout manager comes
     * from createRecyclerLayout. Neither is reused by another sheet.
     */
    fun createSelectionBottomSheet(): SelectionBottomSheet {
        val selectionBottomSheet = SelectionBottomSheet()
        selectionBottomSheet.selectionBottomSheetAdapter = BottomSheetAdapter(ByteUtils)
        selectionBottomSheet.linearLayoutManager = createRecyclerLayout()
        return selectionBottomSheet
    }

    fun createRecyclerLayout(): LinearLayoutManager {
        // The 1 is RecyclerView's vertical orientation constant, and false keeps items in normal
        // rather than reversed order. The manager is bound to activity, not to the sheet.
        return LinearLayoutManager(activity, 1, false)
    }

    /**
     * Same five fields as injectLoginActivity. socialLoginHelper comes from the same AppComponent
     * function that the login screen uses.
     */
    override fun injectSignUpActivity(signUpActivity: SignUpActivity) {
        signUpActivity.progressDialog = createProgressDialog()
        signUpActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        signUpActivity.userDbRepository = createUserDbRepository()
        signUpActivity.socialLoginHelper = AppComponent.provideGoogleSignInClient(appComponent)
        signUpActivity.vgSnackbar = createSnackbarDialog()
    }

    /**
     * vgDialog and vgOtaUpdateDialog receive two separate MessageDialog objects, and the
     * two snackbar fields receive two separate SnackbarDialog objects. Sharing one instance would
     * need a cached field, which this component does not have.
     */
    override fun injectHeaterDashboardActivity(heaterDashboardActivity: HeaterDashboardActivity) {
        heaterDashboardActivity.progressDialog = createProgressDialog()
        heaterDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        heaterDashboardActivity.userDbRepository = createUserDbRepository()
        heaterDashboardActivity.vgSnackbar = createSnackbarDialog()
        heaterDashboardActivity.vgDialog = createMessageDialog()
        heaterDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        heaterDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Verano, like both inverter dashboards, also gets resetTimeDialog (solarCleaningDialog on the inverters), which is a third
     * MessageDialog distinct from the other two.
     */
    override fun injectVeranoDashboardActivity(veranoDashboardActivity: VeranoDashboardActivity) {
        veranoDashboardActivity.progressDialog = createProgressDialog()
        veranoDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        veranoDashboardActivity.userDbRepository = createUserDbRepository()
        veranoDashboardActivity.vgSnackbar = createSnackbarDialog()
        veranoDashboardActivity.vgDialog = createMessageDialog()
        veranoDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        veranoDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
        veranoDashboardActivity.resetTimeDialog = createMessageDialog()
    }

    /**
     * Same seven fields in the same order as injectHeaterDashboardActivity. Both snackbar fields
     * and both dialog fields get separate new objects.
     */
    override fun injectImaginaDashboardActivity(imaginaDashboardActivity: ImaginaDashboardActivity) {
        imaginaDashboardActivity.progressDialog = createProgressDialog()
        imaginaDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        imaginaDashboardActivity.userDbRepository = createUserDbRepository()
        imaginaDashboardActivity.vgSnackbar = createSnackbarDialog()
        imaginaDashboardActivity.vgDialog = createMessageDialog()
        imaginaDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        imaginaDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Seven dashboard fields, matching the heater dashboard one for one.
     */
    override fun injectBldcDashboardActivity(bldcDashboardActivity: BldcDashboardActivity) {
        bldcDashboardActivity.progressDialog = createProgressDialog()
        bldcDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        bldcDashboardActivity.userDbRepository = createUserDbRepository()
        bldcDashboardActivity.vgSnackbar = createSnackbarDialog()
        bldcDashboardActivity.vgDialog = createMessageDialog()
        bldcDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        bldcDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * This inject overload is chosen because the parameter is a StabilizerDashboardActivity. It
     * assigns the same seven dashboard fields as the heater method.
     */
    override fun inject(stabilizerDashboardActivity: StabilizerDashboardActivity) {
        stabilizerDashboardActivity.progressDialog = createProgressDialog()
        stabilizerDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        stabilizerDashboardActivity.userDbRepository = createUserDbRepository()
        stabilizerDashboardActivity.vgSnackbar = createSnackbarDialog()
        stabilizerDashboardActivity.vgDialog = createMessageDialog()
        stabilizerDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        stabilizerDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Seven dashboard fields, each from its own helper call, so no two fields share an instance.
     */
    override fun injectPlugDashboardActivity(plugDashboardActivity: PlugDashboardActivity) {
        plugDashboardActivity.progressDialog = createProgressDialog()
        plugDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        plugDashboardActivity.userDbRepository = createUserDbRepository()
        plugDashboardActivity.vgSnackbar = createSnackbarDialog()
        plugDashboardActivity.vgDialog = createMessageDialog()
        plugDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        plugDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Same seven fields as the other dashboards. A new dashboard field has to be added to each
     * such method by hand, because nothing here shares their bodies.
     */
    override fun injectTalviZoDashboardActivity(talviZoDashboardActivity: TalviZoDashboardActivity) {
        talviZoDashboardActivity.progressDialog = createProgressDialog()
        talviZoDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        talviZoDashboardActivity.userDbRepository = createUserDbRepository()
        talviZoDashboardActivity.vgSnackbar = createSnackbarDialog()
        talviZoDashboardActivity.vgDialog = createMessageDialog()
        talviZoDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        talviZoDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Seven dashboard fields, built in the same order as the heater dashboard.
     */
    override fun injectPumpDashboardActivity(pumpDashboardActivity: PumpDashboardActivity) {
        pumpDashboardActivity.progressDialog = createProgressDialog()
        pumpDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        pumpDashboardActivity.userDbRepository = createUserDbRepository()
        pumpDashboardActivity.vgSnackbar = createSnackbarDialog()
        pumpDashboardActivity.vgDialog = createMessageDialog()
        pumpDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        pumpDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Eight fields in total. The three MessageDialog fields each come from their own call, so none
     * of them share an instance.
     */
    override fun injectInverterDashboardActivity(inverterDashboardActivity: InverterDashboardActivity) {
        inverterDashboardActivity.progressDialog = createProgressDialog()
        inverterDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        inverterDashboardActivity.userDbRepository = createUserDbRepository()
        inverterDashboardActivity.vgSnackbar = createSnackbarDialog()
        inverterDashboardActivity.vgDialog = createMessageDialog()
        inverterDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        inverterDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
        // This is a third MessageDialog, separate from vgDialog and vgOtaUpdateDialog.
        inverterDashboardActivity.solarCleaningDialog = createMessageDialog()
    }

    override fun injectAddProductActivity(addProductActivity: AddProductActivity) {
        // The dialogs are built but not kept
        createProgressDialog()
        createSnackbarDialog()
    }

    /**
     * The message dialog is assigned first, and injectBase then fills the three base fields. Each
     * field gets its own new object, so swapping the two steps would give the same result.
     */
    override fun injectSsidPickerActivity(ssidPickerActivity: SsidPickerActivity) {
        ssidPickerActivity.messageDialog = createMessageDialog()
        injectBase(ssidPickerActivity)
    }

    /** The configuration, CRM, product-edit and Wi-Fi change screens hold only the base's fields. */
    override fun injectConfigurationActivity(configurationActivity: ConfigurationActivity) {
        injectBase(configurationActivity)
    }

    override fun injectConfigurationInstructionActivity(configurationInstructionActivity: ConfigurationInstructionActivity) {
        injectBase(configurationInstructionActivity)
    }

    override fun injectCrmSubmissionActivity(crmSubmissionActivity: CrmSubmissionActivity) {
        injectBase(crmSubmissionActivity)
    }

    override fun injectEditProductActivity(editProductActivity: EditProductActivity) {
        injectBase(editProductActivity)
    }

    override fun injectWiFiSettingsActivity(wiFiSettingsActivity: WiFiSettingsActivity) {
        injectBase(wiFiSettingsActivity)
    }

    /**
     * The permission screen gets the base fields plus a rationale MessageDialog and a snackbar,
     * five fields in all.
     */
    override fun injectVgPermissionActivity(vgPermissionActivity: VgPermissionActivity) {
        vgPermissionActivity.progressDialog = createProgressDialog()
        vgPermissionActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        vgPermissionActivity.userDbRepository = createUserDbRepository()
        vgPermissionActivity.vgDialogRationale = createMessageDialog()
        vgPermissionActivity.vgSnackbar = createSnackbarDialog()
    }

    /**
     * This inject overload is chosen by the HomeActivity parameter type. It sets only the three
     * base fields, written inline, with the same result as calling injectBase.
     */
    override fun inject(homeActivity: HomeActivity) {
        homeActivity.progressDialog = createProgressDialog()
        homeActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        homeActivity.userDbRepository = createUserDbRepository()
    }

    /**
     * The demo dashboards mirror their real counterparts field for field. Here that is the seven
     * fields of injectHeaterDashboardActivity.
     */
    override fun injectDemoHeaterDashboardActivity(demoHeaterDashboardActivity: DemoHeaterDashboardActivity) {
        demoHeaterDashboardActivity.progressDialog = createProgressDialog()
        demoHeaterDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoHeaterDashboardActivity.userDbRepository = createUserDbRepository()
        demoHeaterDashboardActivity.vgSnackbar = createSnackbarDialog()
        demoHeaterDashboardActivity.vgDialog = createMessageDialog()
        demoHeaterDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        demoHeaterDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Seven fields, matching injectBldcDashboardActivity.
     */
    override fun injectDemoBldcFanDashboardActivity(demoBldcFanDashboardActivity: DemoBldcFanDashboardActivity) {
        demoBldcFanDashboardActivity.progressDialog = createProgressDialog()
        demoBldcFanDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoBldcFanDashboardActivity.userDbRepository = createUserDbRepository()
        demoBldcFanDashboardActivity.vgSnackbar = createSnackbarDialog()
        demoBldcFanDashboardActivity.vgDialog = createMessageDialog()
        demoBldcFanDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        demoBldcFanDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Declared without override, so a caller needs an ActivityComponentImpl reference, not an
     * ActivityInjector, to reach it. Its seven fields match the stabilizer dashboard's.
     */
    fun injectDemoStabilizerDashboardActivity(demoStabilizerDashboardActivity: DemoStabilizerDashboardActivity) {
        demoStabilizerDashboardActivity.progressDialog = createProgressDialog()
        demoStabilizerDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoStabilizerDashboardActivity.userDbRepository = createUserDbRepository()
        demoStabilizerDashboardActivity.vgSnackbar = createSnackbarDialog()
        demoStabilizerDashboardActivity.vgDialog = createMessageDialog()
        demoStabilizerDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        demoStabilizerDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Seven fields, matching injectPlugDashboardActivity.
     */
    override fun injectDemoPlugDashboardActivity(demoPlugDashboardActivity: DemoPlugDashboardActivity) {
        demoPlugDashboardActivity.progressDialog = createProgressDialog()
        demoPlugDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoPlugDashboardActivity.userDbRepository = createUserDbRepository()
        demoPlugDashboardActivity.vgSnackbar = createSnackbarDialog()
        demoPlugDashboardActivity.vgDialog = createMessageDialog()
        demoPlugDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        demoPlugDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Seven fields, matching injectTalviZoDashboardActivity.
     */
    override fun injectDemoTalviZoDashboardActivity(demoTalviZoDashboardActivity: DemoTalviZoDashboardActivity) {
        demoTalviZoDashboardActivity.progressDialog = createProgressDialog()
        demoTalviZoDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoTalviZoDashboardActivity.userDbRepository = createUserDbRepository()
        demoTalviZoDashboardActivity.vgSnackbar = createSnackbarDialog()
        demoTalviZoDashboardActivity.vgDialog = createMessageDialog()
        demoTalviZoDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        demoTalviZoDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Seven fields, matching injectPumpDashboardActivity.
     */
    override fun injectDemoPumpDashboardActivity(demoPumpDashboardActivity: DemoPumpDashboardActivity) {
        demoPumpDashboardActivity.progressDialog = createProgressDialog()
        demoPumpDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoPumpDashboardActivity.userDbRepository = createUserDbRepository()
        demoPumpDashboardActivity.vgSnackbar = createSnackbarDialog()
        demoPumpDashboardActivity.vgDialog = createMessageDialog()
        demoPumpDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        demoPumpDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
    }

    /**
     * Mirrors injectInverterDashboardActivity, including the separate solarCleaningDialog, for
     * eight fields in all.
     */
    override fun injectDemoInverterDashboardActivity(demoInverterDashboardActivity: DemoInverterDashboardActivity) {
        demoInverterDashboardActivity.progressDialog = createProgressDialog()
        demoInverterDashboardActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoInverterDashboardActivity.userDbRepository = createUserDbRepository()
        demoInverterDashboardActivity.vgSnackbar = createSnackbarDialog()
        demoInverterDashboardActivity.vgDialog = createMessageDialog()
        demoInverterDashboardActivity.vgOtaUpdateDialog = createMessageDialog()
        demoInverterDashboardActivity.otaDownloadStatusSnackBar = createSnackbarDialog()
        demoInverterDashboardActivity.solarCleaningDialog = createMessageDialog()
    }

    /**
     * inject is overloaded. The parameter type alone selects between this method and the
     * other inject overloads.
     */
    override fun inject(stabilizerAcConfigurationActivity: StabilizerAcConfigurationActivity) {
        stabilizerAcConfigurationActivity.progressDialog = createProgressDialog()
        stabilizerAcConfigurationActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        stabilizerAcConfigurationActivity.userDbRepository = createUserDbRepository()
        stabilizerAcConfigurationActivity.messageDialog = createMessageDialog()
        createSnackbarDialog()
    }

    /**
     * The parameter is the demo home screen, not HomeActivity. The name alone does not show this,
     * so check the parameter type when adding callers.
     */
    override fun injectHome(demoHomeActivity: DemoHomeActivity) {
        demoHomeActivity.progressDialog = createProgressDialog()
        demoHomeActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        demoHomeActivity.userDbRepository = createUserDbRepository()
    }

    /**
     * mNetworkUtils and the web screens' internetService all read networkCheckerProvider. Whether
     * they receive one shared checker is decided by that provider, not here.
     */
    override fun injectVgWifiStateActivity(vgWifiStateActivity: VgWifiStateActivity) {
        vgWifiStateActivity.progressDialog = createProgressDialog()
        vgWifiStateActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        vgWifiStateActivity.userDbRepository = createUserDbRepository()
        vgWifiStateActivity.vgDialog = createMessageDialog()
        vgWifiStateActivity.vgSnackbar = createSnackbarDialog()
        vgWifiStateActivity.mNetworkUtils = appComponent.networkCheckerProvider.get()
    }

    /**
     * The data sync screen gets the three base fields plus one MessageDialog.
     */
    override fun injectDataSyncActivity(dataSyncActivity: DataSyncActivity) {
        dataSyncActivity.progressDialog = createProgressDialog()
        dataSyncActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        dataSyncActivity.userDbRepository = createUserDbRepository()
        dataSyncActivity.vgDialog = createMessageDialog()
    }

    override fun injectWebActivity(webActivity: WebActivity) {
        webActivity.progressDialog = createProgressDialog()
        webActivity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        webActivity.userDbRepository = createUserDbRepository()
        webActivity.internetService = appComponent.networkCheckerProvider.get()
        webActivity.vgSnackbar = createSnackbarDialog()
    }

    override fun injectSplashActivity(splashActivity: SplashActivity) {
        createMessageDialog()
    }

    /**
     * Only the three base fields, through injectBase.
     */
    override fun injectNotificationDetailsActivity(notificationDetailsActivity: NotificationDetailsActivity) {
        injectBase(notificationDetailsActivity)
    }

    /**
     * Only the three base fields, through injectBase.
     */
    override fun injectCalculatorActivity(calculatorActivity: CalculatorActivity) {
        injectBase(calculatorActivity)
    }

    /** The user-assistance and AC filter reminder screens hold no injected fields. */
    override fun injectUserAssistanceActivity() {}

    override fun inject() {}

    /** The three fields every app.base.BaseActivity holds, as the screens above get them. */
    fun injectBase(activity: app.base.BaseActivity) {
        // Each call makes a new progress dialog and a new repository, so two screens injected
        // through this method never share those objects.
        activity.progressDialog = createProgressDialog()
        activity.textToSpeechManager = AppComponent.provideTextToSpeechManager(appComponent)
        activity.userDbRepository = createUserDbRepository()
    }

    /**
     * All lifecycle callbacks have empty bodies, so this component does nothing on any activity
     * state change. Objects it handed out are not released or reset here.
     */
    override fun onSaveState() {}
    override fun onAttach() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onStart() {}
    override fun onCreate() {}
    override fun onRestart() {}

    /**
     * The fragment component builder shares this component's appComponent and retainedComponent
     * and receives this component as its third argument.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilderImpl {
        return FragmentComponentBuilderImpl(appComponent, retainedComponent, self)
    }

    // Keys of the view models the factory may create
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        // The expected size matches the 48 puts below. A new key should raise this count,
        // otherwise the builder only loses its presizing. Keys must be unique, because Guava's
        // build() throws IllegalArgumentException on a duplicate key.
        val builder = ImmutableMap.builderWithExpectedSize<String, Boolean>(48)
        // Every key maps to this same true value, so only which names are present carries meaning.
        val present = true
        // Keys are fully qualified class names held as plain strings. If a view model class is
        // renamed or moved, its string here must change too, because nothing in this method checks
        // the string against a class.
        builder.put("app.dashboard2.AcFilterCleanViewModel", present)
        builder.put("app.dashboard2.BldcFanDashboardViewModel", present)
        builder.put("app.dashboard2.ImaginaDashboardViewModel", present)
        builder.put("app.dashboard2.InverterDashboardViewModel", present)
        builder.put("app.dashboard2.StabilizerDashboardViewModel", present)
        builder.put("app.dashboard2.PlugDashboardViewModel", present)
        builder.put("app.dashboard2.PumpDashboardViewModel", present)
        builder.put("app.dashboard2.TalviZoDashboardViewModel", present)
        builder.put("app.dashboard2.VeranoDashboardViewModel", present)
        builder.put("app.devices2.ProductListLoader", present)
        builder.put("app.devices2.ProductsViewModel", present)
        builder.put("app.viewmodel.AcRemoteConfigurationViewModel", present)
        builder.put("app.viewmodel.AddProductViewModel", present)
        builder.put("app.viewmodel.AddressViewModel", present)
        builder.put("app.viewmodel.BaseUiViewModel", present)
        builder.put("app.viewmodel.BaseViewModel", present)
        builder.put("app.viewmodel.BatteryPanelViewModel", present)
        builder.put("app.viewmodel.ChangePhoneEmailViewModel", present)
        builder.put("app.viewmodel.ConfigurationViewModel", present)
        builder.put("app.viewmodel.ContactInputValidator", present)
        builder.put("app.viewmodel.CrmSubmissionViewModel", present)
        builder.put("app.viewmodel.DataStoreViewModel", present)
        builder.put("app.viewmodel.DataSyncViewModel", present)
        builder.put("app.viewmodel.EmailValidationViewModel", present)
        builder.put("app.viewmodel.FilteredListLoader", present)
        builder.put("app.viewmodel.IrisConfigurationViewModel", present)
        builder.put("app.viewmodel.LoginViewModel", present)
        builder.put("app.viewmodel.MoreViewModel", present)
        builder.put("app.viewmodel.MyProductsViewModel", present)
        builder.put("app.viewmodel.PhaseSelectionViewModel", present)
        builder.put("app.viewmodel.ProductEditViewModel", present)
        builder.put("app.viewmodel.ProfileEditViewModel", present)
        builder.put("app.viewmodel.ProfileSettingsViewModel", present)
        builder.put("app.viewmodel.ProfileViewModel", present)
        builder.put("app.viewmodel.RatingViewModel", present)
        builder.put("app.viewmodel.ReconfigurationViewModel", present)
        builder.put("app.viewmodel.SettingsViewModel", present)
        builder.put("app.viewmodel.SignUpViewModel", present)
        builder.put("app.viewmodel.SocialLoginProfileViewModel", present)
        builder.put("app.viewmodel.SplashViewModel", present)
        builder.put("app.viewmodel.StateHolderViewModel", present)
        builder.put("app.viewmodel.SupportViewModel", present)
        builder.put("app.viewmodel.SyncViewModel", present)
        builder.put("app.viewmodel.UserProfileViewModel", present)
        builder.put("app.viewmodel.WifiConfigurationViewModel", present)
        builder.put("app.viewmodel.WifiDirectConfigurationViewModel", present)
        // Names outside the app packages follow the same rule: the string must match the class's
        // full name exactly.
        builder.put("heater.ui.HeaterDashboardViewModel", present)
        builder.put("demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel", present)
        builder.put("demo.viewmodel.dashboard.DemoHeaterDashboardViewModel", present)
        builder.put("demo.viewmodel.dashboard.DemoInverterDashboardViewModel", present)
        builder.put("demo.viewmodel.dashboard.DemoPlugDashboardViewModel", present)
        builder.put("demo.viewmodel.dashboard.DemoPumpDashboardViewModel", present)
        builder.put("demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel", present)
        builder.put("demo.viewmodel.dashboard.DeviceControlViewModel", present)
        // The result is immutable. The duplicate-key check described above happens at this call,
        // not at each put.
        val keys = builder.build()
        // The factory receives this key map together with a holder built from the same
        // appComponent and retainedComponent that this component holds.
        val keyMap = LazyClassKeyMap.of(keys)
        // A new holder is created on every call of this method, so each factory returned gets its
        // own holder. Both are built from this component's appComponent and retainedComponent.
        val viewModelProviderHolder = ViewModelComponentBuilderImpl(appComponent, retainedComponent)
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyMap, viewModelProviderHolder)
    }

    fun createUserDbRepository(): UserDbRepository {
        // Each call wraps the userDao from appComponent in a new repository object. Screens
        // therefore hold different repositories; whether they share one DAO depends on
        // AppComponent.userDao.
        return UserDbRepository(AppComponent.userDao(appComponent))
    }

    fun createProgressDialog(): VgProgressDialog {
        // Each call returns a new dialog bound to activity. None is cached, which is why a screen
        // with two dialog fields gets two objects.
        return VgProgressDialog(activity)
    }

    fun createMessageDialog(): MessageDialog {
        // A new MessageDialog on every call. Dashboards call this two or three times and receive
        // distinct instances.
        return MessageDialog(activity)
    }

    fun createSnackbarDialog(): SnackbarDialog {
        // A new SnackbarDialog on every call. vgSnackbar and otaDownloadStatusSnackBar on the same
        // screen are separate objects.
        return SnackbarDialog(activity)
    }

    class Constants {
        companion object {
            @JvmField
            val ZERO: Int = 0
        }
    }

    /**
     * Reads component.activity on each get and returns it as T. init wraps it in SingleCheck, so
     * the cast and the checks run only on the first request.
     */
    class ActivityProvider<T>(val component: ActivityComponentImpl) : Provider<T> {
        override fun get(): T {
            var activity: Activity = component.activity
            try {
                // A failed as-cast throws ClassCastException. This is turned into an
                // IllegalStateException that names the activity and keeps the original exception
                // as its cause.
                activity = activity as FragmentActivity
            } catch (e: ClassCastException) {
                throw IllegalStateException("Expected activity to be a FragmentActivity: $activity", e)
            }
            dagger.internal.Preconditions.checkNotNullFromProvides(activity)
            // T is not checked at runtime. init creates this provider with T set to
            // FragmentActivity, which matches the checked cast above.
            @Suppress("UNCHECKED_CAST")
            return activity as T
        }
    }

    /**
     * Static factories that take the component as an explicit argument. Each call returns a new
     * object built from component.activity, so none is cached or shared between screens.
     */
    companion object {
        @JvmStatic
        fun provideTimePickerFragment(component: ActivityComponentImpl): TimePickerFragment {
            val activity = component.activity
            return TimePickerFragment(activity)
        }

        @JvmStatic
        fun provideGridLayoutManager(component: ActivityComponentImpl): GridLayoutManager {
            // The 2 is the span count, giving a two-column grid in the default vertical
            // orientation.
            return GridLayoutManager(component.activity, 2)
        }

        @JvmStatic
        fun provideItemListAdapter(component: ActivityComponentImpl): ItemListAdapter {
            val activity = component.activity
            return ItemListAdapter(activity)
        }

        @JvmStatic
        fun provideSelectionAdapter(component: ActivityComponentImpl): SelectionAdapter {
            val activity = component.activity
            return SelectionAdapter(activity)
        }

        @JvmStatic
        fun provideModeSpeedAdapter(component: ActivityComponentImpl): ModeSpeedAdapter {
            val activity = component.activity
            return ModeSpeedAdapter(activity)
        }
    }
}
