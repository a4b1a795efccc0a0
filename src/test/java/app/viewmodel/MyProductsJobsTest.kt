/*
 * Runs the product jobs below the screens against a BackendServer, using two Retrofit clients: one
 * with no session for sign-up and one whose AuthInterceptor reads the token saved in the
 * DataStore. signUp stores each new account's token, so later calls made through the session
 * client act as the account that signed up last. View models are built by hand over an in-memory
 * Room database. Their coroutines resume on Robolectric's main looper, which the awaitMain
 * overloads step task by task until a StateFlow reaches the wanted value or 10 s pass.
 * fetchMyProducts copies the backend's product list into the local store, where FilteredListLoader
 * reads it back for the assertions.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.MyProductServiceHolder
import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.data.MyProduct
import app.state.ConnectionState
import app.state.PasswordState
import app.util.getProductWifiDefault
import com.lorriro.smart.communication.direct.SocketService
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import stubs.device.IrisAccessPoint
import app.repository.ProductDataSource
import app.repository.S3UploadRepository
import app.repository.SupportRepository
import app.state.ScanEvent
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smart.webservice.support.SupportService
import com.lorriro.smart.webservice.upload.S3UploadService
import repository.local.ConfigurationDbRepository
import app.repository.UserRepository
import app.service.NetworkChecker
import app.state.MyProductsState
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.product.MyProductService
import com.lorriro.smart.webservice.product.ProductService
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smart.webservice.user.UserService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.ProductDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * The products jobs below the screens, against the backend stand-in (the screens themselves: MyProductsScreenTest):
 * J37's CRM submission and the configuration rule it rests on, J34 an Iris heater's Wi-Fi changed through its access
 * point (stubs.device.IrisAccessPoint on loopback), and the checks of the details form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyProductsJobsTest {
    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "products.preferences_pb") })
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * This client has no interceptor; both sign-up and S3UploadRepository use it.
     */
    private val onboarding = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
    private val myProducts = MyProductsDbRepository(database.myProductDao())
    /**
     * It reads products back from the same MyProductsDbRepository that fetchMyProducts fills.
     */
    private val loader = FilteredListLoader(UserAddressDbRepository(database.addressDao()), myProducts)
    /**
     * It keeps the base URL and converter, adding AuthInterceptor(store), so each call sends
     * whichever token signUp saved last.
     */
    private val retrofit = onboarding.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()

    @After
    fun stop() {
        database.close()
        backend.stop()
    }

    /** Signs [email] up on the backend; its session is the one the app's calls then carry. */
    private suspend fun signUp(email: String, name: String) {
        val service = onboarding.create(OnboardingService::class.java)
        service.getOtp(OtpRequest(email = email))
        // Each call replaces the saved token, so a second signUp switches every later call through
        // retrofit to that account.
        store.saveAccessToken(service.signUp(SignUpRequest(email = email, name = name, otp = backend.sentCode(email))).body()!!.data!!.accessToken!!)
    }

    /**
     * The backend's userAssetsId for the new asset, owned by whichever account is signed in.
     */
    private suspend fun addProduct(serial: String, productId: Int): Int =
        retrofit.create(ProductService::class.java).addProduct(AddProductRequest(serialNumber = serial, productId = productId)).body()!!.data.userAssetsId

    /** Runs the main looper (where view-model scopes resume) until [flow] holds a value that [done] accepts. */
    private fun <T> awaitMain(flow: StateFlow<T>, done: (T) -> Boolean): T {
        // The flow is wrapped as lambdas; the message lambda only runs when the time runs out.
        awaitMain({ "still ${flow.value}" }) { done(flow.value) }
        return flow.value
    }

    private fun awaitMain(state: () -> String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!done()) {
            // check takes a lazy message here, so the state text is built only on failure.
            check(System.currentTimeMillis() < end, state)
            // One task at a time, so a state that a later task replaces is still seen.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
    }

    /** The home screen's fetch: my products from the backend into the local store; returns the final state. */
    private suspend fun fetchMyProducts(): MyProductsState {
        // The resources are assigned after construction, as in the login test.
        val viewModel = MyProductsViewModel(
            ApiUtil(context.resources), MyProductServiceHolder(retrofit.create(MyProductService::class.java)), store,
            NetworkChecker(context), myProducts, ProductDbRepository(database.productCategoryDao()),
            BatteryDbRepository(database.batteryDao()), PanelDbRepository(database.panelDao()), UserDbRepository(database.userDao()),
            UserRepository(retrofit.create(UserService::class.java)), TalviZoDbRepository(database.talviZoDao()),
            MutableStateFlow(MyProductsState.MyProductsIdle), UserAddressDbRepository(database.addressDao())
        ).apply { resources = context.resources }
        viewModel.requestMyProducts()
        // The wait stops on either outcome; the callers here read the local store afterwards, not
        // the returned state.
        return awaitMain(viewModel.uiState) { it is MyProductsState.MyProductsApiSuccess || it is MyProductsState.MyProductsApiError }
    }

    private fun configuration() = with(database) {
        ConfigurationDbRepository(panelBrandDao(), batteryBrandDao(), updateInfoDao(), stateDao(), districtDao(), stateTariffDao(),
            solarModelDao(), userAssistanceDao(), userAssistanceModelDao(), countryDao(), timeZoneDao())
    }

    /** The add-product screens' view model, as the view-model component builds it. */
    private fun addProductViewModel() = AddProductViewModel(
        ProductDataSource(retrofit.create(ProductService::class.java)), MutableStateFlow(ScanEvent.Idle), ApiUtil(context.resources),
        ProductDbRepository(database.productCategoryDao()), store, context.resources, configuration(),
        S3UploadRepository(onboarding.create(S3UploadService::class.java)), Gson(),
        LocationServices.getFusedLocationProviderClient(context), SupportRepository(retrofit.create(SupportService::class.java))
    )

    @Test
    fun aProductIsSubmittedToTheCrmAndConfigured() = runBlocking {
        // Bob signs up and adds first, so bobs is an asset owned by another account once Ann's
        // session replaces his.
        signUp("bob@example.com", "Bob")
        val bobs = addProduct("PUMP-2", 41)
        signUp("ann@example.com", "Ann")
        val pump = addProduct("PUMP-1", 41)
        // The view model acts on Ann's own pump through userAssetsId, as a string.
        val viewModel = addProductViewModel().apply { userAssetsId = pump.toString() }

        viewModel.connectProduct()
        awaitMain(viewModel.uiState) { it == ScanEvent.CrmSubmissionSuccess }
        // Configuring Bob's asset under Ann's session has to fail with the backend's ownership
        // message.
        viewModel.configureProduct(ConfigureProductRequest(userAssetsId = bobs, isConfigured = true))
        assertEquals(ScanEvent.ConfigurationApiError("This product is not yours"), awaitMain(viewModel.uiState) { it is ScanEvent.ConfigurationApiError })
        viewModel.configureProduct(ConfigureProductRequest(userAssetsId = pump, isConfigured = true, ssidName = "HomeNet", macId = "A4:CF:12:00:00:01"))
        awaitMain(viewModel.uiState) { it == ScanEvent.ConfigurationSuccess }

        // Only Ann's products come back, so single() fails unless exactly her pump was stored.
        fetchMyProducts()
        val product = loader.loadFiltered(0).single()
        // Both the CRM submission and the configuration must have reached the backend's record.
        assertEquals(listOf(true, true), listOf(product.crmMigrateStatus, product.isConfigured))
        assertEquals("HomeNet" to "A4:CF:12:00:00:01", product.ssidName to product.macId)
    }

    /** Changes [product]'s network as the Wi-Fi settings screen does once the phone is on the heater's own network. */
    private fun changeWifiThroughAccessPoint(product: MyProduct, ssid: String, password: String) {
        // Both state flows start fresh; myProduct tells the view model which heater it is talking
        // to.
        val viewModel = WifiConfigurationViewModel(MutableStateFlow(ConnectionState.Idle), MutableStateFlow(PasswordState.Valid),
            ApiUtil(context.resources), ProductDataSource(retrofit.create(ProductService::class.java)))
            .apply { resources = context.resources; myProduct = product }
        val args = accessPointLink(product)
        viewModel.connectionMonitor = args
        // connect() is started before the collector launches, and awaitMain then steps the looper
        // until the link reports Connected.
        viewModel.communicationHelper = WifiDirectCommunicationHelper(args).also { it.connect() }
        // The collector runs in viewModelScope, so it only makes progress while awaitMain runs
        // main-looper tasks.
        viewModel.viewModelScope.launch { WifiConfigStateCollector(viewModel).collectCommunicationState() }
        awaitMain(viewModel.pairingState) { it == ConnectionState.Connected }
        viewModel.sendWifiCredentials(ssid, password)
        // Success means the heater acknowledged the credentials over the socket link.
        awaitMain(viewModel.pairingState) { it == ConnectionState.WifiConfigSuccess }
    }

    /** An Iris takes its new network encrypted with its key (a Verano's change: MyProductsScreenTest). */
    @Test
    fun anIrisHeaterJoinsANewNetworkThroughItsAccessPoint() = runBlocking {
        // System properties outlive the test instance, so finally clears this one even when an
        // assertion throws.
        System.setProperty("lorriro.host.iris", "127.0.0.1")
        try {
            signUp("ann@example.com", "Ann")
            addProduct("IRIS-1", 11)
            fetchMyProducts()
            val iris = loader.loadFiltered(0).single()
            // The heater is built from the serial, key and iv that the fetch stored; use closes it
            // after the block.
            IrisAccessPoint(iris.serialNumber!!, iris.key!!, iris.iv!!).use { heater ->
                changeWifiThroughAccessPoint(iris, "Office", "pass5678")
                // The access point must hold the exact network name and password that were sent,
                // so it read them with the product's key.
                assertEquals("Office" to "pass5678", heater.ssid to heater.password)
            }
        } finally {
            System.clearProperty("lorriro.host.iris")
        }
    }

    /** The heater's access point as the app reaches it: its address and port, the socket service bound. */
    private fun accessPointLink(product: MyProduct): CommunicationArgs {
        // With this, binding to SocketService returns the binder of a service Robolectric set up
        // in the test process.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(ComponentName(context, SocketService::class.java),
            Robolectric.setupService(SocketService::class.java).onBind(Intent()))
        // The product's default Wi-Fi address and port are the ones the app dials.
        val access = product.getProductWifiDefault(context)
        return CommunicationArgs(context, product, ipAddress = access.ipAddress, port = access.port)
    }

    /** The checks the details and edit screens run before they send a product's details, first failure reported. */
    @Test
    fun theDetailsFormIsCheckedBeforeItIsSent() {
        val viewModel = addProductViewModel()
        // The local check shadows Kotlin's check: it sets the request, calls isEditMode and pairs
        // its answer with the state it reports.
        fun check(request: AddProductRequest) = viewModel.run { addProductRequest = request; isEditMode() to uiState.value }
        // Every field of form passes the checks, so each copy below breaks exactly one and the
        // first failure shows.
        val form = AddProductRequest(productNickName = "Home", purchaseDate = "2026-12-01", countryName = "India", timeZone = "Asia/Kolkata")

        assertEquals(false to ScanEvent.EmptyNickName(true), check(form.copy(productNickName = "")))
        assertEquals(false to ScanEvent.EmptyPurchaseDate(true), check(form.copy(purchaseDate = null)))
        // "Ravi 2" fails the dealer-name check, while "Ravi Kumar" passes it in the last line.
        assertEquals(false to ScanEvent.InvalidDealerName(true), check(form.copy(dealerName = "Ravi 2")))
        // "5876543210" fails the contact check, while "9876543210" passes it in the last line.
        assertEquals(false to ScanEvent.InvalidDealerContact(true), check(form.copy(dealerContact = "5876543210")))
        // With every field valid but no warranty image path set, the check stops at WarrantyReset
        // and still returns false.
        assertEquals(false to ScanEvent.WarrantyReset, check(form))
        viewModel.warrantyImagePath = File(context.cacheDir, "bill.jpg").path
        // A time zone made only of a space counts as empty once the image path is set.
        assertEquals(false to ScanEvent.EmptyTimeZone(true), check(form.copy(timeZone = " ")))
        assertEquals(true, check(form.copy(dealerName = "Ravi Kumar", dealerContact = "9876543210")).first)
    }


}
