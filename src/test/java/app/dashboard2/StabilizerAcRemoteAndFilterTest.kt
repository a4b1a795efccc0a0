package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.communication.CommunicationArgs
import app.network.ApiUtil
import app.repository.NousRepository
import app.state.DeviceState
import app.state2.BluetoothState
import app.state2.ManufactureState
import app.state2.ProcessStep
import app.viewmodel.AcRemoteConfigurationViewModel
import app.viewmodel.InitWiFiCommunicationSuspend
import com.google.gson.Gson
import com.lorriro.smart.webservice.nous.NousService
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stabilizer2.CustomRemoteData
import stabilizer2.RemoteData
import stabilizer2.StabilizerDashboardData

/** J79, J80: the AC remote configuration and the filter-cleaning reminder, each on its own view model over the device's cloud. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StabilizerAcRemoteAndFilterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(51, "STAB00000052")

    @After
    fun stopBackend() {
        System.clearProperty("lorriro.host.config")
        device.backend.stop()
    }

    @Test
    fun remoteConfiguredFromTheBrandListThroughTheUnitsDownloads() {
        System.setProperty("lorriro.host.config", device.backend.url)
        // As the DI component builds it; started as the configuration screen starts its cloud link.
        val viewModel = AcRemoteConfigurationViewModel(
            NousRepository(device.retrofit.create(NousService::class.java)), ApiUtil(context.resources),
            MutableStateFlow(ManufactureState.Initial), MutableStateFlow(ProcessStep.Idle), MutableStateFlow(BluetoothState.Idle),
            MutableStateFlow(DeviceState.Scanning), Gson(), MutableStateFlow(RemoteData()), MutableStateFlow(CustomRemoteData()),
            MutableStateFlow(StabilizerDashboardData()), context.resources
        )
        viewModel.setDeviceInfo(device.product)
        InitWiFiCommunicationSuspend(viewModel, CommunicationArgs(context, device.product))()
        viewModel.requestAcManufactureList()
        device.waitUntil { viewModel.communicationStateFlow.value == ManufactureState.Loaded }
        assertEquals(listOf("Arctic Air", "Coolwave"), viewModel.manufactureList!!.map { it.name })

        // A brand picked in the sheet (RemoteConfigSelectedHandler): the unit fetches the brand's file.
        viewModel.selectManufactureById(1, 7)
        viewModel.updateState(ManufactureState.Empty)
        viewModel.sendRawCommand("VG991:${viewModel.selectedManufacture.id}/all.tx")
        viewModel.stopSubscribeNousData()
        viewModel.infoCommunicationHelper.B1()
        device.waitUntil { viewModel.communicationStateFlow.value == ManufactureState.Complete }
        assertEquals(100, viewModel.nousStateFlow.value.manufactureDownloadProgress)

        // The model that works the AC (the configuration screen's model step): its file, then the unit reports it in use.
        viewModel.updateState(ManufactureState.Paused)
        viewModel.sendRawCommand("VG991:7/${viewModel.selectedManufacture.model[2]}.tx")
        viewModel.stopSubscribeNousData()
        viewModel.infoCommunicationHelper.B1()
        device.waitUntil { viewModel.communicationStateFlow.value == ManufactureState.Stopped }
        assertEquals(100, viewModel.nousStateFlow.value.remoteDownloadProgress)
        device.waitUntil { viewModel.remoteStateFlow.value.remoteControl == "7/5.tx" }
    }

    @Test
    fun filterReminderPeriodAndReset() {
        device.fields["VG261"] = "00032506011"
        val viewModel = AcFilterCleanViewModel(
            NousRepository(device.retrofit.create(NousService::class.java)), ApiUtil(context.resources),
            MutableStateFlow(BluetoothState.Idle), MutableStateFlow(DeviceState.Scanning), Gson(),
            MutableStateFlow(StabilizerDashboardData()), context.resources
        )
        viewModel.setDeviceInfo(device.product)
        AcFilterWifiInitCoroutine(viewModel, CommunicationArgs(context, device.product)).run()
        device.waitUntil { viewModel.infoStateFlow.value.acFilterCleanStatus == "00032506011" }

        // "I have cleaned the filter" (FilterResetLauncher): reset, then the six-month period from today.
        viewModel.sendRawCommand("VG255:0")
        viewModel.sendCommand("0006", "261216")
        device.waitUntil { device.fields["VG255"] == "0" && device.fields["VG261"] == "00062612161" }
        device.waitUntil { viewModel.infoStateFlow.value.acFilterCleanStatus == "00062612161" }
        assertEquals(BluetoothState.Idle, viewModel.acFilterStateFlow.value)
    }
}
