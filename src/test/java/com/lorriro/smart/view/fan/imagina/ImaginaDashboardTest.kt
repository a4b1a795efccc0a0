package com.lorriro.smart.view.fan.imagina

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.dashboard2.dialogsOn
import app.dashboard2.drag
import app.dashboard2.shown
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.dashboard2.slide
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dashboard2.typeInto
import app.dashboard2.ImaginaScanCallback
import app.db.Device
import app.ui.state.DeviceEvent
import app.di.AppComponent
import com.csr.mesh.MeshService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import mesh.BluetoothBridge
import mesh.MeshSecurity
import mesh.MeshWorkerThreads
import mesh.MeshManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.device.MeshBridge
import kotlin.math.atan2
import kotlin.math.ceil

/**
 * J67-J70: the Imagina fan dashboard as My Products opens it (ImaginaDashboardActivity with the product under
 * "selected_product"): the mesh's network password, the fan list joining the mesh through the bridge fan it scans
 * for (stubs.device.MeshBridge on Robolectric's Bluetooth shadows, two fans in range), the group tab and a fan's
 * dashboard; the fans' state changes as the screens ask and the screens show their reports.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class ImaginaDashboardTest {
    private val device = CloudDevice(32, "IMG000000032", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private val bridge = MeshBridge(0x1234567, 0x2345678)
    private lateinit var activity: ImaginaDashboardActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<ImaginaDashboardActivity>

    init {
        signInOwner(device)
        // the mesh layer's key store and bridge link are the process's: a new mesh starts without them
        MeshSecurity.keys.remove("NETKEY")
        BluetoothBridge.activeConnection = null
        MeshManager.queue.clear()
        BluetoothBridge.received.clear()
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, MeshService::class.java),
            Robolectric.setupService(MeshService::class.java).onBind(Intent()))
    }

    @After
    fun stop() {
        // the mesh layer is the process's: the screen's channel (its view models) and the worker threads it started end here
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
        MeshWorkerThreads.instance.running.set(false)
        Thread.getAllStackTraces().keys.filter { thread -> thread.stackTrace.any { it.className.startsWith(MeshWorkerThreads::class.java.name) } }
            .forEach { it.interrupt(); it.join() }
        bridge.stop()
        signOutOwner(device)
    }

    private fun shown(id: Int): View? = shown(activity, id)
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /** The list's row at [position], scrolled to as a user scrolls. */
    private fun holder(list: RecyclerView, position: Int): View {
        list.smoothScrollToPosition(position)
        device.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun pick(position: Int) = tapOn(holder(shown(R.id.recycler_view) as RecyclerView, position))

    private val fans get() = view<RecyclerView>(R.id.rv_fan_list)
    /** The names the fan list shows, read where a user sees them; null while a row is not shown yet. */
    private fun fanNames() = runCatching { (0 until (fans.adapter?.itemCount ?: 0)).map { textOf(holder(fans, it).findViewById(R.id.tv_imagina_fan_name)) } }.getOrNull()

    /** The name the app's scan looks for in a bridge fan's advertisement (ImaginaScanCallback's filter). */
    private val bridgeName = Regex("[A-Z-]+ IMAGINA").find(String(ImaginaScanCallback::class.java.getResourceAsStream("ImaginaScanCallback.class")!!.readBytes(), Charsets.ISO_8859_1))!!.value

    /** A second Imagina fan of the same owner, added to My Products as the first was. */
    private val second = device.backend.registerDevice(32, "IMG000000033", "pat@example.com").let {
        device.product.copy(userAssetsId = it["userAssetsId"].asInt, serialNumber = "IMG000000033", key = it["key"].asString, iv = it["iv"].asString)
    }

    /**
     * Opens the dashboard of [product] (named [name] by its owner), setting the mesh's network password on a first
     * open (J67); the fan list asks for Bluetooth and location, scans, links to the bridge fan and joins the mesh.
     */
    private fun open(product: app.data.MyProduct = device.product, name: String = "Hall fan"): ImaginaDashboardActivity {
        val intent = Intent(application, ImaginaDashboardActivity::class.java).putExtra("selected_product", product.copy(productNickName = name))
        controller = Robolectric.buildActivity(ImaginaDashboardActivity::class.java, intent).setup()
        activity = controller.get()
        device.waitUntil { activity.findViewById<View>(R.id.et_password) != null || activity.findViewById<View>(R.id.rv_fan_list) != null }
        if (activity.findViewById<View>(R.id.et_password) != null) {
            typeInto(view<EditText>(R.id.et_password), "meshpass1")
            // saved with the confirmation left empty: the confirmation is marked, not the password typed
            tapOn(view<View>(R.id.btn_save))
            assertEquals(listOf(null, activity.getString(R.string.enter_password)), listOf(R.id.et_password, R.id.et_confirm_password).map { view<EditText>(it).error?.toString() })
            typeInto(view<EditText>(R.id.et_confirm_password), "meshpass1")
            tapOn(view<View>(R.id.btn_save))
        }
        device.waitUntil { activity.findViewById<View>(R.id.rv_fan_list) != null }
        // Bluetooth and location, granted on their screen
        device.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // the scan finds the bridge fan; the app links to it
        val adapter = application.getSystemService(BluetoothManager::class.java).adapter
        device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        val advertised = adapter.getRemoteDevice("00:11:22:33:44:77").also { shadowOf(it).setName(bridgeName) }
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.first().onScanResult(1, ScanResult(advertised, null, -50, 0))
        device.waitUntil { BluetoothBridge.activeConnection != null }
        bridge.serve(BluetoothBridge.activeConnection!!, advertised.address)
        return activity
    }

    /** Leaves the dashboard (back, as Android ends the screen); the bridge fan ends its link with the app. */
    private fun close() {
        activity.finish()
        controller.pause().stop().destroy()
        bridge.drop()
        device.waitUntil { BluetoothBridge.activeConnection == null }
    }

    @Test
    fun j67j68NetworkPasswordScanPairTwoBlinkRenameAndUnpair() {
        open()
        // both fans in range are listed to pair
        device.waitUntil(40) { fanNames() == listOf(activity.getString(R.string.imagina_fan_list_name, 1), activity.getString(R.string.imagina_fan_list_name, 2)) }
        assertEquals("meshpass1", runBlocking { activity.getScanViewModel().dataStoreRepository.getImaginaNetworkPassword() })
        assertEquals(activity.getString(R.string.fan), app.dashboard2.titleOf(activity))

        // the second fan blinks to show which it is; the first is paired and listed under the product's name
        tapOn(holder(fans, 1).findViewById<View>(R.id.fl_attention))
        device.waitUntil { bridge.fans[1].blinks == 1 }
        tapOn(holder(fans, 0).findViewById<View>(R.id.fl_pair))
        device.waitUntil(40) { bridge.fans[0].id != 0 && fanNames() == listOf("Hall fan") }
        close()

        // the second fan's dashboard: the mesh (keyed with the password now) lists the fan not yet in it, which is paired
        open(second, "Study fan")
        device.waitUntil(40) { fanNames() == listOf(activity.getString(R.string.imagina_fan_list_name, 1)) }
        tapOn(holder(fans, 0).findViewById<View>(R.id.fl_pair))
        device.waitUntil(40) { bridge.fans[1].id != 0 && fanNames() == listOf("Study fan") }

        // renamed from its menu
        tapOn(holder(fans, 0).findViewById<View>(R.id.iv_imagina_fan_menu))
        device.waitUntil { shown(R.id.recycler_view) != null }
        pick(0)
        device.waitUntil { shown(R.id.tv_custom_value) != null }
        typeInto(shown(R.id.tv_custom_value) as EditText, "Bedroom")
        tapOn(shown(R.id.bt_save)!!)
        device.waitUntil { fanNames() == listOf("Bedroom") }

        // unpaired from its menu, confirmed: it leaves the mesh and the app's fans; the first stays paired
        tapOn(holder(fans, 0).findViewById<View>(R.id.iv_imagina_fan_menu))
        device.waitUntil { shown(R.id.recycler_view) != null }
        pick(1)
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { bridge.fans[1].id == 0 && shown(R.id.btn_positive) != null }
        tapOn(shown(R.id.btn_positive)!!)
        assertEquals(listOf("Hall fan"), runBlocking { activity.getScanViewModel().deviceRepository.deviceDao.getDevicesByGroup(0) }.map { it.deviceName })
    }

    /** Both fans already paired, one to each product, as an earlier session left them (J68 pairs them from the screen). */
    private fun paired() {
        bridge.fans[0].id = 0x0101
        bridge.fans[1].id = 0x0102
        val devices = (application.generatedComponent() as AppComponent).imaginaDatabaseProvider.get().deviceDao()
        runBlocking {
            devices.insertDevice(Device(0x0101, "Hall fan", bridge.fans[0].hash, 0, device.product.userAssetsId))
            devices.insertDevice(Device(0x0102, "Study fan", bridge.fans[1].hash, 0, second.userAssetsId))
        }
    }

    /** The fan screen's tab [position] (0 fans, 1 groups), as a user taps it, once shown (its progress gone). */
    private fun fanTab(position: Int) {
        tapOn(view<TabLayout>(R.id.tabs).getTabAt(position)!!.view)
        device.waitUntil { activity.findViewById<View>(if (position == 0) R.id.rv_fan_list else R.id.rv_fan_group) != null && dialogsOn(activity).isEmpty() }
    }

    @Test
    fun j69AGroupOfTwoFansRunsThemTogether() {
        paired()
        open()
        device.waitUntil(40) { fanNames() == listOf("Hall fan") }
        fanTab(1)

        // a group named on its sheet
        tapOn(view<View>(R.id.btn_create_group))
        device.waitUntil { shown(R.id.tv_custom_value) != null }
        assertEquals(activity.getString(R.string.group_name), (shown(R.id.tv_custom_value) as EditText).hint.toString())
        typeInto(shown(R.id.tv_custom_value) as EditText, " Living room ")
        tapOn(shown(R.id.bt_save)!!)
        val groups = view<RecyclerView>(R.id.rv_fan_group)
        device.waitUntil { groups.adapter?.itemCount == 1 && dialogsOn(activity).isEmpty() }
        assertEquals("Living room", textOf(holder(groups, 0).findViewById(R.id.tv_imagina_fan_name)))

        // both fans added from the group's menu: each fan's models join the group
        for (fan in 0..1) {
            tapOn(holder(groups, 0).findViewById<View>(R.id.iv_imagina_fan_menu))
            device.waitUntil { shown(R.id.recycler_view) != null }
            pick(0)
            device.waitUntil { (shown(R.id.recycler_view) as RecyclerView?)?.adapter?.itemCount == 2 }
            pick(fan)
            // straight to the Fans tab while the app adds the fan and reads the groups again; once they are read, no
            // progress is left over the tabs (the Groups tab takes the tap)
            device.waitUntil { dialogsOn(activity).isEmpty() }
            fanTab(0)
            device.waitUntil { bridge.fans[fan].groups.values.toSet().singleOrNull() != null && activity.getScanViewModel().communicationStateFlow.value == DeviceEvent.UnInitialized }
            fanTab(1)
        }
        val group = bridge.fans[0].groups.values.first()
        assertEquals(mapOf(20 to group, 8 to group), bridge.fans[1].groups)
        device.waitUntil { holder(groups, 0).findViewById<TextView>(R.id.tv_imagina_fan_status).text == activity.getString(R.string.group_fan_count_fans, 2) }
        assertEquals(activity.getString(R.string.group_fan_count_fans, 2), textOf(holder(groups, 0).findViewById(R.id.tv_imagina_fan_status)))

        // the group's dashboard: switched on, both fans run
        tapOn(holder(groups, 0).findViewById<View>(R.id.cv_fan_group))
        // the fans' state read, the tab's mask (over it while the app reads) lifts
        device.waitUntil { activity.findViewById<View>(R.id.cv_power) != null && view<View>(R.id.mask).visibility == View.GONE }
        tapOn(view<View>(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { bridge.fans.all { it.power == 1 } }
    }

    /** Where [knob] draws the label [text]: the first whole degree along its dial, from its left end, at or past the
     *  point the label is centred on (read from its drawing, the text's bounds taken off as the view centres them). */
    private fun labelAngle(knob: VgKnobView, text: String): Int {
        var angle = 0
        knob.draw(object : Canvas(Bitmap.createBitmap(knob.width, knob.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(drawn: String, x: Float, y: Float, paint: Paint) {
                val bounds = Rect().also { paint.getTextBounds(drawn, 0, drawn.length, it) }
                if (drawn == text) angle = ceil(Math.toDegrees(atan2(knob.height / 2.0 - y - bounds.height() / 2.0, knob.width / 2.0 - x - bounds.width() / 2.0))).toInt()
            }
        })
        return angle
    }

    @Test
    fun j70AFansControlsMoodLightAndSmartSettings() {
        paired()
        bridge.fans[0].apply { speed = 3; level = 120 }
        open()
        device.waitUntil(40) { fanNames() == listOf("Hall fan") }

        // the fan's dashboard reads its state from the fan
        tapOn(holder(fans, 0).findViewById<View>(R.id.cv_fan_available))
        device.waitUntil { activity.findViewById<View>(R.id.cv_power) != null }
        val state = { activity.getScanViewModel().dashboardStateFlow.value }
        device.waitUntil(30) { state().version == "2.5" && state().fanSpeed == 3 && state().ledIntensity == 120 && view<View>(R.id.mask).visibility == View.GONE }
        assertEquals(activity.getString(R.string.off_), textOf(view(R.id.tv_led_on_off_status)))

        // power on (confirmed), the knob dragged to its right end, then its left (speeds 8 and 1), breeze 2
        tapOn(view<View>(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { bridge.fans[0].power == 1 && view<View>(R.id.iv_power).isSelected }
        val knob = view<VgKnobView>(R.id.fan_speed_knob)
        drag(knob, up = true)
        device.waitUntil { bridge.fans[0].speed == 8 && knob.currentProgress == 8f }
        // speeds within the dial, as drawn (its 7 steps 180°/7 apart): 7 near its right end, 4 at its top
        drag(knob, up = false, stop = 167)
        device.waitUntil { bridge.fans[0].speed == 7 }
        // let go where the label "5" is drawn: speed 5
        drag(knob, up = false, stop = labelAngle(knob, "5"))
        device.waitUntil { bridge.fans[0].speed == 5 }
        drag(knob, up = false, stop = 90)
        device.waitUntil { bridge.fans[0].speed == 4 }
        drag(knob, up = false)
        device.waitUntil { bridge.fans[0].speed == 1 && knob.currentProgress == 1f }
        tapOn(holder(view(R.id.rv_breeze_view), 2))
        device.waitUntil { bridge.fans[0].mode == 2 && state().fanMode == 2 }

        // smart settings: a 2-hour timer from its sheet, intelligent mode on
        tapOn(view<BottomNavigationView>(R.id.nav_view).findViewById(R.id.fragment_imagina_smart))
        val rows = { activity.findViewById<RecyclerView>(R.id.rv_imagina_smart) }
        device.waitUntil { rows() != null }
        tapOn(holder(rows(), 0).findViewById<View>(R.id.btn_switch))
        device.waitUntil { shown(R.id.recycler_view) != null }
        pick(1)
        device.waitUntil { bridge.fans[0].timer == 2 && holder(rows(), 0).findViewById<TextView>(R.id.tv_status).text.startsWith("2 ") }
        assertTrue(textOf(holder(rows(), 0).findViewById(R.id.tv_status)).startsWith("2 "))
        tapOn(holder(rows(), 1).findViewById<View>(R.id.btn_switch))
        device.waitUntil { bridge.fans[0].mode == 4 && state().isIntelligentMode }

        // the mood light from the status tab: on, brightness 200, red, the white mood (half a second after a colour
        // the app re-sends the mood it then finds, at full brightness: the brightness goes first, as it is not resent)
        tapOn(view<BottomNavigationView>(R.id.nav_view).findViewById(R.id.fragment_imagina_fan))
        device.waitUntil { activity.findViewById<View>(R.id.iv_mood_mode) != null }
        tapOn(view<View>(R.id.iv_mood_mode))
        device.waitUntil { activity.findViewById<View>(R.id.switch_mood_light) != null }
        tapOn(view<View>(R.id.btn_switch))
        device.waitUntil { bridge.fans[0].light == 1 && state().isLedOn }
        val brightness = view<SeekBar>(R.id.sb_brightness)
        // the finger lifted at the first point of the bar's track that reads 200 (a small screen's track has fewer points than the bar's 255 steps)
        val track = brightness.width - brightness.paddingLeft - brightness.paddingRight
        slide(brightness, (0..track).first { Math.round(it.toFloat() / track * brightness.max) == 200 }.toFloat() / track)
        device.waitUntil { bridge.fans[0].level == 200 && state().ledIntensity == 200 }
        tapOn(holder(view(R.id.rv_colors), 0))
        device.waitUntil { bridge.fans[0].rgb.toList() == listOf(255, 0, 0) && bridge.fans[0].level == 200 }
        tapOn(holder(view(R.id.rv_mood_mode), 0))
        device.waitUntil { bridge.fans[0].mood == 4 }
    }
}
