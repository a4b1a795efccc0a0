/*
 * Checks that the dashboard view model reports a failed direct-socket connection when nothing
 * listens at the device's address. The view model is built in a field initializer with fresh state
 * flows and a repository whose client carries the owner's access token. connectDirect registers
 * the app's SocketService binder with Robolectric so the view model's bind succeeds, then starts
 * direct communication with the device's host and port. After each test, the view model
 * disconnects and the cloud backend stops.
 */
package app.dashboard2

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.alert.AlertState
import app.alert.ConnectionState2
import app.alert.UiAction
import app.communication.CommunicationArgs
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.VeranoDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.SimpleState
import app.verano.model.VeranoDashboardData
import com.google.gson.Gson
import com.lorriro.smartv2.R
import com.lorriro.smart.communication.direct.SocketService
import com.lorriro.smart.webservice.verano.VeranoService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import stubs.verano.VeranoDevice

/** J49: the Verano dashboard's direct channel when the heater's socket does not answer (the jobs themselves: VeranoDashboardScreenTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VeranoDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val cloud = CloudDevice(12, "VERANO000012", ownerEmail = "verano@example.com")

    /**
     * This is declared after context and cloud because Kotlin runs property initializers in
     * declaration order, and signedIn() reads both while this initializer runs. Moving it above
     * them would find them unset.
     */
    private val viewModel = VeranoDashboardViewModel(
        connectionState = MutableStateFlow(UiAction.Refresh),
        modeState = MutableStateFlow(DeviceState.Scanning),
        statusState = MutableStateFlow(ConnectionState2.Idle),
        dashboardState = MutableStateFlow(VeranoDashboardData()),
        apiUtil = ApiUtil(context.resources),
        tabState = MutableStateFlow(LoadState.Initial),
        screenState = MutableStateFlow(SimpleState.PermissionRequested),
        gson = Gson(),
        repository = VeranoDataSource(signedIn().create(VeranoService::class.java)),
        alertState = MutableStateFlow(AlertState.Normal),
        resources = context.resources
    ).apply { setDeviceInfo(cloud.product) }

    @After
    fun stop() {
        // Any open direct connection is closed before the backend is stopped.
        viewModel.disconnectIfConnected()
        cloud.backend.stop()
    }

    /** The app's retrofit as the signed-in owner's session carries it. */
    private fun signedIn() = cloud.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(
        DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "verano.preferences_pb") })
            .apply { runBlocking { saveAccessToken(cloud.accessToken!!) } })).build()).build()

    /** Direct mode as DispatchListener starts it, with the heater's address; Android binds the app's socket service. */
    private fun connectDirect(device: VeranoDevice) {
        // Robolectric creates the service and brings it to created; onBind gives the binder the
        // app would receive.
        val binder = Robolectric.setupService(SocketService::class.java).onBind(Intent())
        // Registers that binder under the service's component name so a bindService call from the
        // application context connects to it. The cast relies on the Application configured for
        // this test.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(ComponentName(context, SocketService::class.java), binder)
        // Host and port come from the started device, and the port is passed as a string.
        viewModel.initWifiDirectCommunication(CommunicationArgs(context, cloud.product, ipAddress = device.host, port = device.port.toString()))
    }

    @Test
    fun directModeReportsAHeaterThatDoesNotAnswer() {
        // The heater's socket is gone: the connect and its five retries fail, and the dashboard says so.
        val device = VeranoDevice.start().apply { stop() }
        // The device was started and stopped at once, so its host and port are known but no socket
        // accepts there.
        connectDirect(device)
        cloud.waitUntil { viewModel.statusStateFlow.value is ConnectionState2.ConnectionFailed }
        // Checks the exact failure, including its string resource, rather than only its type.
        assertEquals(ConnectionState2.ConnectionFailed(R.string.connection_failed), viewModel.statusStateFlow.value)
    }
}
