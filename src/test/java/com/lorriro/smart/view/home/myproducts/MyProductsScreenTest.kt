package com.lorriro.smart.view.home.myproducts

import android.app.Activity
import android.Manifest
import android.net.wifi.WifiManager
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.shadows.ShadowWifiInfo
import stubs.device.IrisAccessPoint
import stubs.device.IrisSmartConfig
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.net.Uri
import android.provider.Settings
import android.location.Location
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import stubs.location.ShadowLocationServices
import app.service.CommonUtils
import com.lorriro.smart.view.configuration.ConfigurationActivity
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.view.wifi.SsidPickerActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
import com.lorriro.smart.communication.direct.SocketService
import com.lorriro.smart.view.home.myproducts.edit.EditProductActivity
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import com.lorriro.smart.view.web.WebDocumentActivity
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.scanner.ScannerActivity
import stubs.device.BleModule
import stubs.device.VeranoAccessPoint
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.signup.SignUpRequest
import java.net.HttpURLConnection
import java.net.URL
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.reads
import app.dashboard2.CloudDevice
import app.dashboard2.checkedRows
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dashboard2.typeInto
import app.dashboard2.viewsUnder
import app.data.MyProduct
import app.di.AppComponent
import app.logging.Logger2
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.plug.PlugDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smartv2.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import repository.local.DataStoreRepository

