/*
 * Supplies Hilt's view-model factory with one provider per view model, keyed by fully qualified
 * class name. Each provider, when asked, constructs a new view model from objects fetched from
 * AppComponent. These are data-source and repository wrappers built fresh around its services and
 * database DAOs, plus new MutableStateFlow holders whose starting values are chosen per view
 * model. After the map is filled, each provider is wrapped so that an instance that is a
 * BaseDashboardViewModel also gets its user and product-connection repositories through
 * injectDashboardViewModel. The result is returned as a LazyClassKeyMap, and the assisted map is
 * empty.
 */
package app.di

import analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.alert.ConnectionState2
import app.alert.UiAction
import app.connection.SetupState
import app.dashboard2.AcFilterCleanViewModel
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel
import app.dashboard2.ImaginaDashboardViewModel
import app.dashboard2.InverterDashboardViewModel
import app.dashboard2.PlugDashboardViewModel
import app.dashboard2.PumpDashboardViewModel
import app.dashboard2.TalviZoDashboardViewModel
import app.dashboard2.VeranoDashboardViewModel
import app.devices.SettingsState
import app.devices2.ProductListLoader
import app.devices2.ProductsViewModel
import app.fan.imagina.ImaginaDashboardData
import app.inverter.InverterDashboardData
import app.model.mode.BldcDashboardData
import app.plug.PlugDashboardData
import app.pump.PumpDashboardData
import app.repository.ConfigurationServiceHolder
import app.repository.MyProductServiceHolder
import app.repository.NousRepository
import app.repository.OnboardingDataSource
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.repository.RatingServiceHolder
import app.repository.S3UploadRepository
import app.repository.SupportRepository
import app.repository.UserRepository
import app.repository.VeranoDataSource
import app.repository.WeatherForecastDataSource
import app.state.ActionState
import app.state.AddressState2
import app.state.ApiErrorState
import app.state.ConfigurationState
import app.state.DeleteProductState
import app.state.EmailState
import app.state.FormValidationState
import app.state.LoadState
import app.state.LocationState
import app.state.LoginState
import app.state.MyProductsState
import app.state.OtaUpdateState
import app.state.OtpState
import app.state.AccountFormState
import app.state.PasswordState
import app.state.ProfileState
import app.state.ProfileState2
import app.state.ProgressState
import app.state.ScanEvent
import app.state.ScanStatus
import app.state.ScreenState
import app.state.SharedUsersState
import app.state.SimpleState
import app.state.SupportState
import app.state.SyncState
import app.state.UiState
import app.state.UpdateState
import app.state.ViewEvent
import app.state2.BluetoothState
import app.state2.ManufactureState
import app.state2.ProcessStep
import app.ui.error.EnquireResult
import app.ui.error.StateListResult
import app.ui.state.DeviceEvent
import app.ui.state.PasswordValidation
import app.ui.state.SetupStep
import app.verano.model.VeranoDashboardData
import app.viewmodel.AcRemoteConfigurationViewModel
import app.viewmodel.AddProductViewModel
import app.viewmodel.AddressViewModel
import app.viewmodel.BaseUiViewModel
import app.viewmodel.BaseViewModel
import app.viewmodel.BatteryPanelViewModel
import app.viewmodel.ChangePhoneEmailViewModel
import app.viewmodel.ConfigurationViewModel
import app.viewmodel.ContactInputValidator
import app.viewmodel.CrmSubmissionViewModel
import app.viewmodel.DataStoreViewModel
import app.viewmodel.DataSyncViewModel
import app.viewmodel.EmailValidationViewModel
import app.viewmodel.FilteredListLoader
import app.viewmodel.IrisConfigurationViewModel
import app.viewmodel.LoginViewModel
import app.viewmodel.MoreViewModel
import app.viewmodel.MyProductsViewModel
import app.viewmodel.PhaseSelectionViewModel
import app.viewmodel.ProductEditViewModel
import app.viewmodel.ProfileEditViewModel
import app.viewmodel.ProfileSettingsViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.RatingViewModel
import app.viewmodel.ReconfigurationViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.SignUpViewModel
import app.viewmodel.SocialLoginProfileViewModel
import app.viewmodel.SplashViewModel
import app.viewmodel.StateHolderViewModel
import app.viewmodel.SupportViewModel
import app.viewmodel.SyncViewModel
import app.viewmodel.UserProfileViewModel
import app.viewmodel.WifiConfigurationViewModel
import app.viewmodel.WifiDirectConfigurationViewModel
import com.google.android.gms.location.LocationServices
import dagger.internal.LazyClassKeyMap
import app.alert.ScanPhase
import app.alert.ScanState
import app.dashboard.IrisDashboardData
import app.geofence.GeofenceDbRepository
import heater.ui.HeaterDashboardViewModel
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel
import demo.viewmodel.dashboard.DeviceControlViewModel
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import repository.ProductConnectionDbRepository
import repository.local.BatteryDbRepository
import repository.local.ConfigurationDbRepository
import repository.local.ImaginaDbRepository
import repository.local.PanelDbRepository
import repository.local.ProductDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import stabilizer2.CustomRemoteData
import stabilizer2.RemoteData
import stabilizer2.StabilizerDashboardData
import status.ConnectionMode
import status.ConnectionStatus
import talvizo.DashboardData

/**
 * The view-model component: one per view model, built by [ViewModelComponentBuilderImpl]. Its map gives, for
 * each view model named in ActivityComponentImpl's key map, how it is created from [AppComponent]:
 * the repositories and services of the app component and a new state holder each time.
 */
