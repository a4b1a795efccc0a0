package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.communication.CommunicationArgs
import app.network.ApiUtil
import app.pump.PumpDashboardData
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import com.google.gson.Gson
import com.lorriro.smartv2.R
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import status.ConnectionMode
import status.ConnectionStatus
import status.WarningState

/** The pump dashboard's view model on the cloud channel (the rules under J40-J43; the jobs themselves: PumpScreenTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PumpCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(41, "PUMP00000041")

    @After
    fun stopBackend() = device.backend.stop()

    /** As the DI component builds it, on the device's cloud; started as the dashboard starts its Wi-Fi path. */
    private fun connect(vararg reported: Pair<String, String>): PumpDashboardViewModel {
        // The fields are in place before the view model exists, so the device reports them from
        // the start.
        device.fields.putAll(reported)
        val viewModel = PumpDashboardViewModel(
            MutableStateFlow(ConnectionStatus.Ble), MutableStateFlow(DeviceState.Disconnected),
            MutableStateFlow(ConnectionMode.Initializing), MutableStateFlow(PumpDashboardData()), MutableStateFlow(LoadState.Initial),
            NousRepository(device.retrofit.create(NousService::class.java)),
            DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "pump.preferences_pb") }),
            ApiUtil(context.resources), Gson(), MutableStateFlow(WarningState.NoWarning), context.resources,
            MutableStateFlow(OtaUpdateState.OtaUpdateIdle), OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java))
        )
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        // connect returns only once this state is reached, and both tests start from it.
        device.waitUntil { viewModel.uiStateRef.value == ConnectionMode.Disconnected }
        return viewModel
    }

    @Test
    fun cloudLostShowsTheConnectionError() {
        val viewModel = connect()
        device.backend.stop()
        // Five failed polls, 3 s apart, before the channel gives up.
        device.waitUntil(40) { viewModel.uiStateRef.value is ConnectionMode.Error }
        // The error carries the nous_connection_error string resource.
        assertEquals(ConnectionMode.Error(R.string.nous_connection_error), viewModel.uiStateRef.value)
    }

    @Test
    fun alarmCodesShowTheLowestSetBitAndClear() {
        // Overload (bit 3) with rotor lock (bit 4): the lower bit is the warning shown.
        val viewModel = connect("VG092" to "24")
        // Only the class is compared, not the value. 24 is binary 11000, so bits 3 and 4 are set,
        // and the lower one, bit 3, gives OverLoad.
        assertEquals(WarningState.OverLoad::class, viewModel.tabStateRef.value::class)
        // 256 sets only bit 8, which the next wait expects to show as DrySenseError.
        device.fields["VG092"] = "256"
        device.waitUntil { viewModel.tabStateRef.value is WarningState.DrySenseError }
        // Zero sets no bit, so the warning clears to NoWarning.
        device.fields["VG092"] = "0"
        device.waitUntil { viewModel.tabStateRef.value == WarningState.NoWarning }
    }
}
