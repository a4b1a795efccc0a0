package app.dashboard2

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.communication.CommunicationArgs
import app.data.MyProduct
import app.db.Device
import app.devices.SettingsState
import app.fan.imagina.ImaginaDashboardData
import app.ui.state.DeviceEvent
import app.ui.state.PasswordValidation
import com.csr.mesh.MeshService
import com.lorriro.smart.database.imagina.ImaginaDatabase
import communication.ImaginaCommunicationHelper
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mesh.McpStateMachine
import mesh.MeshController
import mesh.MeshDataEvents
import mesh.MeshFrame
import mesh.MeshManager
import mesh.MeshSecurity
import mesh.MeshStatusEvents
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.ImaginaDbRepository

/**
 * J67, J69, J70: the Imagina dashboard's view model on the CSR mesh channel (ImaginaCommunicationHelper bound to the
 * MeshService stand-in). The test plays the bridge and the fan: it takes the frames the app queues for the bridge
 * and hands the fan's answers to the mesh layer as the bridge's reader does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImaginaMeshDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val database = Room.inMemoryDatabaseBuilder(context, ImaginaDatabase::class.java).allowMainThreadQueries().build()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "imagina.preferences_pb") })
    private val fanId = 0x0102
    private val events = CopyOnWriteArrayList<DeviceEvent>()

    /** As the DI component builds it, its channel bound and joined to the mesh as the fan list screen does on InitSuccess. */
    private val viewModel = ImaginaDashboardViewModel(
        MutableStateFlow(PasswordValidation.Idle), store, MutableStateFlow(DeviceEvent.Idle), MutableStateFlow(SettingsState.Idle),
        MutableStateFlow(ImaginaDashboardData()), ImaginaDbRepository(database.deviceDao(), database.groupDao())
    ).apply {
        MeshManager.queue.clear()
        val service = Robolectric.setupService(MeshService::class.java)
        shadowOf(context as Application).setComponentNameAndServiceForBindService(ComponentName(context, MeshService::class.java), service.onBind(null))
        setDeviceInfo(MyProduct(userAssetsId = 7, productNickName = "Imagina"))
        CoroutineScope(Dispatchers.Unconfined).launch { communicationStateFlow.collect { events.add(it) } }
        meshHelper = ImaginaCommunicationHelper(CommunicationArgs(context, MyProduct()))
        onConnected()
        meshHelper!!.connect()
        idle(100)
        val helper = meshHelper!!
        helper.service!!.handler = helper.handler
        MeshDataEvents.requests = McpStateMachine(0, 0, null)
        MeshDataEvents.listeners.register(helper.service!!.messageCallback)
        MeshStatusEvents.listeners.register(helper.service!!.messageCallback)
        connectedDeviceId = fanId
    }

    @After
    fun stop() {
        // The mesh layer's listeners are process-wide: the cleared view model stops answering the next test's frames.
        ViewModelStore().apply { put("imagina", viewModel) }.clear()
        database.close()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper (the view model's scope), its clock in step, until [done] holds. */
    private fun until(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            idle(50)
            Thread.sleep(20)
        }
        throw AssertionError("timed out; events $events")
    }

    /** The next frame the app queued for the bridge. */
    private fun sent(): MeshFrame {
        repeat(100) {
            MeshManager.queue.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
            idle(50)
        }
        throw AssertionError("nothing sent; events $events")
    }

    /** The payload of a block write ("VB2", "F0", ...) to the fan. */
    private fun sentBlock(): ByteArray = sent().let {
        assertEquals(MeshController.OP_BLOCK_DATA, it.data[7])
        assertEquals(fanId, it.readUnsigned(5, 2, true))
        it.readBytes(8, it.data.size - 8, false)
    }

    /** A model message from the fan, as the bridge's reader hands it on. */
    private fun fanAnswers(opcode: Byte, vararg payload: Byte) {
        val frame = MeshController.instance.createFrame(8 + payload.size, opcode, fanId, MeshController.instance.sourceId)
        payload.copyInto(frame.data, 8)
        MeshDataEvents.dispatch(frame)
        idle(600)
    }

    /** An association-layer frame from the bridge (1 discovered, 4 associated). */
    private fun bridgeReports(vararg data: Byte) {
        MeshDataEvents.dispatch(MeshFrame(3, data.size).also { data.copyInto(it.data) })
        idle(100)
    }

    @Test
    fun networkPasswordIsCheckedStoredAndKeysTheMesh() = runBlocking {
        viewModel.runSaveNetworkPassword("meshpass1", "meshpass2")
        assertEquals(PasswordValidation.ConfirmPasswordNotSame(), viewModel.passwordStateFlow.value)
        viewModel.runSaveNetworkPassword("short", "short")
        assertEquals(PasswordValidation.InvalidPassword(true), viewModel.passwordStateFlow.value)
        assertEquals("", store.getImaginaNetworkPassword())

        viewModel.runSaveNetworkPassword("meshpass1", "meshpass1")
        assertEquals(PasswordValidation.Loading, viewModel.passwordStateFlow.value)
        assertEquals("meshpass1", store.getImaginaNetworkPassword())
        // On the next bridge connection the stored password becomes the mesh's network key.
        MeshSecurity.keys.remove("NETKEY")
        setMeshPasswordContinuation(viewModel)
        assertTrue(MeshSecurity.keys.containsKey("NETKEY"))
        assertTrue(events.contains(DeviceEvent.MeshPasswordSet))
    }

    @Test
    fun aFanJoinsAGroupOnceItsModelsAnswer() = runBlocking {
        database.deviceDao().insertDevice(Device(fanId, "Imagina", 0x1234567, 0, 7))
        CreateGroupCoroutine(viewModel, " Hall ").run()
        val group = database.groupDao().getAllGroups()!!.single().group
        assertEquals("Hall", group.groupName)

        UpdateFanGroupCoroutine(viewModel, group.groupId!!, fanId).run()
        for (model in listOf(20, 8)) {
            val request = sent()
            assertEquals(MeshController.OP_GROUP_SET, request.data[7])
            assertArrayEquals(byteArrayOf(model.toByte(), 0, group.groupId!!.toByte(), 0), request.readBytes(8, 4, false))
        }
        fanAnswers(MeshController.OP_GROUP_STATUS, 20, 0, group.groupId!!.toByte(), 0)
        assertEquals(0, database.deviceDao().getDeviceByAssetsId(7)!!.groupId)
        fanAnswers(MeshController.OP_GROUP_STATUS, 8, 0, group.groupId!!.toByte(), 0)
        until { events.contains(DeviceEvent.GroupDetailsUpdated) }
        assertEquals(group.groupId, database.deviceDao().getDeviceByAssetsId(7)!!.groupId)
    }

    @Test
    fun aTimedOutGroupUpdateLeavesTheNextTimeoutToTheCommand() = runBlocking {
        database.deviceDao().insertDevice(Device(fanId, "Imagina", 0x1234567, 0, 7))
        CreateGroupCoroutine(viewModel, " Hall ").run()
        val group = database.groupDao().getAllGroups()!!.single().group
        UpdateFanGroupCoroutine(viewModel, group.groupId!!, fanId).run()
        repeat(2) { sent() }
        // The fan stays silent: the bridge layer reports both group requests unanswered.
        repeat(2) { MeshStatusEvents.dispatch(201); idle(100) }
        until { events.any { it is DeviceEvent.DeviceGroupApiTimeOut } }
        events.clear()
        // A later control write that goes unanswered times out as a command, not as the group's.
        viewModel.sendCommand(2010, "VI1")
        assertEquals("VI1", String(sentBlock()))
        MeshStatusEvents.dispatch(201)
        until { DeviceEvent.CommandTimeout in events }
        assertTrue(events.none { it is DeviceEvent.DeviceGroupApiTimeOut })
    }

    @Test
    fun fanStatusIsReadOverTheMeshAndTheControlsWriteToTheFan() {
        // The status tab's read chain: light, power, speed, mode, timer, mood, then light level and firmware.
        ImaginaTimeoutReadCoroutine(viewModel).run()
        for ((read, answer) in listOf("L0" to 1, "F0" to 1, "F4" to 5, "F1" to 2, "F2" to 30, "L1" to 3)) {
            assertEquals(read, String(sentBlock()))
            fanAnswers(MeshController.OP_BLOCK_DATA, answer.toByte())
        }
        assertEquals(MeshController.OP_LIGHT_GET, sent().data[7])
        fanAnswers(MeshController.OP_LIGHT_STATE, 200.toByte(), 0, 0, 0)
        assertEquals(MeshController.OP_FIRMWARE_GET, sent().data[7])
        fanAnswers(MeshController.OP_FIRMWARE_VERSION, 2, 5)
        until { events.contains(DeviceEvent.ReadDashboardDataCompleted) }
        assertEquals(ImaginaDashboardData(isLedOn = true, isFanOn = true, fanSpeed = 5, fanMode = 2, fanTimer = 30, ledMoodMode = 3,
            ledIntensity = 200, version = "2.5"), viewModel.dashboardStateFlow.value)

        // Breeze, speed, timer, intelligent mode, light level and colour, as the status and mood light tabs send them.
        viewModel.setVentilationMode(3)
        assertEquals("VB3", String(sentBlock()))
        viewModel.sendCommand(2006, "VFL7")
        assertEquals("VFL7", String(sentBlock()))
        viewModel.setTimerMode(60)
        assertEquals("VT60", String(sentBlock()))
        viewModel.sendCommand(2010, "VI1")
        assertEquals("VI1", String(sentBlock()))
        viewModel.sendCommand(2008, "VL200")
        assertArrayEquals(byteArrayOf('V'.code.toByte(), 'L'.code.toByte(), 200.toByte()), sentBlock())
        viewModel.sendColorToFan(intArrayOf(255, 0, 128))
        assertArrayEquals(byteArrayOf('V'.code.toByte(), 'R'.code.toByte(), 200.toByte(), 255.toByte(), 0, 128.toByte()), sentBlock())

        // The fan's own reports ("F4" + speed digits, "F1" + mode) reach the dashboard.
        // A speed beyond the knob's eight steps shows as the top step.
        fanAnswers(MeshController.OP_BLOCK_DATA, *"F49".toByteArray())
        fanAnswers(MeshController.OP_BLOCK_DATA, *"F14".toByteArray())
        // A timer of two digits ("F2" + "45").
        fanAnswers(MeshController.OP_BLOCK_DATA, *"F245".toByteArray())
        assertEquals(8, viewModel.dashboardStateFlow.value.fanSpeed)
        assertEquals(true, viewModel.dashboardStateFlow.value.isIntelligentMode)
        assertEquals(45, viewModel.dashboardStateFlow.value.fanTimer)
    }

    @Test
    fun anUnansweredReadEndsTheReadChainWithATimeout() {
        ImaginaTimeoutReadCoroutine(viewModel).run()
        assertEquals("L0", String(sentBlock()))
        fanAnswers(MeshController.OP_BLOCK_DATA, 1)
        assertEquals("F0", String(sentBlock()))
        // The fan stays silent: five seconds later the status tab is told, and nothing more is read.
        idle(4_000)
        assertTrue(DeviceEvent.ReadDashboardDataTimeout !in events)
        idle(1_500)
        assertTrue(DeviceEvent.ReadDashboardDataTimeout in events)
        assertNull(MeshManager.queue.poll())
    }
}