/**
 * My Products as a signed-in owner uses it (J29-J39): the home screen lists the products the backend stand-in holds,
 * a card opens its dashboard, the info icon its details, and from there the user views, edits, shares, deletes and
 * changes a device's Wi-Fi, each reaching the backend (and the device's stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night", shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class MyProductsScreenTest {
    private val owner = "pat@example.com"
    private val device = CloudDevice(41, "PUMP-1", ownerEmail = owner)
    private val backend = device.backend
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()

    init {
        System.setProperty("robolectric.createActivityContexts", "true")
        // notifications allowed: home asks for nothing when it opens
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // where the phone is: a product configured over Bluetooth is given the position
        ShadowLocationServices.position = Location("fused").apply { latitude = 12.97; longitude = 77.59 }
        listOf("smart", "nous", "firmware").forEach { System.setProperty("lorriro.host.$it", backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
    }

    /** The screens this test opened, closed after it (an earlier test's screens would go on working in the next one). */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    private fun <T : Activity> opened(screen: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(screen, intent).also { screens += it }

    @After
    fun stop() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        Logger2.executor = null
        backend.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware").forEach(System::clearProperty)
    }

    /** Home as the user reaches it after signing in: data sync (master data into the app's store), then HomeActivity. */
    private fun home(): HomeActivity {
        var locales = AppCompatDelegate.getApplicationLocales()
        val sync = opened(DataSyncActivity::class.java).setup()
        device.waitUntil {
            // data sync sets the app's language: the screen is recreated on that change, as Android does
            if (AppCompatDelegate.getApplicationLocales() != locales) sync.recreate().also { locales = AppCompatDelegate.getApplicationLocales() }
            starts += generateSequence { shadowOf(application).nextStartedActivity }
            starts.any { it.component?.className == HomeActivity::class.java.name }
        }
        // My Products asks for the app's rating (the backend asks until the user rates or says not now): "Not now"
        return opened(HomeActivity::class.java, started(HomeActivity::class.java)).setup().get().also { press(it, R.string.not_now) }
    }

    /** The product cards of My Products' first tab (all products), once [count] are shown. */
    private fun cards(activity: Activity, count: Int): RecyclerView {
        var list: RecyclerView? = null
        try { device.waitUntil {
            list = viewsUnder(activity.window.decorView).filter { it.id == R.id.rv_products }.filterIsInstance<RecyclerView>().firstOrNull { it.isShown && it.adapter?.itemCount == count }
            list != null
        } } catch (e: IllegalStateException) { throw IllegalStateException(dump(activity.window.decorView), e) }
        return list!!
    }

    /** Row [position] of [list], scrolled into sight as a user scrolls the list. */
    private fun holder(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        device.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Waits until the text view that [find] gives shows [expected], then judges it as the user reads it ([textOf]). */
    private fun dump(view: View, depth: Int = 0): String = "  ".repeat(depth) + view.javaClass.simpleName + " " +
        (if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else "") + " shown=" + view.isShown +
        (if (view is RecyclerView) " items=${view.adapter?.itemCount}" else "") + (if (view is TextView) " '${view.text}'" else "") + "\n" +
        (if (view is ViewGroup) (0 until view.childCount).joinToString("") { dump(view.getChildAt(it), depth + 1) } else "")

    /** The card of [name] among My Products' [count] cards. */
    private fun card(activity: Activity, count: Int, name: String): View {
        val cards = cards(activity, count)
        return (0 until count).map { holder(cards, it) }
            .first { it.findViewById<TextView>(R.id.tv_product_name).text.toString() == name }
    }

    /** Home's product details of [name] (one of [count] products), opened by its card's info icon. */
    private fun details(home: HomeActivity, count: Int, name: String, serial: String) {
        tapOn(card(home, count, name).findViewById(R.id.iv_product_info))
        reads(device, serial) { home.findViewById(R.id.tv_serial) }
    }

    /** The row of [list] that shows [text], scrolled into sight. */
    private fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        device.waitUntil {
            found = (0 until (list.adapter?.itemCount ?: 0)).asSequence().map { holder(list, it) }.firstOrNull { row -> row.texts().contains(text) }
            found != null
        }
        return found!!
    }

    private fun View.texts(): List<String> = viewsUnder(this).filterIsInstance<TextView>().map { it.text.toString() }

    /** The label that the input layout around [field] keeps over it once it is filled (none for a bare field). */
    private fun label(field: View): String? = generateSequence(field.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.hint?.toString()

    /** The first view of this row that takes a click (the row itself, or the view inside it that the adapter listens to). */
    private fun View.clickable(): View? = if (hasOnClickListeners()) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).clickable() } }

    /**
     * The dialogs showing on [screen]: a dialog left on another screen (an earlier test's, even) is not before the user.
     * Each once, in the order they were last shown: Robolectric lists a dialog once per show(), and a screen shows its
     * one message dialog again and again.
     */
    private fun dialogs(screen: Activity) = ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.activity() == screen }.reversed().distinct().reversed()

    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

    /** Taps the button labelled [label] once a dialog of [screen] shows it. */
    private fun press(screen: Activity, label: Int, seconds: Long = 20) {
        var button: View? = null
        device.waitUntil(seconds) {
            button = dialogs(screen).flatMap { dialog -> listOf(R.id.btn_positive, R.id.btn_negative).mapNotNull { dialog.findViewById<TextView>(it) } }
                .lastOrNull { it.isShown && it.text.toString() == screen.getString(label) }
            button != null
        }
        tapOn(button!!)
    }

    /** Picks [title] in the selection sheet on [screen]. */
    private fun pick(screen: Activity, title: String) {
        var list: RecyclerView? = null
        device.waitUntil {
            list = dialogs(screen).mapNotNull { it.findViewById<RecyclerView>(R.id.recycler_view) }.lastOrNull()
            list != null
        }
        tapOn(row(list!!, title).clickable()!!)
    }

    /** Returns [result] to [activity] for the screen it started last, as that screen would. */
    private fun answer(activity: Activity, screen: Any, result: Int = Activity.RESULT_OK, data: Intent? = null): Intent {
        val started = startedForResult(activity, screen)
        shadowOf(activity).receiveResult(started, result, data)
        return started
    }

    /** The screen [activity] started last for its result. */
    private fun startedForResult(activity: Activity, screen: Any): Intent {
        // a screen of the app by its class, another app's by its action
        val name = (screen as? Class<*>)?.name ?: screen
        val started = mutableListOf<Intent>()
        device.waitUntil {
            started += generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
            started.any { (it.component?.className ?: it.action) == name }
        }
        return started.last { (it.component?.className ?: it.action) == name }
    }

    /** The screens started so far. */
    private val starts = mutableListOf<Intent>()

    /** The last start of [screen], once there is one. */
    private fun started(screen: Class<*>): Intent {
        device.waitUntil {
            starts += generateSequence { shadowOf(application).nextStartedActivity }
            starts.any { it.component?.className == screen.name }
        }
        return starts.last { it.component?.className == screen.name }.also { starts.clear() }
    }

    /** The backend's answer to the owner's GET [path]. */
    private fun get(path: String): JsonObject {
        val connection = URL(backend.url + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("authorization", device.accessToken)
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
    }

    /** The owner's products as the backend keeps them, by serial number. */
    private fun products(): Map<String, JsonObject> =
        get("v3/product/my-products?isAppLaunch=false").getAsJsonArray("myProductsList").map { it.asJsonObject }.associateBy { it.get("serialNumber").asString }

    /** Signs [email] up on the backend, as another user of the app. */
    private fun account(email: String, name: String) = runBlocking {
        val onboarding = device.retrofit.create(OnboardingService::class.java)
        onboarding.getOtp(OtpRequest(email = email))
        onboarding.signUp(SignUpRequest(email = email, name = name, otp = backend.sentCode(email)))
    }

    /** The network the user types into the SSID picker that [screen] opened, handed back as the picker ends. */
    private fun pickNetwork(screen: Activity, ssid: String, password: String) {
        val picking = startedForResult(screen, SsidPickerActivity::class.java)
        val picker = opened(SsidPickerActivity::class.java, picking).setup().get()
        typeInto(picker.findViewById(R.id.et_ssid), ssid)
        typeInto(picker.findViewById(R.id.et_ssid_password), password)
        tapOn(picker.findViewById(R.id.bt_save))
        shadowOf(screen).receiveResult(picking, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The view [id] of the dialog of [screen] that shows one. */
    private fun shown(screen: Activity, id: Int): View? = dialogs(screen).lastOrNull { it.findViewById<View>(id) != null }?.findViewById(id)

    @Test
    fun aProductCardOpensItsDashboard() {
        backend.registerDevice(61, "PLUG-1", owner)
        val home = home()
        for ((name, dashboard) in listOf("SMART PUMP 1HP" to PumpDashboardActivity::class.java, "SMART PLUG 16A" to PlugDashboardActivity::class.java)) {
            tapOn(card(home, 2, name).findViewById(R.id.constraint_layout))
            assertEquals(name, (started(dashboard).getSerializableExtra("selected_product") as MyProduct).productName)
        }
    }

    @Test
    fun aProductsDetailsOpenItsManualAndTheProductIsDeleted() {
        backend.registerDevice(61, "PLUG-1", owner)
        val home = home()
        details(home, 2, "SMART PUMP 1HP", "PUMP-1")
        tapOn(home.findViewById(R.id.cl_user_manual))
        assertEquals("${backend.url}manuals/41.pdf", started(WebDocumentActivity::class.java).getStringExtra("URL"))

        tapOn(home.findViewById(R.id.action_delete))
        press(home, R.string.delete)
        press(home, R.string.ok)
        assertEquals(setOf("PLUG-1"), products().keys)
        assertEquals("SMART PLUG 16A", textOf(card(home, 1, "SMART PLUG 16A").findViewById(R.id.tv_product_name)))
    }

    @Test
    fun aProductIsSharedWithTwoUsersAndOneIsRemoved() {
        account("ann@example.com", "Ann")
        account("bob@example.com", "Bob")
        val home = home()
        details(home, 1, "SMART PUMP 1HP", "PUMP-1")
        tapOn(home.findViewById(R.id.cl_product_share))
        device.waitUntil { home.findViewById<View>(R.id.tv_no_shared_user)?.isShown == true }
        for (email in listOf("ann@example.com", "bob@example.com")) {
            tapOn(home.findViewById(R.id.action_add))
            var sheet: android.app.Dialog? = null
            device.waitUntil { sheet = dialogs(home).lastOrNull { it.findViewById<View>(R.id.et_email_phone) != null }; sheet != null }
            assertEquals(home.getString(R.string.enter_phone_or_email), sheet!!.findViewById<TextView>(R.id.et_email_phone).hint?.toString())
            typeInto(sheet!!.findViewById(R.id.et_email_phone), email)
            tapOn(sheet!!.findViewById(R.id.btn_positive))
            press(home, R.string.ok)
        }
        val users = home.findViewById<RecyclerView>(R.id.rv_user_list)
        row(users, "Bob")
        tapOn(row(users, "Ann").findViewById(R.id.im_delete))
        press(home, R.string.delete)
        press(home, R.string.ok)
        val shares = { get("v1/product/share-product/${device.record.get("userAssetsId").asInt}").getAsJsonArray("sharedUsers").map { it.asJsonObject.getAsJsonObject("userDetail").get("name").asString } }
        device.waitUntil { shares() == listOf("Bob") && users.adapter?.itemCount == 1 }
        row(users, "Bob")
    }

    @Test
    fun aDeviceJoinsANewNetworkOverBluetooth() {
        val module = BleModule(device.serial)
        val adapter = bluetooth()
        val home = home()
        details(home, 1, "SMART PUMP 1HP", "PUMP-1")
        tapOn(home.findViewById(R.id.cl_product_settings))
        device.waitUntil { home.findViewById<View>(R.id.rv_settings)?.isShown == true }
        tapOn(row(home.findViewById(R.id.rv_settings), home.getString(R.string.wifi_settings)).clickable()!!)
        device.waitUntil { home.findViewById<View>(R.id.et_ssid)?.isShown == true }
        typeInto(home.findViewById(R.id.et_ssid), "HomeNet")
        // WPA (the default security) takes no empty password
        tapOn(home.findViewById(R.id.bt_save))
        assertEquals(home.getString(R.string.enter_valid_ssid_password), textOf(home.findViewById<TextInputLayout>(R.id.tl_ssid_password).findViewById(com.google.android.material.R.id.textinput_error)))
        typeInto(home.findViewById(R.id.et_ssid_password), "secret12")
        tapOn(home.findViewById(R.id.bt_save))
        answer(home, VgPermissionActivity::class.java) // the permissions screen: granted

        // the module advertises to the phone's scan; the app connects to it and sends the network
        val mac = device.record.get("macId").asString
        device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        module.advertise(adapter, mac)
        val settings = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.filterIsInstance<WiFiSettingsFragment>().single()
        module.serve(link { settings.getViewModel().communicationHelper }, mac)
        try {
            press(home, R.string.ok) // saved
            assertEquals("HomeNet" to "secret12", module.ssid.toString() to module.password.toString())
            device.waitUntil { products().getValue("PUMP-1").get("ssidName")?.asString == "HomeNet" }
        } finally {
            module.stop()
        }
    }

    @Test
    fun aHeaterJoinsANewNetworkThroughItsAccessPoint() {
        System.setProperty("lorriro.host.verano", "127.0.0.1")
        sockets()
        backend.registerDevice(12, "VERANO-1", owner)
        VeranoAccessPoint().use { heater ->
            val home = home()
            details(home, 2, "VERANO SMART 25L", "VERANO-1")
            tapOn(home.findViewById(R.id.cl_product_settings))
            device.waitUntil { home.findViewById<View>(R.id.rv_settings)?.isShown == true }
            tapOn(row(home.findViewById(R.id.rv_settings), home.getString(R.string.wifi_settings)).clickable()!!)
            device.waitUntil { home.findViewById<View>(R.id.et_ssid)?.isShown == true }
            typeInto(home.findViewById(R.id.et_ssid), "HomeNet")
            typeInto(home.findViewById(R.id.et_ssid_password), "secret12")
            tapOn(home.findViewById(R.id.bt_save))
            answer(home, VgWifiStateActivity::class.java) // the Wi-Fi state screen: the phone is on the heater's network
            press(home, R.string.ok) // saved
            assertEquals("HomeNet" to "secret12", heater.ssid to heater.password)
        }
        System.clearProperty("lorriro.host.verano")
    }

    @Test
    fun anInvertersNicknameDealerAndBatterySerialAreEdited() {
        backend.registerDevice(21, "21:INV-1", owner)
        val home = home()
        details(home, 2, "SMART INVERTER 1100", "21:INV-1")
        tapOn(home.findViewById(R.id.bt_edit))
        val editing = startedForResult(home, EditProductActivity::class.java)
        val edit = opened(EditProductActivity::class.java, editing).setup().get()
        device.waitUntil { edit.findViewById<RecyclerView>(R.id.rv_batteries)?.adapter?.itemCount == 1 }
        // the serial, model and purchase date keep their labels once filled
        assertEquals(listOf(R.string.serial_number, R.string.model, R.string.enter_purchase_date).map(edit::getString), listOf(R.id.et_serial, R.id.et_model, R.id.et_purchase_date).map { label(edit.findViewById(it)) })
        typeInto(edit.findViewById(R.id.et_nick_name), "HOME UPS")
        typeInto(edit.findViewById(R.id.et_dealer_name), "Ravi Kumar")
        typeInto(edit.findViewById(R.id.et_dealer_number), "9876543210")

        // the battery's brand and type (the product takes two types), then its serial number by its QR code: the camera
        // permission, the scanner's code
        tapOn(edit.findViewById(R.id.et_battery_brand))
        pick(edit, "admin@vendor.example")
        tapOn(edit.findViewById(R.id.et_battery_type))
        pick(edit, "TUBULAR")
        val batteries = edit.findViewById<RecyclerView>(R.id.rv_batteries)
        tapOn(holder(batteries, 0).findViewById(R.id.et_serial_number))
        answer(edit, VgPermissionActivity::class.java)
        answer(edit, ScannerActivity::class.java, data = Intent().putExtra("QR_DATA", "BT150T:B-0001"))
        reads(device, "BT150T:B-0001") { holder(batteries, 0).findViewById(R.id.et_serial_number) }

        tapOn(edit.findViewById(R.id.bt_update))
        press(edit, R.string.ok)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // its country and time zone kept: no reconfiguration asked
        assertEquals(emptyList<String>(), generateSequence { shadowOf(application).nextStartedActivity }.mapNotNull { it.component?.className }
            .filter { it == ConfigurationInstructionActivity::class.java.name }.toList())
        val saved = products().getValue("21:INV-1")
        assertEquals(listOf("HOME UPS", "Ravi Kumar", "9876543210"), listOf("productNickName", "dealerName", "dealerContact").map { saved.get(it).asString })
        assertEquals("BT150T:B-0001", saved.getAsJsonArray("batteryList")[0].asJsonObject.get("serialNumber").asString)
    }

    /** The phone's Bluetooth on, the app allowed to use it, and the app's BLE service bound as Android binds it. */
    private fun bluetooth(): BluetoothAdapter {
        val adapter = (application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, BluetoothLeService::class.java),
            Robolectric.setupService(BluetoothLeService::class.java).onBind(Intent()))
        return adapter
    }

    /** The app's link to the module, once the app has asked for it and listens to it (the view model's [helper]). */
    private fun link(helper: () -> Any): BluetoothGatt {
        val service = { runCatching { helper() as? BleCommunicationHelper }.getOrNull()?.bluetoothLeService }
        device.waitUntil { service()?.run { bluetoothGatt != null && dataChannel.subscriptionCount.value > 0 } == true }
        return service()!!.bluetoothGatt!!
    }

    @Test
    fun aProductIsAddedByItsQrCodeWithItsWarrantyBill() {
        home() // signed in and synced: the categories and countries the add screens list
        val bill = File(application.cacheDir, "bill.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // My Products' add button, on its first tab (all products)
        val add = opened(AddProductActivity::class.java, Intent(application, AddProductActivity::class.java).putExtra("product_id", 0)).setup().get()
        val pump = CommonUtils.productTypeName(add, 4)
        tapOn(row(add.findViewById(R.id.rv_product_type), pump).clickable()!!)
        // the tapped type is marked (the others not), and still is, with Next enabled, after Back from the next step
        val marked = { checkedRows(add.findViewById(R.id.rv_product_type)) }
        assertEquals(listOf(listOf(pump)), marked())
        tapOn(add.findViewById(R.id.btn_next))
        device.waitUntil { add.findViewById<View>(R.id.bt_submit)?.isShown == true }
        add.onBackPressedDispatcher.onBackPressed()
        // the grid is filled again off the main thread before its list is attached
        device.waitUntil { add.findViewById<RecyclerView>(R.id.rv_product_type)?.adapter != null }
        assertEquals(listOf(listOf(pump)) to true, marked() to add.findViewById<View>(R.id.btn_next).isEnabled)
        tapOn(add.findViewById(R.id.btn_next))
        device.waitUntil { add.findViewById<View>(R.id.bt_submit)?.isShown == true }
        tapOn(add.findViewById(R.id.bt_submit))
        answer(add, VgPermissionActivity::class.java)
        answer(add, ScannerActivity::class.java, data = Intent().putExtra("QR_DATA", "41:PUMP-9"))
        reads(device, "41:PUMP-9") { add.findViewById(R.id.et_serial) }
        assertEquals(listOf(R.string.serial_number, R.string.model).map(add::getString), listOf(R.id.et_serial, R.id.et_model).map { label(add.findViewById(it)) })
        typeInto(add.findViewById(R.id.et_nick_name), "GARDEN PUMP")

        // the bill: the camera and storage permission, the gallery, the picked image
        tapOn(add.findViewById(R.id.cl_no_attachment))
        answer(add, VgPermissionActivity::class.java)
        var sources: android.app.Dialog? = null
        device.waitUntil { sources = dialogs(add).lastOrNull { it.findViewById<View>(R.id.cv_gallery) != null }; sources != null }
        tapOn(sources!!.findViewById(R.id.cv_gallery))
        val picker = generateSequence { shadowOf(add).nextStartedActivityForResult }.last().intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(bill)))
        assertEquals(true, add.findViewById<View>(R.id.cl_uploaded_layout).isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the screen settles (laid out again, done scrolling) with the bill's picture

        tapOn(add.findViewById(R.id.bt_add))
        device.waitUntil { products()["41:PUMP-9"]?.get("imagePath")?.asString?.let { backend.uploaded(it) } != null }
        val added = products().getValue("41:PUMP-9")
        assertEquals("GARDEN PUMP", added.get("productNickName").asString)
        assertArrayEquals(bill.readBytes(), backend.uploaded(added.get("imagePath").asString))
        // the product is added: its configuration comes next
        device.waitUntil { add.findViewById<View>(R.id.bt_configure)?.isShown == true }
        val adapter = bluetooth()
        tapOn(add.findViewById(R.id.bt_configure))
        pickNetwork(add, "HomeNet", "secret12")
        answer(add, VgPermissionActivity::class.java)
        // it looks for the product over Bluetooth
        device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        assertEquals(true, add.findViewById<View>(R.id.tv_scan_ble_label).isShown)
        val module = BleModule("41:PUMP-9").apply { fields["VG027"] = "1u" }
        module.advertise(adapter, "A4:CF:12:00:00:78")
        tapOn(row(add.findViewById(R.id.rv_devices), "VG-41:PUMP-9").clickable()!!)
        val configuring = add.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment>().single()
        module.serve(link { configuring.addProductViewModel.communicationHelper }, "A4:CF:12:00:00:78")
        try {
            reads(device, "41:PUMP-9", seconds = 60) { add.findViewById(R.id.et_serial) }
            assertEquals("HomeNet" to "secret12", module.ssid.toString() to module.password.toString())
            // its CRM step: each field named over what it holds
            assertEquals(listOf(R.string.serial_number, R.string.model, R.string.enter_purchase_date).map(add::getString),
                listOf(R.id.et_serial, R.id.et_model, R.id.et_purchase_date).map { label(add.findViewById(it)) })
            // Submit: its "Product added", with no progress of an earlier step left under it
            tapOn(add.findViewById(R.id.bt_submit))
            val done = add.getString(R.string.product_added_successfully, textOf(add.findViewById(R.id.et_model)))
            reads(device, done) { shown(add, R.id.tv_message) }
            assertEquals(listOf(done), dialogs(add).map { it.findViewById<TextView>(R.id.tv_message)?.let(::textOf) })
        } finally {
            module.stop()
        }
    }

    /**
     * A new plug (migrated to the CRM or not) provisioned over Bluetooth from its card, to the module and the backend
     * configured; [configured] follows the configuration's screen to its end, which the instructions' screen then gets.
     */
    private fun provisionOverBluetooth(migrated: Boolean, configured: (ConfigurationActivity) -> Unit): ConfigurationInstructionActivity {
        backend.registerDevice(61, "PLUG-2", owner, configured = false, migrated = migrated)
        val module = BleModule("PLUG-2").apply { fields["VG027"] = "1u" } // its state: unlocked, to be configured
        val adapter = bluetooth()
        val home = home()
        tapOn(card(home, 2, "SMART PLUG 16A").findViewById(R.id.constraint_layout))
        val instructions = opened(ConfigurationInstructionActivity::class.java, started(ConfigurationInstructionActivity::class.java)).setup().get()
        device.waitUntil { instructions.findViewById<View>(R.id.bt_configure)?.isShown == true }
        tapOn(instructions.findViewById(R.id.bt_configure))
        pickNetwork(instructions, "HomeNet", "secret12")
        val configuring = startedForResult(instructions, ConfigurationActivity::class.java)
        val configuration = opened(ConfigurationActivity::class.java, configuring).setup().get()
        answer(configuration, VgPermissionActivity::class.java)

        // the module advertises; the user picks it in the list of devices found
        device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        module.advertise(adapter, "A4:CF:12:00:00:77")
        tapOn(row(configuration.findViewById(R.id.rv_devices), "VG-PLUG-2").clickable()!!)
        val fragment = configuration.supportFragmentManager.fragments.filterIsInstance<ReconfigurationFragment>().single()
        module.serve(link { fragment.reconfigurationViewModel.communicationHelper }, "A4:CF:12:00:00:77")
        try {
            // the module takes the network, then its position and time zone: the product is configured
            configured(configuration)
            assertEquals("HomeNet" to "secret12", module.ssid.toString() to module.password.toString())
            assertEquals("+05:30", module.fields["TZ"]) // the product's time zone
            val product = products().getValue("PLUG-2")
            assertEquals(listOf("true", "HomeNet", "A4:CF:12:00:00:77"), listOf("isConfigured", "ssidName", "macId").map { product.get(it).asString })
            // the configuration's screen closes with the configured product, which the instructions' screen gets
            assertEquals(true to "PLUG-2", configuration.isFinishing to (shadowOf(configuration).resultIntent.getSerializableExtra("onboarded_product") as MyProduct).serialNumber)
            shadowOf(instructions).receiveResult(configuring, shadowOf(configuration).resultCode, shadowOf(configuration).resultIntent)
        } finally {
            module.stop()
        }
        return instructions
    }

    @Test
    fun aNewProductIsProvisionedOverBluetooth() {
        val instructions = provisionOverBluetooth(migrated = true) { configuration ->
            press(configuration, R.string.ok, seconds = 60)
            started(PlugDashboardActivity::class.java) // the product's dashboard opens
        }
        // back from the dashboard, the instructions are gone: My Products is under them
        assertEquals(true, instructions.isFinishing)
    }

    @Test
    fun aProductNotInTheCrmIsProvisionedOverBluetoothThenSubmittedToIt() {
        val instructions = provisionOverBluetooth(migrated = false) { configuration -> device.waitUntil(60) { configuration.isFinishing } }
        // its first configuration goes on to its CRM submission, in the instructions' place
        val submitting = started(CrmSubmissionActivity::class.java)
        assertEquals(products().getValue("PLUG-2").get("userAssetsId").asInt, submitting.getIntExtra("user_assets_id", -1))
        assertEquals(true, instructions.isFinishing)
        // the form shows the product; Submit: the success dialog, its OK closes the screen
        val crm = opened(CrmSubmissionActivity::class.java, submitting).setup().get()
        reads(device, "PLUG-2") { crm.findViewById(R.id.et_serial) }
        assertEquals(crm.getString(R.string.enter_purchase_date), label(crm.findViewById(R.id.et_purchase_date)))
        tapOn(crm.findViewById(R.id.bt_submit))
        reads(device, crm.getString(R.string.product_added_successfully, "SMART PLUG 16A")) { shown(crm, R.id.tv_message) }
        press(crm, R.string.ok)
        assertEquals(true to true, crm.isFinishing to products().getValue("PLUG-2").get("crmMigrateStatus").asBoolean)
    }

    /** The app's socket service (its link to a heater) bound as Android binds it. */
    private fun sockets() = shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, SocketService::class.java),
        Robolectric.setupService(SocketService::class.java).onBind(Intent()))

    /** The phone on the Wi-Fi network [ssid] of the access point [bssid]. */
    private fun wifi(ssid: String, bssid: String) {
        val manager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") manager.isWifiEnabled = true
        shadowOf(manager).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid); shadowOf(it).setBSSID(bssid) })
    }

    /** The configuration of the unconfigured Iris [serial], from its card on home to its screen (mode [mode]), its Wi-Fi checked. */
    private fun irisConfiguration(serial: String, mode: String): ConfigurationActivity {
        sockets()
        val home = home()
        tapOn(card(home, 2, "IRIS SMART 15L").findViewById(R.id.constraint_layout))
        val instructions = opened(ConfigurationInstructionActivity::class.java, started(ConfigurationInstructionActivity::class.java)).setup().get()
        reads(device, "CF1") { instructions.findViewById(R.id.tv_configuration_mode) }
        if (mode == "CF2") {
            tapOn(instructions.findViewById(R.id.tv_configuration_mode))
            pick(instructions, instructions.getString(R.string.cf2_label))
        }
        tapOn(instructions.findViewById(R.id.bt_configure))
        val configuring = startedForResult(instructions, ConfigurationActivity::class.java)
        assertEquals(listOf(serial, mode), listOf(products().getValue(serial).get("serialNumber").asString, configuring.getCharSequenceExtra("iris_config_mode").toString()))
        val configuration = opened(ConfigurationActivity::class.java, configuring).setup().get()
        answer(configuration, VgPermissionActivity::class.java) // location: allowed
        return configuration
    }

    /** Where the phone stands when a heater's configuration locates it. */
    private val position = Location("fused").apply { latitude = 18.52; longitude = 73.85 }

    /** A heater's configuration to its end: the success dialog's OK opens [dashboard]; the backend has it configured on HomeNet, where the phone stands. */
    private fun configured(configuration: ConfigurationActivity, serial: String, dashboard: Class<*>) {
        reads(device, configuration.getString(R.string.product_configuration_success), 30) { shown(configuration, R.id.tv_message) }
        // one dialog on the screen, the success, and no error beside it
        assertEquals(listOf(configuration.getString(R.string.product_configuration_success)),
            dialogs(configuration).map { it.findViewById<TextView>(R.id.tv_message)?.let(::textOf) })
        assertEquals(emptyList<String>(), dialogs(configuration).mapNotNull { it.findViewById<TextView>(R.id.tv_description) }.filter { it.isShown }.map { it.text.toString() })
        press(configuration, R.string.ok)
        assertEquals(serial, (started(dashboard).getSerializableExtra("selected_product") as MyProduct).serialNumber)
        val product = products().getValue(serial)
        assertEquals(listOf("true", "HomeNet", "18.52"), listOf("isConfigured", "ssidName", "latitude").map { product.get(it).asString })
    }

    @Test
    fun anIrisIsProvisionedByEspTouch() {
        listOf("iris", "esptouch").forEach { System.setProperty("lorriro.host.$it", "127.0.0.1") }
        ShadowLocationServices.position = position
        val record = backend.registerDevice(11, "IRIS-2", owner, configured = false)
        wifi("HomeNet", "a4:cf:12:00:00:01")
        IrisSmartConfig("IRIS-2", record.get("key").asString, record.get("iv").asString).use { iris ->
            val configuration = irisConfiguration("IRIS-2", "CF1")
            // the phone's network is the one the heater is given; the user adds its password
            reads(device, "HomeNet") { configuration.findViewById(R.id.et_ssid) }
            typeInto(configuration.findViewById(R.id.et_ssid_password), "secret12")
            tapOn(configuration.findViewById(R.id.bt_configure))
            device.waitUntil(60) { iris.heater.model != null }
            assertEquals(listOf("HomeNet", "secret12", "a4:cf:12:00:00:01", "IRIS"), listOf(iris.ssid, iris.password, iris.apBssid, iris.heater.model))
            // the heater configured, the app locates it (location: allowed) and tells the backend
            answer(configuration, VgPermissionActivity::class.java)
            configured(configuration, "IRIS-2", HeaterDashboardActivity::class.java)
        }
        listOf("iris", "esptouch").forEach { System.clearProperty("lorriro.host.$it") }
    }

    @Test
    fun anIrisIsProvisionedThroughItsAccessPoint() {
        System.setProperty("lorriro.host.iris", "127.0.0.1")
        ShadowLocationServices.position = position
        val record = backend.registerDevice(11, "IRIS-3", owner, configured = false)
        wifi("VG_EWH_WF_2_C_C32D", "a4:cf:12:0b:c3:2d") // the phone on the heater's own network
        IrisAccessPoint("IRIS-3", record.get("key").asString, record.get("iv").asString).use { heater ->
            val configuration = irisConfiguration("IRIS-3", "CF2")
            typeInto(configuration.findViewById(R.id.et_ssid), "HomeNet")
            typeInto(configuration.findViewById(R.id.et_ssid_password), "secret12")
            tapOn(configuration.findViewById(R.id.bt_configure))
            // the heater takes the configuration, its clock and the network; the phone goes back to the internet
            press(configuration, R.string.connect, seconds = 30)
            assertEquals(listOf("HomeNet", "secret12", "IRIS"), listOf(heater.ssid, heater.password, heater.model))
            wifi("HomeNet", "a4:cf:12:00:00:01") // joined in the phone's Wi-Fi settings
            answer(configuration, Settings.ACTION_WIFI_SETTINGS)
            configured(configuration, "IRIS-3", HeaterDashboardActivity::class.java)
        }
        System.clearProperty("lorriro.host.iris")
    }

    @Test
    fun aVeranoIsProvisionedThroughItsAccessPoint() = provisionVerano("pass1234")

    /** Network name and password past the frame's 16 characters: the screen says the connection failed. */
    @Test
    fun aVeranoTakesALongPassword() = provisionVerano("secret-passphrase")

    private fun provisionVerano(password: String) {
        System.setProperty("lorriro.host.verano", "127.0.0.1")
        sockets()
        ShadowLocationServices.position = position
        backend.registerDevice(12, "VERANO-2", owner, configured = false)
        wifi("HomeNet", "a4:cf:12:00:00:01")
        VeranoAccessPoint().use { heater ->
            val home = home()
            tapOn(card(home, 2, "VERANO SMART 25L").findViewById(R.id.constraint_layout))
            val instructions = opened(ConfigurationInstructionActivity::class.java, started(ConfigurationInstructionActivity::class.java)).setup().get()
            device.waitUntil { instructions.findViewById<View>(R.id.bt_configure)?.isShown == true }
            tapOn(instructions.findViewById(R.id.bt_configure))
            pickNetwork(instructions, "HomeNet", password)
            val configuration = opened(ConfigurationActivity::class.java, startedForResult(instructions, ConfigurationActivity::class.java)).setup().get()

            // the phone is on its home network: the screen asks for the heater's, by its name and password
            val asked = configuration.getString(R.string.connected_to_another_network, "VG_VERANO", configuration.getString(R.string.configure), "VERANO", "12341234")
            reads(device, asked) { shown(configuration, R.id.tv_message) }
            press(configuration, R.string.connect)
            wifi("VG_VERANO", "a4:cf:12:0b:c3:2e") // joined in the phone's Wi-Fi settings
            answer(configuration, Settings.ACTION_WIFI_SETTINGS)
            // on the heater's network nothing is asked: no dialog lies over Configure
            assertEquals(emptyList<String>(), dialogs(configuration).map { it.findViewById<TextView>(R.id.tv_title)?.text.toString() })
            tapOn(configuration.findViewById(R.id.bt_configure))
            if ("HomeNet$password".length > 16) {
                reads(device, configuration.getString(R.string.connection_failed)) { shown(configuration, R.id.tv_description) }
                assertEquals(null, heater.ssid)
                return@use
            }
            press(configuration, R.string.ok) // the heater took the network
            assertEquals(listOf(products().getValue("VERANO-2").get("userAssetsId").asInt, "HomeNet", password),
                listOf(heater.userAssetsId, heater.ssid, heater.password))
            // back on the home network, the configuration goes on
            wifi("HomeNet", "a4:cf:12:00:00:01")
            tapOn(configuration.findViewById(R.id.bt_configure))
            configured(configuration, "VERANO-2", VeranoDashboardActivity::class.java)
        }
        System.clearProperty("lorriro.host.verano")
    }

    @Test
    fun aSolarInvertersPanelIsScannedByItsQrCodeInTheEditScreen() {
        backend.registerDevice(22, "22:INV-2", owner)
        val home = home()
        details(home, 2, "SOLAR INVERTER 1100", "22:INV-2")
        tapOn(home.findViewById(R.id.bt_edit))
        val edit = opened(EditProductActivity::class.java, startedForResult(home, EditProductActivity::class.java)).setup().get()
        device.waitUntil { edit.findViewById<View>(R.id.et_panel_brand)?.isShown == true }
        // the maker's own panels are listed by their QR codes: the camera permission, the scanner's code
        tapOn(edit.findViewById(R.id.et_panel_brand))
        pick(edit, "admin@panels.example")
        val panels = edit.findViewById<RecyclerView>(R.id.rv_panels)
        device.waitUntil { (panels.adapter?.itemCount ?: 0) > 0 }
        val panel = { holder(panels, 0).findViewById<TextView>(R.id.et_serial_number) }
        device.waitUntil { panel().isShown }
        tapOn(panel())
        answer(edit, VgPermissionActivity::class.java)
        answer(edit, ScannerActivity::class.java, data = Intent().putExtra("QR_DATA", "SP330M:P-0001"))
        reads(device, "SP330M:P-0001", find = panel)
        typeInto(edit.findViewById(R.id.et_nick_name), "ROOF SOLAR")
        tapOn(edit.findViewById(R.id.bt_update))
        press(edit, R.string.ok)
        assertEquals("SP330M:P-0001", products().getValue("22:INV-2").getAsJsonArray("panelList")[0].asJsonObject.get("serialNumber").asString)
    }

    /** Taps [view] once it is shown and enabled, as a user can. */
    private fun tap(view: View) {
        device.waitUntil { view.isShown && view.isEnabled }
        tapOn(view)
    }

    @Test
    fun aPumpAndAPlugAreReconfiguredFromTheirSettings() {
        backend.registerDevice(61, "PLUG-1", owner)
        val adapter = bluetooth()
        val home = home()
        fun reconfigure(name: String, serial: String, row: Int, dashboard: Class<*>, mac: String) {
            val module = BleModule(serial).apply { fields["VG027"] = "1u" }
            details(home, 2, name, serial)
            tap(home.findViewById(R.id.cl_product_settings))
            device.waitUntil { home.findViewById<View>(R.id.rv_settings)?.isShown == true }
            tap(row(home.findViewById(R.id.rv_settings), home.getString(row)).clickable()!!)
            device.waitUntil { home.findViewById<View>(R.id.bt_configure)?.isShown == true }
            tap(home.findViewById(R.id.bt_configure))
            // the network typed in the picker, then the permissions screen: granted
            pickNetwork(home, "HomeNet", "secret12")
            answer(home, VgPermissionActivity::class.java)
            generateSequence { shadowOf(application).nextStartedActivity }.count() // the screens opened so far: the picker, the permissions screen

            // the module the scan found, picked: it takes the network and the phone's position, the backend is told
            device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
            module.advertise(adapter, mac)
            tap(row(home.findViewById(R.id.rv_devices), "VG-$serial").clickable()!!)
            // a reconfiguration (as the settings row says), not a first configuration
            reads(device, home.getString(R.string.reconfiguring_your_product)) { dialogs(home).mapNotNull { it.findViewById<TextView>(R.id.tv_title) }.lastOrNull { it.text.toString() == home.getString(R.string.reconfiguring_your_product) } }
            val screen = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.filterIsInstance<ReconfigurationFragment>().single()
            module.serve(link { screen.reconfigurationViewModel.communicationHelper }, mac)
            try {
                press(home, R.string.ok, seconds = 60) // configured
            } finally {
                module.stop()
            }
            assertEquals(listOf("HomeNet", "secret12", "12.97", "77.59"), listOf(module.ssid.toString(), module.password.toString(), module.fields["LAT"], module.fields["LON"]))
            val product = products().getValue(serial)
            assertEquals(listOf("HomeNet", "12.97", "77.59", mac), listOf("ssidName", "latitude", "longitude", "macId").map { product.get(it)?.asString })
            // Ok opens the product's dashboard, no CRM form; home is back on My Products with no dialog left (but its rating prompt)
            assertEquals(listOf(dashboard.name to serial), generateSequence { shadowOf(application).nextStartedActivity }
                .map { it.component?.className to (it.getSerializableExtra("selected_product") as MyProduct).serialNumber }.toList())
            cards(home, 2)
            assertEquals(emptyList<android.app.Dialog>(), dialogs(home).filter { it.findViewById<View>(R.id.ratingBar) == null })
        }
        reconfigure("SMART PUMP 1HP", "PUMP-1", R.string.reconfigure_pump, PumpDashboardActivity::class.java, "A4:CF:12:00:01:41")
        reconfigure("SMART PLUG 16A", "PLUG-1", R.string.reconfigure_plug, PlugDashboardActivity::class.java, "A4:CF:12:00:01:61")
    }
}
