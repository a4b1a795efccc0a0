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
import app.repository.UserRepository
import app.service.NetworkChecker
import app.state.DeleteProductState
import app.state.MyProductsState
import app.state.SharedUsersState
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.database.imagina.ImaginaDatabase
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.product.MyProductService
import com.lorriro.smart.webservice.product.ProductService
import com.lorriro.smart.webservice.product.ShareProductRequest
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smart.webservice.user.UserService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.ImaginaDbRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.ProductDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/** The my-products jobs against the backend stand-in: J29 listing by category, J30 deleting, J32 sharing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyProductsJobsTest {
    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "products.preferences_pb") })
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val onboarding = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
    private val imagina = Room.inMemoryDatabaseBuilder(context, ImaginaDatabase::class.java).allowMainThreadQueries().build()
    private val myProducts = MyProductsDbRepository(database.userDataSource())
    private val loader = FilteredListLoader(UserAddressDbRepository(database.productDao()), myProducts)
    private val retrofit = onboarding.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()

    @After
    fun stop() {
        database.close()
        imagina.close()
        backend.stop()
    }

    /** Signs [email] up on the backend; its session is the one the app's calls then carry. */
    private suspend fun signUp(email: String, name: String) {
        val service = onboarding.create(OnboardingService::class.java)
        service.getOtp(OtpRequest(email = email))
        store.saveAccessToken(service.signUp(SignUpRequest(email = email, name = name, otp = backend.sentCode(email))).body()!!.data!!.accessToken!!)
    }

    private suspend fun addProduct(serial: String, productId: Int): Int =
        retrofit.create(ProductService::class.java).addProduct(AddProductRequest(serialNumber = serial, productId = productId)).body()!!.data.userAssetsId

    /** Runs the main looper (where view-model scopes resume) until [flow] holds a value that [done] accepts. */
    private fun <T> awaitMain(flow: StateFlow<T>, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (!done(flow.value)) {
            check(System.currentTimeMillis() < end) { "still ${flow.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return flow.value
    }

    /** The home screen's fetch: my products from the backend into the local store; returns the final state. */
    private suspend fun fetchMyProducts(): MyProductsState {
        val viewModel = MyProductsViewModel(
            ApiUtil(context.resources), MyProductServiceHolder(retrofit.create(MyProductService::class.java)), store,
            NetworkChecker(context), myProducts, ProductDbRepository(database.productCategoryDao()),
            BatteryDbRepository(database.batteryDao()), PanelDbRepository(database.panelDao()), UserDbRepository(database.userDao()),
            UserRepository(retrofit.create(UserService::class.java)), TalviZoDbRepository(database.talviZoDao()),
            MutableStateFlow(MyProductsState.MyProductsIdle), UserAddressDbRepository(database.productDao())
        ).apply { resources = context.resources }
        viewModel.requestMyProducts()
        return withTimeout(10_000) { viewModel.uiState.first { it is MyProductsState.MyProductsApiSuccess || it is MyProductsState.MyProductsApiError } }
    }

    @Test
    fun productsAddedOnTheBackendAreListedByTheirCategory() = runBlocking {
        signUp("ann@example.com", "Ann")
        addProduct("INV-1", 21)
        addProduct("FAN-1", 31)

        assertTrue(fetchMyProducts() is MyProductsState.MyProductsApiSuccess)
        assertEquals(listOf("FAN-1", "INV-1"), loader.loadFiltered(0).mapNotNull { it.serialNumber }.sorted())
        assertEquals(listOf("SMART INVERTER 1100"), loader.loadFiltered(2).map { it.productName })
        assertEquals(listOf("FAN-1"), loader.loadFiltered(3).map { it.serialNumber })
    }

    @Test
    fun aDeletedProductLeavesTheBackendAndTheList() = runBlocking {
        signUp("ann@example.com", "Ann")
        val pump = addProduct("PUMP-1", 41)
        addProduct("PLUG-1", 61)
        fetchMyProducts()
        val viewModel = SyncViewModel(store, myProducts, MyProductServiceHolder(retrofit.create(MyProductService::class.java)),
            MutableStateFlow(DeleteProductState.DeleteProductIdle), ApiUtil(context.resources),
            ImaginaDbRepository(imagina.deviceDao(), imagina.groupDao())).apply { resources = context.resources }
        viewModel.setProfile(loader.loadFiltered(4).single())

        viewModel.deleteProductCoroutine(pump.toString())

        assertEquals(DeleteProductState.DeleteProductIdle, viewModel.state.value)
        assertEquals(listOf("PLUG-1"), loader.loadFiltered(0).map { it.serialNumber })
        fetchMyProducts()
        assertEquals(listOf("PLUG-1"), loader.loadFiltered(0).map { it.serialNumber })
    }

    @Test
    fun aProductIsSharedListedWithItsUserAndUnshared() = runBlocking {
        signUp("bob@example.com", "Bob")
        signUp("ann@example.com", "Ann")
        val assetId = addProduct("PUMP-1", 41)
        val viewModel = ContactInputValidator(
            MyProductServiceHolder(retrofit.create(MyProductService::class.java)), MutableStateFlow(null), ApiUtil(context.resources)
        ).apply { resources = context.resources }

        viewModel.shareProduct(ShareProductRequest(email = "nobody@example.com", userAssetsId = assetId))
        assertEquals(SharedUsersState.ShareProductApiError("No user with these details"), awaitMain(viewModel.uiState) { it is SharedUsersState.ShareProductApiError })
        viewModel.shareProduct(ShareProductRequest(email = "bob@example.com", userAssetsId = assetId))
        awaitMain(viewModel.uiState) { it == SharedUsersState.SharedUsersDone }
        RequestSharedUsersListCoroutine(viewModel, assetId.toString()).execute()
        assertEquals(listOf("Bob"), viewModel.sharedUsers.map { it.userDetail.name })

        viewModel.deleteSharedUser(viewModel.sharedUsers.single().shareId.toString())
        assertEquals(SharedUsersState.DeleteSharedUserIdle, viewModel.uiState.value)
        RequestSharedUsersListCoroutine(viewModel, assetId.toString()).execute()
        assertTrue(viewModel.sharedUsers.isEmpty())
    }
}
