package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.ble.BleCommand
import app.communication.CommunicationArgs
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import app.state.UpdateState
import app.state2.BluetoothState
import app.state2.ErrorDialogState
import app.state2.SessionState
import com.google.gson.Gson
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import com.lorriro.smart.webservice.product.ProductService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import stabilizer2.StabilizerDashboardData

/** J76-J78: the stabilizer/AC dashboard's view model on the cloud channel, against the device the backend stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StabilizerCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(51, "STAB00000051", "owner@example.com")
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "stabilizer.preferences_pb") })

    @After
    fun stopBackend() = device.backend.stop()

    /** As the DI component builds it (the product service signed in as the owner); started on its Wi-Fi path. */
    private fun connect(vararg reported: Pair<String, String>): StabilizerDashboardViewModel {
        device.fields.putAll(reported)
        runBlocking { store.saveAccessToken(device.accessToken!!) }
        val signedIn = device.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
        val viewModel = StabilizerDashboardViewModel(
            tabStateFlow = MutableStateFlow(SessionState.Suspended),
            deviceStateFlow = MutableStateFlow(DeviceState.Scanning),
            uiStateFlow = MutableStateFlow(BluetoothState.Connecting),
            dashboardData = MutableStateFlow(StabilizerDashboardData()),
            nousRepository = NousRepository(device.retrofit.create(NousService::class.java)),
            apiUtil = ApiUtil(context.resources),
            pageStateFlow = MutableStateFlow(LoadState.Initial),
            gson = Gson(),
            productDataSource = ProductDataSource(signedIn.create(ProductService::class.java)),
            dataStoreRepository = store,
            errorDialogStateFlow = MutableStateFlow(ErrorDialogState.NoError),
            appResources = context.resources,
            otaUpdateStateFlow = MutableStateFlow(OtaUpdateState.OtaUpdateIdle),
            otaUpdateDataSource = OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java)),
            myProductsDbRepository = MyProductsDbRepository(Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().userDataSource()),
            updateStateFlow = MutableStateFlow(UpdateState.Available)
        )
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        device.waitUntil { viewModel.bluetoothStateFlow.value == BluetoothState.Idle }
        return viewModel
    }

    private val StabilizerDashboardViewModel.data get() = dashboardStateView.value

    @Test
    fun smartAndEnergySettingsTariffAndCustomerCode() {
        // Energy limit (VG192): 010, 005, mode 2 (on), repeat on, 012 left, unit 0030.
        val viewModel = connect("VG192" to "010005210120030", "VG991" to "cust:OFF,24,20")
        assertEquals(true, viewModel.data.isEnergyLimitOn)
        assertEquals(true, viewModel.data.isRepeatModeOn)
        assertEquals("0030", viewModel.data.energyLimitRemainingUnit)
        // A customer code with OFF and 24 is a disabled tariff; one naming a remote file (.tx) is no tariff at all.
        assertEquals(true, viewModel.hasValidCustomer() && viewModel.hasNonTxTariff() && viewModel.isCurrentTariffDisabled())
        device.fields["VG991"] = "7/5.tx"
        device.waitUntil { viewModel.data.remoteControl == "7/5.tx" }
        assertEquals(false, viewModel.hasNonTxTariff())

        // Energy limit off (mode 0), display brightness 5, holiday mode 20 to 24 December 2026, a tariff of 8.5.
        viewModel.sendCommand(BleCommand(2017, "VG192:010005010120030"))
        viewModel.showStatusCode(5)
        viewModel.sendSchedule("VG273:1" + "20261220000000" + "20261224235900", "20/12/2026", "24/12/2026")
        viewModel.configureProduct("8.5")
        device.waitUntil { viewModel.updateState.value is UpdateState.UpdateSuccess }
        assertEquals("8.5", device.record["unit"].asString)
        device.waitUntil { !viewModel.data.isEnergyLimitOn && viewModel.data.holidayMode == "1" + "20261220000000" + "20261224235900" }
        assertEquals("5", device.fields["VG160"])
        assertEquals("24/12/2026", viewModel.data.holidayModeEndDate)
    }

    @Test
    fun schedulesCreatedAsTheCreateScreenSendsThem() {
        val viewModel = connect()
        // Slot 01, 06:30 to 08:00, 24 degrees, cool, medium fan, sleep on; days: slot 01, Monday, Wednesday, Friday.
        viewModel.sendCommandList(listOf(BleCommand(2008, "VG004:0106300800241021"), BleCommand(2009, "VG030:0110101001")))
        device.waitUntil { viewModel.data.scheduleSetting == "0106300800241021" }
        assertEquals("0110101001", viewModel.data.scheduledDay)
    }

    @Test
    fun usageChartReports() {
        val viewModel = connect("VG251" to "1.5,2,0,3.25,4,5,6", "VG069" to "1,2,3,4,5,6,7", "VG045" to "123.4")
        assertEquals(listOf("1.5", "2", "0", "3.25", "4", "5", "6"), viewModel.getScheduleList())
        assertEquals("1,2,3,4,5,6,7", viewModel.data.runTimeHistory)
        assertEquals("123.4", viewModel.data.totalEnergy)
    }
}
