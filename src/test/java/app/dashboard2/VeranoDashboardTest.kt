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
import app.ble.SocketCommand
import app.communication.CommunicationArgs
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.VeranoDataSource
import app.service.ScheduleFormatter.VeranoRequestFactory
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

/** J48-J51: the Verano dashboard's view model on its internet (cloud settings) and direct (device socket) channels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VeranoDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val cloud = CloudDevice(12, "VERANO000012", ownerEmail = "verano@example.com")
    private val settings get() = cloud.backend.veranoSettings(cloud.product.userAssetsId)

    // The device's frames: 23.5 degrees; schedules 06:30-07:15 at 55 and 18:00-20:00 at 45, set temperature 60,
    // manual mode with the first schedule on; days Mon+Fri and Sat+Sun; energy 01.23 today, 004.5 yesterday, 0120 this month.
    private val status = "x#" + c(23) + c(5) + "###z"
    private val schedule = "x" + listOf(6, 30, 18, 0, 7, 15, 20, 0, 55, 45, 60, 1 + 2).joinToString("") { c(it).toString() } + "#####bz"
    private val days = "x" + ("1000100" + "0000011").replace('1', '$').replace('0', '#') + "###cz"
    private val energy = "x" + "012300450120".map { c(it - '0') }.joinToString("") + "#####dz"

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

    private val data get() = viewModel.dashboardStateFlow.value

    @After
    fun stop() {
        viewModel.disconnectIfConnected()
        cloud.backend.stop()
    }

    private fun c(value: Int) = (value + 35).toChar()

    /** The app's retrofit as the signed-in owner's session carries it. */
    private fun signedIn() = cloud.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(
        DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "verano.preferences_pb") })
            .apply { runBlocking { saveAccessToken(cloud.accessToken!!) } })).build()).build()

    /** The status, schedules and energy the device reports, as the dashboard shows them. */
    private fun assertShowsTheDevice() {
        assertEquals(23.5f, data.currentTemperature)
        assertEquals(true, data.isManualMode)
        assertEquals(false, data.isStandBy)
        assertEquals(60, data.selectedTemperature)
        assertEquals(listOf("6:30 AM", "7:15 AM", "55", "true", "1000100"),
            data.scheduleList[0].run { listOf(startTime, endTime, temperature, isChecked.toString(), selectedDays) })
        assertEquals(listOf("6:00 PM", "8:00 PM", "45", "false", "0000011"),
            data.scheduleList[1].run { listOf(startTime, endTime, temperature, isChecked.toString(), selectedDays) })
        assertEquals(listOf(1.23f, 4.5f, 120f, 1.23f * 7), data.energy!!.run { listOf(totalConsumption, weeklyConsumption, monthlyConsumption, dailyRate) })
    }

    @Test
    fun internetModeShowsTheCloudSettingsAndSendsTheScreensCommands() {
        settings.addProperty("currentTemperature", status)
        settings.addProperty("scheduleSetting", schedule)
        settings.addProperty("weeklySetting", days)
        settings.addProperty("energyReset", energy)
        viewModel.initWifiCommunication(CommunicationArgs(context, cloud.product))
        cloud.waitUntil { data.veranoSettings != null && data.energy != null }
        assertShowsTheDevice()

        // Set temperature 40, as the status screen's knob sends it.
        val setTemperature = StringBuffer(data.scheduleData).replace(11, 12, c(40).toString()).replace(17, 19, "yy").toString()
        viewModel.sendCommandListDirect(listOf(SocketCommand(301, setTemperature,
            nousCommand = viewModel.gson.toJson(VeranoRequestFactory.buildUpdateRequest(1, setTemperature, data.veranoSettings, viewModel.deviceInfo)))))
        cloud.waitUntil { settings.get("scheduleSetting")?.asString == setTemperature }
        assertEquals(days, settings.get("weeklySetting").asString)

        // J49: to direct mode; the cloud keeps the mode the device is to take.
        viewModel.sendModeCommand(DeviceState.Paired)
        cloud.waitUntil { settings.get("connectionMode")?.asString == "x#################nz" }
        assertEquals(cloud.product.userAssetsId.toString(), settings.get("userAssetsId").asString)
    }

    /** Direct mode as DispatchListener starts it, with the heater's address; Android binds the app's socket service. */
    private fun connectDirect(device: VeranoDevice) {
        val binder = Robolectric.setupService(SocketService::class.java).onBind(Intent())
        shadowOf(context as Application).setComponentNameAndServiceForBindService(ComponentName(context, SocketService::class.java), binder)
        viewModel.initWifiDirectCommunication(CommunicationArgs(context, cloud.product, ipAddress = device.host, port = device.port.toString()))
    }

    @Test
    fun directModePollsTheDeviceAndTakesItsCommands() {
        val device = VeranoDevice.start()
        try {
            device.replies.putAll(mapOf(201 to status, 202 to schedule, 203 to days, 204 to energy, 205 to "x&Lab" + "#".repeat(14) + "z"))
            connectDirect(device)
            // One read frame about every two seconds: the status first, the SSID last.
            cloud.waitUntil { data.currentTemperature == 23.5f }
            cloud.waitUntil { data.ssid.isNotEmpty() }
            assertShowsTheDevice()
            assertEquals("Lab", data.ssid)

            // J49: back to internet mode; then the poll goes on.
            viewModel.sendModeCommand(DeviceState.Disconnected)
            cloud.waitUntil { "x\$################nz" in device.received }
            val polled = device.received.size
            cloud.waitUntil { device.received.drop(polled).any { it.endsWith("az") } }
        } finally {
            device.stop()
        }
    }

    @Test
    fun directModeReportsAHeaterThatDoesNotAnswer() {
        // The heater's socket is gone: the connect and its five retries fail, and the dashboard says so.
        val device = VeranoDevice.start().apply { stop() }
        connectDirect(device)
        cloud.waitUntil { viewModel.statusStateFlow.value is ConnectionState2.ConnectionFailed }
        assertEquals(ConnectionState2.ConnectionFailed(R.string.connection_failed), viewModel.statusStateFlow.value)
    }
}
