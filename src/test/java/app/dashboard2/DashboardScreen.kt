package app.dashboard2

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.DashboardBaseActivity
import app.di.AppComponent
import app.logging.Logger2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.local.DataStoreRepository
import stubs.device.BleModule

/**
 * The dashboard screen tests' base (as AppStartDashboardTest): a signed-in owner's product registered with the
 * device cloud stand-in, its dashboard opened with the intent My Products builds and Wi-Fi picked; then the tests
 * go by the bottom bar, the views and the dialogs on screen; or Bluetooth picked, the device's module found by the scan.
 */
abstract class DashboardScreen(productId: Int, serial: String) {
    val device = CloudDevice(productId, serial, ownerEmail = "owner@example.com")
    val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    lateinit var activity: Activity
    val mac = "24:0A:C4:00:00:01"
    var module: BleModule? = null

    init {
        System.setProperty("robolectric.createActivityContexts", "true")
        listOf("smart", "nous", "firmware").forEach { System.setProperty("lorriro.host.$it", device.backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
    }

    @After
    fun stop() {
        Logger2.executor = null
        device.backend.stop()
        module?.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware").forEach(System::clearProperty)
    }

    /**
     * Opens the dashboard [type] as My Products does for a device reporting [fields], picks Wi-Fi (or Bluetooth: the
     * device's module keeps the fields, the permission screen is granted, the scan finds the module, which serves the
     * app's link) and waits for [ready]. With [bluetoothOff] the permission screen itself runs: the phone's Bluetooth is
     * off, and the user switches it on at the system's prompt.
     */
    fun open(type: Class<out Activity>, fields: Map<String, String>, bluetooth: Boolean = false, bluetoothOff: Boolean = false, ready: () -> Boolean) {
        if (bluetooth) {
            module = BleModule(device.serial).also { it.fields.putAll(fields) }
            shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, BluetoothLeService::class.java),
                Robolectric.setupService(BluetoothLeService::class.java).onBind(Intent()))
        } else device.fields.putAll(fields)
        // the product as My Products lists it to its owner (not a product shared with them), with the name its owner gave it
        val product = device.product.copy(productNickName = "Living room", macId = mac, isShared = false)
        activity = Robolectric.buildActivity(type, Intent(application, type).putExtra("selected_product", product)).setup().get()
        val card = if (bluetooth) R.id.cv_bluetooth else R.id.cv_wifi
        device.waitUntil { shown(card) != null }
        tapOn(shown(card)!!)
        module?.let { module ->
            val adapter = application.getSystemService(BluetoothManager::class.java).adapter
            val asked = shadowOf(activity).nextStartedActivityForResult.intent
            if (bluetoothOff) {
                shadowOf(adapter).setEnabled(false)
                val permission = Robolectric.buildActivity(VgPermissionActivity::class.java, asked).setup().get()
                val prompt = shadowOf(permission).nextStartedActivityForResult.intent
                assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.action)
                shadowOf(adapter).setEnabled(true)
                shadowOf(permission).receiveResult(prompt, Activity.RESULT_OK, null)
                assertEquals(true, permission.isFinishing)
                shadowOf(activity).receiveResult(asked, shadowOf(permission).resultCode, null)
            } else shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null)
            device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
            module.advertise(adapter, mac)
            val helper = { runCatching { (activity as DashboardBaseActivity).getBaseViewModel().communicationHelper }.getOrNull() as? BleCommunicationHelper }
            device.waitUntil { helper()?.bluetoothLeService?.bluetoothGatt != null }
            module.serve(helper()!!.bluetoothLeService!!.bluetoothGatt!!, mac)
        }
        device.waitUntil(done = ready)
    }

    /** The view [id] of the dialog on screen that holds it, else of the activity. */
    fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull {
        // on this test's screen: an earlier test's screen can still show a late dialog of its own
        it.isShowing && generateSequence(it.context) { (it as? ContextWrapper)?.baseContext }.contains(activity) && it.findViewById<View>(id) != null
    }?.findViewById(id)

    /** The dashboard's (activity's) view model. */
    inline fun <reified T : androidx.lifecycle.ViewModel> viewModel(): T = androidx.lifecycle.ViewModelProvider(activity as androidx.activity.ComponentActivity)[T::class.java]

    fun view(id: Int): View = activity.findViewById(id)

    fun text(id: Int): String = textOf(activity.findViewById(id))

    /** The bottom bar's item [id], tapped. */
    fun tab(id: Int) {
        tapOn(activity.findViewById<BottomNavigationView>(R.id.nav_view).findViewById(id))
        idle()
    }

    /** Row [position] of the list [id] (the one on screen). */
    fun row(id: Int, position: Int): View {
        device.waitUntil { (visible(activity.window.decorView, id) as RecyclerView?)?.adapter?.itemCount ?: 0 > position }
        (visible(activity.window.decorView, id) as RecyclerView).scrollToPosition(position)
        // on screen: not a row the list is still animating out
        device.waitUntil { (visible(activity.window.decorView, id) as RecyclerView?)?.let { it.itemAnimator?.isRunning != true && it.findViewHolderForAdapterPosition(position)?.itemView?.isAttachedToWindow == true } == true }
        return (visible(activity.window.decorView, id) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * What view [id] of row [position] of the list [list] reads, where it shows; a row the list replaced while it was read
     * (some lists rebind their rows on each report) is read again from the row now at [position].
     */
    fun rowText(list: Int, position: Int, id: Int): String {
        while (true) {
            val view = row(list, position).findViewById<View>(id)
            try {
                return textOf(view)
            } catch (e: IllegalStateException) {
                if (view.isAttachedToWindow) throw e
            }
        }
    }

    /** The shown view [id] under [root]. */
    fun visible(root: View, id: Int): View? {
        if (!root.isShown) return null
        if (root.id == id) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) visible(root.getChildAt(i), id)?.let { return it }
        return null
    }

    /**
     * The create screen ([opened]: what it shows as it opens): [start] to [end] (hour, minute) on the first day of the
     * week, created; [back]: the screen it returns to.
     */
    fun createSchedule(start: Pair<Int, Int>, end: Pair<Int, Int>, back: Int = R.id.nav_view, opened: () -> Unit = {}) {
        tapOn(visible(activity.window.decorView, R.id.btn_add)!!)
        idle()
        opened()
        pickTime(R.id.et_start_time, start)
        pickTime(R.id.et_end_time, end)
        tapOn((visible(activity.window.decorView, R.id.rv_schedule_for) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cardView))
        // the button says what it does
        assertEquals(activity.getString(R.string.create), text(R.id.btn_create))
        tapOn(view(R.id.btn_create))
        // sent, and six seconds later the app's "Schedule created"; its OK goes back to the dashboard
        device.waitUntil { shown(R.id.tv_message)?.let(::textOf) == activity.getString(R.string.schedule_created_success_message) }
        // with no empty warning line under it
        assertEquals(false, shown(R.id.tv_warning_message)!!.isShown)
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { activity.findViewById<View>(back) != null }
    }

    /** The view [id] of the sheet or dialog on screen that holds it, once that has slid into its place. */
    fun settled(id: Int): View {
        device.waitUntil { shown(id) != null }
        return settled(device, shown(id)!!)
    }

    /** Row [position] of the list in the sheet on screen, its list swiped to it. */
    fun sheetRow(position: Int): View {
        val list = settled(R.id.recycler_view) as RecyclerView
        list.scrollToPosition(position)
        device.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun pickTime(field: Int, time: Pair<Int, Int>) {
        tapOn(view(field))
        idle()
        (shown(R.id.timePicker) as android.widget.TimePicker).apply { hour = time.first; minute = time.second }
        tapOn(shown(R.id.btn_save)!!)
        idle()
    }

    /** Picks [date] (year, month 1-12, day) in the date picker the field [id] opens. */
    fun pickDate(id: Int, date: Triple<Int, Int, Int>) {
        tapOn(shown(id)!!)
        idle()
        (ShadowDialog.getShownDialogs().last { it is android.app.DatePickerDialog && it.isShowing } as android.app.DatePickerDialog).apply {
            updateDate(date.first, date.second - 1, date.third)
            tapOn(getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        }
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}