class ViewModelComponentImpl(
    val appComponent: AppComponent,
    val savedStateHandle: SavedStateHandle?
) : ViewModelComponentBase() {

    /**
     * Each call builds a new map, and nothing is constructed until a provider's get() runs. Lookup
     * example: a request for LoginViewModel's class is matched by the name
     * "app.viewmodel.LoginViewModel" to its entry below, whose provider by then is the wrapper
     * installed by the loop at the end.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> {
        // Keys are plain strings in insertion order. A Class lookup succeeds only when its
        // getName() equals the key exactly, so a renamed or moved view model needs its key string
        // changed as well. 54 distinct keys are put, so no later put replaces an earlier entry.
        val map = LinkedHashMap<String, Provider<ViewModel>>()
        // Each lambda runs again on every get(): a new NousRepository around the Nous service and
        // three new state flows, plus gson, apiUtil and resources from the component. DeviceState
        // is written with its package because app.state and app.alerts both declare a type of that
        // name.
        map.put("app.dashboard2.AcFilterCleanViewModel", Provider<ViewModel> {
            AcFilterCleanViewModel(
                repository = NousRepository(appComponent.nousServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                // not yet connected: the reminder screen's collectors start the cloud link on Disconnected (Idle is loaded)
                acFilterState = MutableStateFlow(BluetoothState.Disconnected),
                communicationState = MutableStateFlow(app.state.DeviceState.Disconnected),
                gson = appComponent.gsonProvider.get(),
                infoState = MutableStateFlow(StabilizerDashboardData()),
                resources = appComponent.getResources()
            )
        })
        // Sixteen named arguments, so their order here need not follow the constructor's.
        // BluetoothScanState and WarningState carry their packages because app.connection, status
        // and app.alert declare types with the same simple names, used by other entries in this
        // map.
        map.put("app.dashboard2.BldcFanDashboardViewModel", Provider<ViewModel> {
            BldcFanDashboardViewModel(
                connectionState = MutableStateFlow(SetupStep.Start),
                commandState = MutableStateFlow(app.state.DeviceState.Connected),
                // no scan until the Bluetooth card's permission is granted (DispatchListener kind 7 posts ScanIdle)
                uiState = MutableStateFlow(app.ui.state.BluetoothScanState.ScanCancelled),
                configState = MutableStateFlow(BldcDashboardData()),
                apiUtil = appComponent.apiUtilProvider.get(),
                // at rest: the schedule editors take Initial for a save that ended
                ruleState = MutableStateFlow(LoadState.Complete),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                gson = appComponent.gsonProvider.get(),
                tabState = MutableStateFlow(app.ui.state.WarningState.NoWarning),
                resourcesRef = appComponent.getResources(),
                productRepository = ProductDataSource(appComponent.productServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                otaUpdateState = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                otaUpdateRepository = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                sessionState = MutableStateFlow(SimpleState.PermissionRequested),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository()
            )
        })
        // Uses imaginaDatabaseProvider, a database provider separate from the databaseProvider
        // used elsewhere. It is asked twice, first for deviceDao and then for groupDao, and the
        // repository takes them positionally in that order. This entry passes no apiUtil, gson or
        // remote service.
        map.put("app.dashboard2.ImaginaDashboardViewModel", Provider<ViewModel> {
            ImaginaDashboardViewModel(
                passwordState = MutableStateFlow(PasswordValidation.Idle),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                communicationState = MutableStateFlow(DeviceEvent.Idle),
                bluetoothState = MutableStateFlow(SettingsState.Idle),
                dashboardState = MutableStateFlow(ImaginaDashboardData()),
                deviceRepository = ImaginaDbRepository(appComponent.imaginaDatabaseProvider.get().deviceDao(), appComponent.imaginaDatabaseProvider.get().groupDao())
            )
        })
        // Takes a new Analytics instance per view model rather than one from AppComponent, and a
        // WeatherForecastDataSource around the weather-forecast service. DeviceState,
        // ConnectionState and AlertState come from app.alerts here, while infoStateFlow uses
        // app.state.DeviceState. The two DeviceState types are distinct, so the explicit packages
        // decide each flow's element type.
        map.put("app.dashboard2.InverterDashboardViewModel", Provider<ViewModel> {
            InverterDashboardViewModel(
                tabStateFlow = MutableStateFlow(app.alerts.DeviceState.Loading),
                infoStateFlow = MutableStateFlow(app.state.DeviceState.Connected),
                weatherForecastRepository = WeatherForecastDataSource(appComponent.weatherForecastServiceProvider.get()),
                configRepository = ProductDataSource(appComponent.productServiceProvider.get()),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                gson = appComponent.gsonProvider.get(),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                // Disconnected until the device answers: each channel's start sets it again (no change), and the status tab
                // offers the connectivity choice only when a channel is lost
                connectionState = MutableStateFlow(app.alerts.ConnectionState.Disconnected),
                forecastState = MutableStateFlow(UiState.Idle),
                uiState = MutableStateFlow(InverterDashboardData()),
                analytics = Analytics(),
                alertState = MutableStateFlow(app.alerts.AlertState.NoAlert),
                otaUpdateState = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                otaUpdateRepository = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                resources = appComponent.getResources(),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository()
            )
        })
        // The class is named with its package because it is not imported. geofenceRepository is
        // assigned in apply after the constructor returns, so code run during construction runs
        // before it is set. The final loop's injectDashboardViewModel call, if the instance is a
        // BaseDashboardViewModel, comes after that apply block.
        map.put("app.dashboard2.StabilizerDashboardViewModel", Provider<ViewModel> {
            app.dashboard2.StabilizerDashboardViewModel(
                tabStateFlow = MutableStateFlow(app.state2.SessionState.Suspended),
                deviceStateFlow = MutableStateFlow(app.state.DeviceState.Connected),
                // not yet loaded: the dashboard takes Idle for the device's data arrived (the mask lifts on it)
                uiStateFlow = MutableStateFlow(BluetoothState.Disconnected),
                dashboardData = MutableStateFlow(StabilizerDashboardData()),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                // at rest: the schedule editor takes Initial for a save that ended
                pageStateFlow = MutableStateFlow(LoadState.Complete),
                gson = appComponent.gsonProvider.get(),
                productDataSource = ProductDataSource(appComponent.productServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                errorDialogStateFlow = MutableStateFlow(app.state2.ErrorDialogState.NoError),
                appResources = appComponent.getResources(),
                otaUpdateStateFlow = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                otaUpdateDataSource = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                updateStateFlow = MutableStateFlow(UpdateState.Available)
            )
                .apply { geofenceRepository = GeofenceDbRepository(appComponent.databaseProvider.get().geofenceDao()) }
        })
        // Fifteen named arguments, with new ProductDataSource and OtaUpdateDataSource wrappers
        // around productServiceProvider and otaUpdateServiceProvider on each get(). AlertState
        // here is app.connection's, distinct from the app.alerts one the inverter uses and the
        // app.alert one the Verano dashboard uses.
        map.put("app.dashboard2.PlugDashboardViewModel", Provider<ViewModel> {
            PlugDashboardViewModel(
                connectionState = MutableStateFlow(SetupState.Loading),
                sessionState = MutableStateFlow(app.state.DeviceState.Connected),
                uiState = MutableStateFlow(app.connection.BluetoothScanState.Idle),
                dashboardState = MutableStateFlow(PlugDashboardData()),
                // Complete: the create screen takes Initial for "created" (CreateScheduleDelayCoroutine sets it when a schedule is sent)
                scheduleState = MutableStateFlow(LoadState.Complete),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                gson = appComponent.gsonProvider.get(),
                configureProductUseCase = ProductDataSource(appComponent.productServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                alertState = MutableStateFlow(app.connection.AlertState.NoAlert),
                resources = appComponent.getResources(),
                infoState = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                deviceRepository = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                configureState = MutableStateFlow(UpdateState.Available)
            )
        })
        // ConnectionStatus and ConnectionMode come from the status package, as does the
        // WarningState given to alertState, which is why that one is qualified. Unlike the plug
        // and BLDC fan entries, this one passes no ProductDataSource and no
        // myProductsDbRepository.
        map.put("app.dashboard2.PumpDashboardViewModel", Provider<ViewModel> {
            PumpDashboardViewModel(
                connectionState = MutableStateFlow(ConnectionStatus.Ble),
                deviceState = MutableStateFlow(app.state.DeviceState.Connected),
                // Connecting (as each channel's start sets it) until a card is picked: the Bluetooth card's Initializing starts the scan
                uiState = MutableStateFlow(ConnectionMode.Connecting),
                dashboardState = MutableStateFlow(PumpDashboardData()),
                // Complete: the create screen takes Initial for "created" (CreateScheduleCoroutine2 sets it when a schedule is sent)
                connectionStatus = MutableStateFlow(LoadState.Complete),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                apiUtil = appComponent.apiUtilProvider.get(),
                gson = appComponent.gsonProvider.get(),
                alertState = MutableStateFlow(status.WarningState.NoWarning),
                resources = appComponent.getResources(),
                otaState = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                otaUpdateRepository = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get())
            )
        })
        // Built from a TalviZoDbRepository over the main database's talviZoDao, together with
        // product, OTA and Nous wrappers. Only one state flow is created, holding a default
        // DashboardData from the talvizo package.
        map.put("app.dashboard2.TalviZoDashboardViewModel", Provider<ViewModel> {
            TalviZoDashboardViewModel(
                dashboardStateFlow = MutableStateFlow(DashboardData()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                talviZoDbRepository = TalviZoDbRepository(appComponent.databaseProvider.get().talviZoDao()),
                productDataSource = ProductDataSource(appComponent.productServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                otaUpdateDataSource = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                resources = appComponent.getResources(),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                gson = appComponent.gsonProvider.get()
            )
        })
        // Uses its own VeranoDataSource over veranoServiceProvider instead of NousRepository, and
        // receives no dataStoreRepository, OTA or product wrappers. Its LoadState flow starts
        // Initial, whereas the fan, plug and pump dashboards start theirs at Complete.
        map.put("app.dashboard2.VeranoDashboardViewModel", Provider<ViewModel> {
            VeranoDashboardViewModel(
                connectionState = MutableStateFlow(UiAction.Refresh),
                modeState = MutableStateFlow(app.state.DeviceState.Connected),
                statusState = MutableStateFlow(ConnectionState2.Idle),
                dashboardState = MutableStateFlow(VeranoDashboardData()),
                apiUtil = appComponent.apiUtilProvider.get(),
                tabState = MutableStateFlow(LoadState.Initial),
                screenState = MutableStateFlow(SimpleState.PermissionRequested),
                gson = appComponent.gsonProvider.get(),
                repository = VeranoDataSource(appComponent.veranoServiceProvider.get()),
                alertState = MutableStateFlow(app.alert.AlertState.Normal),
                resources = appComponent.getResources()
            )
        })
        // Needs only the address repository over addressDao and the products repository from
        // provideMyProductsDbRepository. FilteredListLoader below is built from exactly the same
        // two.
        map.put("app.devices2.ProductListLoader", Provider<ViewModel> {
            ProductListLoader(
                userAddressDbRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository()
            )
        })
        // Takes the same thirteen arguments, under the same names and with the same values, as the
        // BaseViewModel entry. The two lists are written out separately, so editing one leaves the
        // other as it was. showAlertMessage starts false.
        map.put("app.devices2.ProductsViewModel", Provider<ViewModel> {
            ProductsViewModel(
                apiUtil = appComponent.apiUtilProvider.get(),
                myProductServiceHolder = MyProductServiceHolder(appComponent.myProductServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                internetService = appComponent.networkCheckerProvider.get(),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                productDbRepository = ProductDbRepository(appComponent.databaseProvider.get().productCategoryDao()),
                batteryDbRepository = BatteryDbRepository(appComponent.databaseProvider.get().batteryDao()),
                panelDbRepository = PanelDbRepository(appComponent.databaseProvider.get().panelDao()),
                userDbRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                userRepository = UserRepository(appComponent.userServiceProvider.get()),
                talviZoDbRepository = TalviZoDbRepository(appComponent.databaseProvider.get().talviZoDao()),
                showAlertMessage = MutableStateFlow(false),
                userAddressDbRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao())
            )
        })
        // Receives three data-holder flows, RemoteData, CustomRemoteData and
        // StabilizerDashboardData, each starting as a default-constructed instance. A StateFlow
        // drops a set whose value equals the current one by equals(), so a later set to an equal
        // instance emits nothing to collectors.
        map.put("app.viewmodel.AcRemoteConfigurationViewModel", Provider<ViewModel> {
            AcRemoteConfigurationViewModel(
                remoteApi = NousRepository(appComponent.nousServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                communicationState = MutableStateFlow(ManufactureState.Initial),
                actionState = MutableStateFlow(ProcessStep.Stopped), // Idle would send the custom remote screen home at its open
                // not yet linked: the screen's start chain raises Disconnected to Connected, then starts the cloud link
                resultState = MutableStateFlow(BluetoothState.Disconnected),
                subscribeState = MutableStateFlow(app.state.DeviceState.Connected),
                gson = appComponent.gsonProvider.get(),
                nousState = MutableStateFlow(RemoteData()),
                acStatus = MutableStateFlow(CustomRemoteData()),
                remoteState = MutableStateFlow(StabilizerDashboardData()),
                resources = appComponent.getResources()
            )
        })
        // The location client is a constructor argument here, while the address, Iris and Wi-Fi
        // Direct entries assign theirs after construction; each follows its own class's
        // declaration. ConfigurationDbRepository takes eleven DAOs positionally, from
        // panelBrandDao through timeZoneDao, each from its own databaseProvider.get() call, and
        // their order must match the repository's parameters.
        map.put("app.viewmodel.AddProductViewModel", Provider<ViewModel> {
            AddProductViewModel(
                productRepository = ProductDataSource(appComponent.productServiceProvider.get()),
                uiState = MutableStateFlow(ScanEvent.Idle),
                apiUtil = appComponent.apiUtilProvider.get(),
                productDbRepository = ProductDbRepository(appComponent.databaseProvider.get().productCategoryDao()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                resources = appComponent.getResources(),
                sessionStore = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                s3UploadRepository = S3UploadRepository(appComponent.s3UploadServiceProvider.get()),
                gson = appComponent.gsonProvider.get(),
                locationClient = LocationServices.getFusedLocationProviderClient(appComponent.contextModule.applicationContext),
                configurationRepository = SupportRepository(appComponent.supportServiceProvider.get())
            )
        })
        // Both dataStoreRepository and preferences get a result of provideDataStoreRepository,
        // from two separate calls; whether those are one object depends on that provider. The
        // AddressState2 flow starts AddressDeleted, and the configuration repository is the
        // eleven-DAO one.
        map.put("app.viewmodel.AddressViewModel", Provider<ViewModel> {
            AddressViewModel(
                profileRepository = UserRepository(appComponent.userServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                userAddressDbRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                resources = appComponent.getResources(),
                addressRepository = ConfigurationServiceHolder(appComponent.configurationServiceProvider.get()),
                state = MutableStateFlow(AddressState2.AddressDeleted),
                preferences = AppComponent.provideDataStoreRepository(appComponent),
                appSettings = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao())
            ).apply {
                // Assigned in apply, after the constructor returns and before the map's wrapper
                // runs, so constructor code runs before this field is set. The client is created
                // from the application context, not from an activity.
                locationClient = LocationServices.getFusedLocationProviderClient(appComponent.contextModule.applicationContext)
                // The one-argument Geocoder constructor uses the default locale for its results,
                // and again takes the application context.
                geocoder = android.location.Geocoder(appComponent.contextModule.applicationContext)
            }
        })
        // Holds only the user repository and a view-event flow that starts ViewOpened. The
        // parameter is named _viewEvent, and a named argument must use that exact spelling.
        map.put("app.viewmodel.BaseUiViewModel", Provider<ViewModel> {
            BaseUiViewModel(
                repository = UserDbRepository(AppComponent.userDao(appComponent)),
                _viewEvent = MutableStateFlow(ViewEvent.ViewOpened)
            )
        })
        // Thirteen named arguments, the same list as the ProductsViewModel entry. Each repository
        // is a new wrapper around a DAO from databaseProvider or a service from its provider. The
        // user DAO instead comes from AppComponent.userDao, called on AppComponent's type with the
        // component passed in.
        map.put("app.viewmodel.BaseViewModel", Provider<ViewModel> {
            BaseViewModel(
                apiUtil = appComponent.apiUtilProvider.get(),
                myProductServiceHolder = MyProductServiceHolder(appComponent.myProductServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                internetService = appComponent.networkCheckerProvider.get(),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                productDbRepository = ProductDbRepository(appComponent.databaseProvider.get().productCategoryDao()),
                batteryDbRepository = BatteryDbRepository(appComponent.databaseProvider.get().batteryDao()),
                panelDbRepository = PanelDbRepository(appComponent.databaseProvider.get().panelDao()),
                userDbRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                userRepository = UserRepository(appComponent.userServiceProvider.get()),
                talviZoDbRepository = TalviZoDbRepository(appComponent.databaseProvider.get().talviZoDao()),
                showAlertMessage = MutableStateFlow(false),
                userAddressDbRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao())
            )
        })
        // Only local data goes in: battery and panel repositories over their DAOs and the
        // eleven-DAO configuration repository. No apiUtil, remote service or state flow is passed.
        map.put("app.viewmodel.BatteryPanelViewModel", Provider<ViewModel> {
            BatteryPanelViewModel(
                repository = BatteryDbRepository(appComponent.databaseProvider.get().batteryDao()),
                brandRepository = PanelDbRepository(appComponent.databaseProvider.get().panelDao()),
                configurationDbRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao())
            )
        })
        // errorState starts at OtpState.Completed. A StateFlow always holds a value, so a
        // collector receives Completed as soon as it subscribes, before anything is set.
        map.put("app.viewmodel.ChangePhoneEmailViewModel", Provider<ViewModel> {
            ChangePhoneEmailViewModel(
                authRepository = UserRepository(appComponent.userServiceProvider.get()),
                preferencesRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                apiUtil = appComponent.apiUtilProvider.get(),
                errorState = MutableStateFlow(OtpState.Completed),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
            )
        })
        // Same three inputs as CrmSubmissionViewModel and DataStoreViewModel: a MyProductsState
        // flow at MyProductsIdle, the products repository and the data-store repository.
        map.put("app.viewmodel.ConfigurationViewModel", Provider<ViewModel> {
            ConfigurationViewModel(
                productState = MutableStateFlow(MyProductsState.MyProductsIdle),
                userRepository = appComponent.provideMyProductsDbRepository(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
            )
        })
        // Works against the remote products service through MyProductServiceHolder, with a
        // SharedUsersState flow starting at SharedUsersIdle. It receives no local repository.
        map.put("app.viewmodel.ContactInputValidator", Provider<ViewModel> {
            ContactInputValidator(
                repository = MyProductServiceHolder(appComponent.myProductServiceProvider.get()),
                uiState = MutableStateFlow(SharedUsersState.SharedUsersIdle),
                apiUtil = appComponent.apiUtilProvider.get()
            )
        })
        // Built exactly like the ConfigurationViewModel entry, only under the parameter names
        // state and repository.
        map.put("app.viewmodel.CrmSubmissionViewModel", Provider<ViewModel> {
            CrmSubmissionViewModel(
                state = MutableStateFlow(MyProductsState.MyProductsIdle),
                repository = appComponent.provideMyProductsDbRepository(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
            )
        })
        // The third entry with those same three inputs; its parameter names are uiState and
        // repository.
        map.put("app.viewmodel.DataStoreViewModel", Provider<ViewModel> {
            DataStoreViewModel(
                uiState = MutableStateFlow(MyProductsState.MyProductsIdle),
                repository = appComponent.provideMyProductsDbRepository(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
            )
        })
        // Receives four remote sources (the product, configuration, user and solar-calculator
        // services) and four local repositories (product categories, configuration, addresses and
        // users). Its flow starts at Syncing, so a later set to Syncing emits nothing new; the
        // first change a collector sees is to another SyncState.
        map.put("app.viewmodel.DataSyncViewModel", Provider<ViewModel> {
            DataSyncViewModel(
                uiState = MutableStateFlow(SyncState.Syncing),
                syncUseCase = ProductDataSource(appComponent.productServiceProvider.get()),
                productRepository = ProductDbRepository(appComponent.databaseProvider.get().productCategoryDao()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                stateUseCase = ConfigurationServiceHolder(appComponent.configurationServiceProvider.get()),
                syncRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                settingsUseCase = UserRepository(appComponent.userServiceProvider.get()),
                addressRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                userRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                authClient = appComponent.solarCalculatorServiceProvider.get(),
                apiUtil = appComponent.apiUtilProvider.get()
            )
        })
        // Built only from the onboarding data source, apiUtil and an EmailState flow that starts
        // at EmailCheckRequested.
        map.put("app.viewmodel.EmailValidationViewModel", Provider<ViewModel> {
            EmailValidationViewModel(
                repository = OnboardingDataSource(appComponent.onboardingServiceProvider.get()),
                emailState = MutableStateFlow(EmailState.EmailCheckRequested),
                apiUtil = appComponent.apiUtilProvider.get()
            )
        })
        // Same two arguments as the ProductListLoader entry, under the same names.
        map.put("app.viewmodel.FilteredListLoader", Provider<ViewModel> {
            FilteredListLoader(
                userAddressDbRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository()
            )
        })
        // Reads product connections through productConnectionDao and uses ProductDataSource for
        // the product service. Its locationClient is assigned afterwards in apply.
        map.put("app.viewmodel.IrisConfigurationViewModel", Provider<ViewModel> {
            IrisConfigurationViewModel(
                productConnectionDbRepository = ProductConnectionDbRepository(appComponent.databaseProvider.get().productConnectionDao()),
                gson = appComponent.gsonProvider.get(),
                apiUtil = appComponent.apiUtilProvider.get(),
                repository = ProductDataSource(appComponent.productServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
            ).apply {
                // A separate getFusedLocationProviderClient call from the address and Wi-Fi Direct
                // entries, also made with the application context.
                locationClient = LocationServices.getFusedLocationProviderClient(appComponent.contextModule.applicationContext)
            }
        })
        // Takes most of the local repositories: users, addresses, products, panels, batteries,
        // TalviZo and product connections. It also takes the raw geofenceDao rather than a
        // GeofenceDbRepository. LoginState starts at LoginIdle, and the parameter is named _state,
        // so the named argument must keep that spelling.
        map.put("app.viewmodel.LoginViewModel", Provider<ViewModel> {
            LoginViewModel(
                authRepo = OnboardingDataSource(appComponent.onboardingServiceProvider.get()),
                _state = MutableStateFlow(LoginState.LoginIdle),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                addressRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                userDbRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                geofenceDao = appComponent.databaseProvider.get().geofenceDao(),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                panelDbRepository = PanelDbRepository(appComponent.databaseProvider.get().panelDao()),
                batteryDbRepository = BatteryDbRepository(appComponent.databaseProvider.get().batteryDao()),
                talviZoDbRepository = TalviZoDbRepository(appComponent.databaseProvider.get().talviZoDao()),
                userRepository = UserRepository(appComponent.userServiceProvider.get()),
                productConnectionDbRepository = ProductConnectionDbRepository(appComponent.databaseProvider.get().productConnectionDao())
            )
        })
        // Same inputs as the ProfileViewModel entry: a user repository and an ActionState flow at
        // ActionIdle.
        map.put("app.viewmodel.MoreViewModel", Provider<ViewModel> {
            MoreViewModel(
                repository = UserDbRepository(AppComponent.userDao(appComponent)),
                state = MutableStateFlow(ActionState.ActionIdle)
            )
        })
        // The same thirteen sources as BaseViewModel under different parameter names. The one
        // difference is the last flow: a MyProductsState starting at MyProductsSelected replaces
        // the boolean alert flow.
        map.put("app.viewmodel.MyProductsViewModel", Provider<ViewModel> {
            MyProductsViewModel(
                apiUtil = appComponent.apiUtilProvider.get(),
                remoteRepository = MyProductServiceHolder(appComponent.myProductServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                internetService = appComponent.networkCheckerProvider.get(),
                dbRepository = appComponent.provideMyProductsDbRepository(),
                cacheRepository = ProductDbRepository(appComponent.databaseProvider.get().productCategoryDao()),
                batteryRepository = BatteryDbRepository(appComponent.databaseProvider.get().batteryDao()),
                panelRepository = PanelDbRepository(appComponent.databaseProvider.get().panelDao()),
                userRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                configRepository = UserRepository(appComponent.userServiceProvider.get()),
                talviZoRepository = TalviZoDbRepository(appComponent.databaseProvider.get().talviZoDao()),
                stateFlow = MutableStateFlow(MyProductsState.MyProductsSelected),
                addressRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao())
            )
        })
        // The solar-calculator service is passed unwrapped, as in DataSyncViewModel. Its two flows
        // start at StateListResult.EmptyState and EnquireResult.Success, both from app.ui.error.
        map.put("app.viewmodel.PhaseSelectionViewModel", Provider<ViewModel> {
            PhaseSelectionViewModel(
                repository = appComponent.solarCalculatorServiceProvider.get(),
                apiUtil = appComponent.apiUtilProvider.get(),
                uiState = MutableStateFlow(StateListResult.EmptyState),
                uiEvents = MutableStateFlow(EnquireResult.Success),
                configurationDbRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao())
            )
        })
        // uiState starts at ScanEvent.Idle, the same starting value as AddProductViewModel's flow.
        // Each view model gets its own MutableStateFlow, so a value set on one is never seen by
        // the other.
        map.put("app.viewmodel.ProductEditViewModel", Provider<ViewModel> {
            ProductEditViewModel(
                uiState = MutableStateFlow(ScanEvent.Idle),
                productRepository = ProductDataSource(appComponent.productServiceProvider.get()),
                configurationRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                apiUtil = appComponent.apiUtilProvider.get(),
                resources = appComponent.getResources(),
                gson = appComponent.gsonProvider.get(),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                assetRepository = BatteryDbRepository(appComponent.databaseProvider.get().batteryDao())
            )
        })
        // state starts at CountryListLoading. It receives a new S3UploadRepository around the S3
        // upload service, as AddProductViewModel does, plus the eleven-DAO configuration
        // repository.
        map.put("app.viewmodel.ProfileEditViewModel", Provider<ViewModel> {
            ProfileEditViewModel(
                repository = UserDbRepository(AppComponent.userDao(appComponent)),
                state = MutableStateFlow(ProfileState.CountryListLoading),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                configRepository = UserRepository(appComponent.userServiceProvider.get()),
                s3UploadRepository = S3UploadRepository(appComponent.s3UploadServiceProvider.get()),
                sessionManager = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                resources = appComponent.getResources()
            )
        })
        // Receives the same set of local repositories as LoginViewModel, including the raw
        // geofenceDao, and the same two remote sources, plus resources. uiState starts at
        // ApiErrorIdle.
        map.put("app.viewmodel.ProfileSettingsViewModel", Provider<ViewModel> {
            ProfileSettingsViewModel(
                onboardingDataSource = OnboardingDataSource(appComponent.onboardingServiceProvider.get()),
                userRepository = UserRepository(appComponent.userServiceProvider.get()),
                uiState = MutableStateFlow(ApiErrorState.ApiErrorIdle),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                userAddressDbRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                userDbRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                resources = appComponent.getResources(),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                geofenceDao = appComponent.databaseProvider.get().geofenceDao(),
                panelDbRepository = PanelDbRepository(appComponent.databaseProvider.get().panelDao()),
                batteryDbRepository = BatteryDbRepository(appComponent.databaseProvider.get().batteryDao()),
                talviZoDbRepository = TalviZoDbRepository(appComponent.databaseProvider.get().talviZoDao()),
                productConnectionDbRepository = ProductConnectionDbRepository(appComponent.databaseProvider.get().productConnectionDao())
            )
        })
        // Same two inputs as MoreViewModel, though each of the two view models gets its own
        // ActionState flow.
        map.put("app.viewmodel.ProfileViewModel", Provider<ViewModel> {
            ProfileViewModel(
                repository = UserDbRepository(AppComponent.userDao(appComponent)),
                state = MutableStateFlow(ActionState.ActionIdle)
            )
        })
        // Gets a RatingServiceHolder around the rating service and a ScreenState flow starting at
        // ScreenHidden.
        map.put("app.viewmodel.RatingViewModel", Provider<ViewModel> {
            RatingViewModel(
                apiUtil = appComponent.apiUtilProvider.get(),
                ratingServiceHolder = RatingServiceHolder(appComponent.ratingServiceProvider.get()),
                userRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                mutableState = MutableStateFlow(ScreenState.ScreenHidden)
            )
        })
        // Takes only the products repository and resources; no state flow is passed in.
        map.put("app.viewmodel.ReconfigurationViewModel", Provider<ViewModel> {
            ReconfigurationViewModel(
                repository = appComponent.provideMyProductsDbRepository(),
                resources = appComponent.getResources()
            )
        })
        // Reaches the remote user service through UserRepository and local user data through
        // UserDbRepository, and receives the network checker as internetService.
        map.put("app.viewmodel.SettingsViewModel", Provider<ViewModel> {
            SettingsViewModel(
                apiUtil = appComponent.apiUtilProvider.get(),
                repository = UserRepository(appComponent.userServiceProvider.get()),
                settingsRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                internetService = appComponent.networkCheckerProvider.get(),
                resources = appComponent.getResources()
            )
        })
        // The FormValidationState flow starts at Idle. The onboarding data source goes in as
        // countryRepository, and the configuration repository is the eleven-DAO one.
        map.put("app.viewmodel.SignUpViewModel", Provider<ViewModel> {
            SignUpViewModel(
                countryRepository = OnboardingDataSource(appComponent.onboardingServiceProvider.get()),
                state = MutableStateFlow(FormValidationState.Idle),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                preferencesRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                resources = appComponent.getResources()
            )
        })
        // Combines the onboarding, user and configuration sources with the local user, address and
        // products repositories and the raw geofenceDao.
        map.put("app.viewmodel.SocialLoginProfileViewModel", Provider<ViewModel> {
            SocialLoginProfileViewModel(
                // Complete (changes nothing) until the countries are read: their fetch sets Idle, which fills the form from them
                uiState = MutableStateFlow(AccountFormState.Complete),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                configurationDbRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                userDbRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                userRepository = UserRepository(appComponent.userServiceProvider.get()),
                resources = appComponent.getResources(),
                onboardingDataSource = OnboardingDataSource(appComponent.onboardingServiceProvider.get()),
                userAddressDbRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                geofenceDao = appComponent.databaseProvider.get().geofenceDao()
            )
        })
        // viewState starts at ScanStatus.Unknown. It receives the configuration service holder and
        // the eleven-DAO configuration repository, along with the network checker.
        map.put("app.viewmodel.SplashViewModel", Provider<ViewModel> {
            SplashViewModel(
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                viewState = MutableStateFlow(ScanStatus.Unknown),
                profileRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                apiRepository = ConfigurationServiceHolder(appComponent.configurationServiceProvider.get()),
                settingsRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                internetService = appComponent.networkCheckerProvider.get(),
                apiUtil = appComponent.apiUtilProvider.get()
            )
        })
        // The only input is a LocationState flow starting at LocationFetchStarted; no repository
        // or service is passed.
        map.put("app.viewmodel.StateHolderViewModel", Provider<ViewModel> {
            StateHolderViewModel(
                mutableState = MutableStateFlow(LocationState.LocationFetchStarted)
            )
        })
        // Receives productCategoryDao directly, where other entries wrap it in
        // ProductDbRepository. SupportState starts at Fetching.
        map.put("app.viewmodel.SupportViewModel", Provider<ViewModel> {
            SupportViewModel(
                repository = SupportRepository(appComponent.supportServiceProvider.get()),
                categoryDao = appComponent.databaseProvider.get().productCategoryDao(),
                tabRepository = appComponent.provideMyProductsDbRepository(),
                apiUtil = appComponent.apiUtilProvider.get(),
                gson = appComponent.gsonProvider.get(),
                resources = appComponent.getResources(),
                uiState = MutableStateFlow(SupportState.Fetching)
            )
        })
        // Mixes the main database, through the products repository, with the separate Imagina
        // database's device and group DAOs. DeleteProductState starts at DeleteProductIdle.
        map.put("app.viewmodel.SyncViewModel", Provider<ViewModel> {
            SyncViewModel(
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                settingsRepository = appComponent.provideMyProductsDbRepository(),
                networkRepository = MyProductServiceHolder(appComponent.myProductServiceProvider.get()),
                state = MutableStateFlow(DeleteProductState.DeleteProductIdle),
                apiUtil = appComponent.apiUtilProvider.get(),
                repository = ImaginaDbRepository(appComponent.imaginaDatabaseProvider.get().deviceDao(), appComponent.imaginaDatabaseProvider.get().groupDao())
            )
        })
        // Has two flows, ProfileState2 at ProfileLoaded and ProgressState at Downloading, besides
        // the user, address and configuration repositories.
        map.put("app.viewmodel.UserProfileViewModel", Provider<ViewModel> {
            UserProfileViewModel(
                userRepository = UserDbRepository(AppComponent.userDao(appComponent)),
                apiUtil = appComponent.apiUtilProvider.get(),
                profileService = UserRepository(appComponent.userServiceProvider.get()),
                addressRepository = UserAddressDbRepository(appComponent.databaseProvider.get().addressDao()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                productsState = MutableStateFlow(ProfileState2.ProfileLoaded),
                configurationDbRepository = ConfigurationDbRepository(appComponent.databaseProvider.get().panelBrandDao(), appComponent.databaseProvider.get().batteryBrandDao(), appComponent.databaseProvider.get().updateInfoDao(), appComponent.databaseProvider.get().stateDao(), appComponent.databaseProvider.get().districtDao(), appComponent.databaseProvider.get().stateTariffDao(), appComponent.databaseProvider.get().solarModelDao(), appComponent.databaseProvider.get().userAssistanceDao(), appComponent.databaseProvider.get().userAssistanceModelDao(), appComponent.databaseProvider.get().countryDao(), appComponent.databaseProvider.get().timeZoneDao()),
                batteryState = MutableStateFlow(ProgressState.Downloading)
            )
        })
        // ConnectionState here is the app.state type, not the app.alerts one. PasswordState starts
        // at Valid.
        map.put("app.viewmodel.WifiConfigurationViewModel", Provider<ViewModel> {
            WifiConfigurationViewModel(
                pairingState = MutableStateFlow(app.state.ConnectionState.Idle),
                errorState = MutableStateFlow(PasswordState.Valid),
                apiUtil = appComponent.apiUtilProvider.get(),
                wifiRepository = ProductDataSource(appComponent.productServiceProvider.get())
            )
        })
        // ConfigurationState starts at ConfigurationLoading. Like the Iris entry, it combines
        // product connections, ProductDataSource and a location client assigned after
        // construction.
        map.put("app.viewmodel.WifiDirectConfigurationViewModel", Provider<ViewModel> {
            WifiDirectConfigurationViewModel(
                stateFlow = MutableStateFlow(ConfigurationState.ConfigurationLoading),
                productConnectionDbRepository = ProductConnectionDbRepository(appComponent.databaseProvider.get().productConnectionDao()),
                gson = appComponent.gsonProvider.get(),
                apiUtil = appComponent.apiUtilProvider.get(),
                configureRepository = ProductDataSource(appComponent.productServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent)
            )
                .apply { locationClient = LocationServices.getFusedLocationProviderClient(appComponent.contextModule.applicationContext) }
        })
        // Sixteen named arguments. ScanPhase, ScanState and WarningState come from app.alert,
        // distinct from the status and app.ui.state types of the same names. It receives a
        // GeofenceDbRepository over geofenceDao and starts its app.state DeviceState flow at
        // Connected.
        map.put("heater.ui.HeaterDashboardViewModel", Provider<ViewModel> {
            HeaterDashboardViewModel(
                resources = appComponent.getResources(),
                geofenceDbRepository = GeofenceDbRepository(appComponent.databaseProvider.get().geofenceDao()),
                gson = appComponent.gsonProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository(),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                otaUpdateRepository = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                sendStateFlow = MutableStateFlow(ScanPhase.Succeeded),
                sendStateFlowAlt = MutableStateFlow(app.state.DeviceState.Connected),
                mainStateFlow = MutableStateFlow(ScanState.Initial),
                dashboardState = MutableStateFlow(IrisDashboardData()),
                commandStateFlow = MutableStateFlow(LoadState.Initial),
                warningStateFlow = MutableStateFlow(app.alert.WarningState.HiddenWarning),
                otaStateFlow = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                locationStateFlow = MutableStateFlow(LocationState.LocationCheckRequested)
            )
        })
        // Mirrors the BLDC fan entry's sixteen arguments with three different starting values:
        // device state Scanning instead of Connected, scan state ScanIdle instead of
        // ScanCancelled, and LoadState Initial instead of Complete.
        map.put("demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel", Provider<ViewModel> {
            DemoBldcFanDashboardViewModel(
                uiState = MutableStateFlow(SetupStep.Start),
                configFlow = MutableStateFlow(app.state.DeviceState.Scanning),
                deviceSessionHolder = MutableStateFlow(app.ui.state.BluetoothScanState.ScanIdle),
                deviceConnectionStateFlow = MutableStateFlow(BldcDashboardData()),
                apiUtil = appComponent.apiUtilProvider.get(),
                communicationStateHolder = MutableStateFlow(LoadState.Initial),
                nousRepository = NousRepository(appComponent.nousServiceProvider.get()),
                gson = appComponent.gsonProvider.get(),
                tabState = MutableStateFlow(app.ui.state.WarningState.NoWarning),
                resource = appComponent.getResources(),
                productRepository = ProductDataSource(appComponent.productServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                scheduleState = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                otaUpdateRepository = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                mainState = MutableStateFlow(SimpleState.PermissionRequested),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository()
            )
        })
        // Starting values differ from the live inverter's in two flows: device state Scanning
        // instead of Connected, and the app.alerts ConnectionState Idle instead of Disconnected.
        map.put("demo.viewmodel.dashboard.DemoInverterDashboardViewModel", Provider<ViewModel> {
            DemoInverterDashboardViewModel(
                connectionStatus = MutableStateFlow(app.alerts.DeviceState.Loading),
                configurationState = MutableStateFlow(app.state.DeviceState.Scanning),
                nousRepository = WeatherForecastDataSource(appComponent.weatherForecastServiceProvider.get()),
                productDataSource = ProductDataSource(appComponent.productServiceProvider.get()),
                otaUpdateDataSource = NousRepository(appComponent.nousServiceProvider.get()),
                gson = appComponent.gsonProvider.get(),
                apiUtil = appComponent.apiUtilProvider.get(),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                pendingActionState = MutableStateFlow(app.alerts.ConnectionState.Idle),
                weatherForecastState = MutableStateFlow(UiState.Idle),
                dashboardState = MutableStateFlow(InverterDashboardData()),
                preferences = Analytics(),
                loadingState = MutableStateFlow(app.alerts.AlertState.NoAlert),
                busyState = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                weatherForecastDataSource = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                resources = appComponent.getResources(),
                myProductsDbRepository = appComponent.provideMyProductsDbRepository()
            )
        })
        // Same starting values as the live plug entry, except device state Scanning instead of
        // Connected and LoadState Initial instead of Complete.
        map.put("demo.viewmodel.dashboard.DemoPlugDashboardViewModel", Provider<ViewModel> {
            DemoPlugDashboardViewModel(
                deviceStateFlow = MutableStateFlow(SetupState.Loading),
                bleStateFlow = MutableStateFlow(app.state.DeviceState.Scanning),
                updateStateFlow = MutableStateFlow(app.connection.BluetoothScanState.Idle),
                info1 = MutableStateFlow(PlugDashboardData()),
                info2 = MutableStateFlow(LoadState.Initial),
                repository = NousRepository(appComponent.nousServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                gson = appComponent.gsonProvider.get(),
                dataRepo = ProductDataSource(appComponent.productServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                info3 = MutableStateFlow(app.connection.AlertState.NoAlert),
                resourcesKt = appComponent.getResources(),
                connectionFlow = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                otaUpdateDataSource = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                info4 = MutableStateFlow(UpdateState.Available)
            )
        })
        // Positional, so the sixteen values must stay in the constructor's order. The only
        // starting value that differs from the heater entry is the tenth, device state Scanning
        // instead of Connected.
        map.put("demo.viewmodel.dashboard.DemoHeaterDashboardViewModel", Provider<ViewModel> {
            // Arguments in HeaterDashboardViewModel's order (the demo passes them on unchanged).
            DemoHeaterDashboardViewModel(
                appComponent.getResources(),
                GeofenceDbRepository(appComponent.databaseProvider.get().geofenceDao()),
                appComponent.gsonProvider.get(),
                AppComponent.provideDataStoreRepository(appComponent),
                appComponent.provideMyProductsDbRepository(),
                NousRepository(appComponent.nousServiceProvider.get()),
                OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                appComponent.apiUtilProvider.get(),
                MutableStateFlow(ScanPhase.Succeeded),
                MutableStateFlow(app.state.DeviceState.Scanning),
                MutableStateFlow(ScanState.Initial),
                MutableStateFlow(IrisDashboardData()),
                MutableStateFlow(LoadState.Initial),
                MutableStateFlow(app.alert.WarningState.HiddenWarning),
                MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                MutableStateFlow(LocationState.LocationCheckRequested)
            )
        })
        // Differs from the live pump in two starting values: device state Scanning instead of
        // Connected, and ConnectionMode Initializing instead of Connecting. The LoadState flow
        // starts at Complete in both.
        map.put("demo.viewmodel.dashboard.DemoPumpDashboardViewModel", Provider<ViewModel> {
            DemoPumpDashboardViewModel(
                deviceStateFlow = MutableStateFlow(ConnectionStatus.Ble),
                bluetoothStateKt = MutableStateFlow(app.state.DeviceState.Scanning),
                firstFlag = MutableStateFlow(ConnectionMode.Initializing),
                secondFlag = MutableStateFlow(PumpDashboardData()),
                thirdFlag = MutableStateFlow(LoadState.Complete),
                repository = NousRepository(appComponent.nousServiceProvider.get()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                apiUtil = appComponent.apiUtilProvider.get(),
                gson = appComponent.gsonProvider.get(),
                networkStatePss = MutableStateFlow(status.WarningState.NoWarning),
                resourcesKt = appComponent.getResources(),
                connectionFlow = MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                otaUpdateDataSource = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get())
            )
        })
        // Seven named arguments with the same values as the first seven of the live TalviZo entry;
        // no Nous repository or gson is passed.
        map.put("demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel", Provider<ViewModel> {
            DemoTalviZoDashboardViewModel(
                dashboardStateFlow = MutableStateFlow(DashboardData()),
                dataStoreRepository = AppComponent.provideDataStoreRepository(appComponent),
                talviZoDbRepository = TalviZoDbRepository(appComponent.databaseProvider.get().talviZoDao()),
                productDataSource = ProductDataSource(appComponent.productServiceProvider.get()),
                apiUtil = appComponent.apiUtilProvider.get(),
                otaUpdateDataSource = OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                resources = appComponent.getResources()
            )
        })
        // Positional, like the demo heater. Apart from the device state, the third flow starts at
        // BluetoothState.Idle where the live stabilizer's starts at Disconnected.
        // geofenceRepository is assigned after construction, as for the live stabilizer.
        map.put("demo.viewmodel.dashboard.DeviceControlViewModel", Provider<ViewModel> {
            // The demo stabilizer's view model, in StabilizerDashboardViewModel's order; the device state starts
            // Scanning, as the other demo dashboards' do (the demo activity starts its pretend connection on it).
            DeviceControlViewModel(
                MutableStateFlow(app.state2.SessionState.Suspended),
                MutableStateFlow(app.state.DeviceState.Scanning),
                MutableStateFlow(BluetoothState.Idle),
                MutableStateFlow(StabilizerDashboardData()),
                NousRepository(appComponent.nousServiceProvider.get()),
                appComponent.apiUtilProvider.get(),
                MutableStateFlow(LoadState.Complete),
                appComponent.gsonProvider.get(),
                ProductDataSource(appComponent.productServiceProvider.get()),
                AppComponent.provideDataStoreRepository(appComponent),
                MutableStateFlow(app.state2.ErrorDialogState.NoError),
                appComponent.getResources(),
                MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
                OtaUpdateDataSource(appComponent.otaUpdateServiceProvider.get()),
                appComponent.provideMyProductsDbRepository(),
                MutableStateFlow(UpdateState.Available)
            )
                .apply { geofenceRepository = GeofenceDbRepository(appComponent.databaseProvider.get().geofenceDao()) }
        })
        // The dashboard view models' injected fields (BaseDashboardViewModel's userDbRepository and
        // productConnectionDbRepository), set on each new instance as Hilt's members injector does.
        for ((key, provider) in map.entries.toList()) {
            // Each wrapper captures its own iteration's provider, the original lambda, so get()
            // builds through that lambda and does not look itself up again. Replacing values keeps
            // the keys and their order. Worked path: get() on the BldcFanDashboardViewModel entry
            // runs its constructor lambda; then, if the instance is a BaseDashboardViewModel,
            // injectDashboardViewModel sets its two fields, and the same instance is returned.
            // Instances of other types pass through unchanged.
            map[key] = Provider<ViewModel> { provider.get().also { if (it is BaseDashboardViewModel) injectDashboardViewModel(it) } }
        }
        // LazyClassKeyMap.of exposes the string-keyed map as one keyed by Class. A Class key is
        // matched through getName(), so a nested class would need its binary name, with '$', as
        // its key.
        return LazyClassKeyMap.of(map)
    }

    /**
     * Runs after the view model's constructor and any apply block, so neither can rely on these
     * two fields. Each call wraps new repository objects, so two dashboard instances never share
     * them, though the DAOs underneath come from the same providers.
     */
    fun injectDashboardViewModel(viewModel: BaseDashboardViewModel) {
        // Reaches the user DAO through AppComponent.userDao(appComponent), the same route the
        // UserDbRepository arguments above take.
        viewModel.userDbRepository = UserDbRepository(AppComponent.userDao(appComponent))
        // productConnectionDao comes from databaseProvider, the same source as the
        // product-connection repositories given to the Iris, Login and profile-settings entries.
        viewModel.productConnectionDbRepository = ProductConnectionDbRepository(appComponent.databaseProvider.get().productConnectionDao())
    }

    /**
     * The empty map means no view model here is created through assisted injection; each one comes
     * from getHiltViewModelMap.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
