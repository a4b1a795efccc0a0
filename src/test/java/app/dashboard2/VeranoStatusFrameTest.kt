/*
 * Feeds status frames straight into the dashboard view model through onDataReceived, with no
 * socket or server, and reads the dashboard and alert flows right after each call. One test checks
 * that a 201 reply sets the temperature, relay and error fields, and that the alert appears only
 * after a later 205 frame. The other checks that addSavingDisabledCommand keeps a 202 reply from
 * overwriting the screen's own values until four seconds have passed.
 */
package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.alert.AlertState
import app.alert.ConnectionState2
import app.alert.UiAction
import app.ble.SocketCommand
import app.network.ApiUtil
import app.repository.VeranoDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.SimpleState
import app.verano.model.VeranoDashboardData
import com.google.gson.Gson
import com.lorriro.smart.webservice.verano.VeranoService
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** J48: a Verano 201 status reply becomes the dashboard's temperature and error alert; a write holds the 202 reply off for 4 s. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VeranoStatusFrameTest {
    private val resources = ApplicationProvider.getApplicationContext<Context>().resources
    /**
     * No server is started for this URL and no converter is added.
     */
    private val service = Retrofit.Builder().baseUrl("http://localhost/").build().create(VeranoService::class.java)

    // Built as the app's view-model map builds it.
    private val viewModel = VeranoDashboardViewModel(
        connectionState = MutableStateFlow(UiAction.Refresh),
        modeState = MutableStateFlow(DeviceState.Scanning),
        statusState = MutableStateFlow(ConnectionState2.Idle),
        dashboardState = MutableStateFlow(VeranoDashboardData()),
        apiUtil = ApiUtil(resources),
        tabState = MutableStateFlow(LoadState.Initial),
        screenState = MutableStateFlow(SimpleState.PermissionRequested),
        gson = Gson(),
        repository = VeranoDataSource(service),
        alertState = MutableStateFlow(AlertState.Normal),
        resources = resources
    )

    @Test
    fun aStatusReplySetsTheTemperatureAndRaisesItsErrorOnceThePollEnds() {
        // 23.5 degrees (':' = 23, '(' = 5), error code ',' = open circuit + heating failed, relay '$'.
        viewModel.onDataReceived("x#:(,#\$z", SocketCommand(201, "x#################az"))
        // This is read straight after the call, so the frame must be applied before onDataReceived
        // returns.
        val data = viewModel.dashboardStateFlow.value
        // The two error texts are joined with ", " in this order, the open sensor first.
        val expected = resources.getString(R.string.temperature_sensor_open) + ", " +
            resources.getString(R.string.heating_system_failed)
        assertEquals(23.5f, data.currentTemperature)
        assertTrue(data.isRelayStatus)
        assertTrue(data.errorAlarm.isTemperatureError)
        assertEquals(expected, data.errorAlarm.temperatureErrorString)

        // This frame has an empty payload and command 205; the alert state is checked only after
        // it.
        viewModel.onDataReceived("", SocketCommand(205, "x#################ez"))
        assertEquals(AlertState.TemperatureError(resources.getString(R.string.error_title_temperature), expected), viewModel.alertStateFlow.value)
    }

    @Test
    fun aWriteKeepsTheScreensSettingUntilTheHeaterHasHadFourSeconds() {
        // The heater reports: running (no standby bit), set temperature 60.
        val reply = "x" + "#".repeat(10) + (60 + 35).toChar() + (1 + 35).toChar() + "#####bz"
        // The power button puts it in standby at once and holds the 202 reply off, as ChangePowerButtonAction does.
        viewModel.dashboardState.value = viewModel.dashboardState.value.copy(isStandBy = true, selectedTemperature = 40)
        // Command 202 is marked so that its replies are held off, while the state set above
        // mirrors what the power button wrote.
        viewModel.addSavingDisabledCommand(202)
        // This reply arrives inside the hold, so the screen's standby true and set temperature 40
        // are kept.
        viewModel.onDataReceived(reply, SocketCommand(202, "x#################bz"))
        assertEquals(listOf(true, 40), viewModel.dashboardStateFlow.value.run { listOf(isStandBy, selectedTemperature) })

        // This is real time, so the test takes at least four seconds.
        Thread.sleep(4000)
        // The same reply after the hold is applied, and standby false with set temperature 60 come
        // from the frame.
        viewModel.onDataReceived(reply, SocketCommand(202, "x#################bz"))
        assertEquals(listOf(false, 60), viewModel.dashboardStateFlow.value.run { listOf(isStandBy, selectedTemperature) })
    }
}
