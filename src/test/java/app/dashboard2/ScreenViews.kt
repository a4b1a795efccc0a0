package app.dashboard2

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.logging.Logger2
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.local.DataStoreRepository

/** The hosts a dashboard reaches: the backend, the device cloud and the firmware server. */
val dashboardHosts = listOf("smart", "nous", "firmware")

/**
 * A screen test's start, as AppStartDashboardTest's: activities get their own (display) contexts, as on a device; the
 * app's [hosts] point at [device]'s stand-in; its owner is signed in (the session stored as the login screens store it).
 */
fun signInOwner(device: CloudDevice, hosts: List<String> = dashboardHosts) {
    System.setProperty("robolectric.createActivityContexts", "true")
    hosts.forEach { System.setProperty("lorriro.host.$it", device.backend.url) }
    val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
}

/** Its end: the app's logger, [device]'s stand-in and what [signInOwner] set ([hosts]). */
fun signOutOwner(device: CloudDevice, hosts: List<String> = dashboardHosts) {
    Logger2.executor = null
    device.backend.stop()
    (listOf("robolectric.createActivityContexts") + hosts.map { "lorriro.host.$it" }).forEach(System::clearProperty)
}

/** The dialogs showing on [screen] (the test's own: an earlier test's screen can still show a late one). */
fun dialogsOn(screen: Activity?): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog ->
    dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen }
}.distinct()

/** The view [id] of a dialog showing on [screen]. */
fun shown(screen: Activity?, id: Int): View? = dialogsOn(screen).lastOrNull { it.findViewById<View>(id) != null }?.findViewById(id)

/** The time picker [screen]'s create screen opens from [field], set to [hour]:[minute] and saved. */
fun pickTimeOn(screen: FragmentActivity, field: Int, hour: Int, minute: Int) {
    val main = shadowOf(Looper.getMainLooper())
    screen.findViewById<View>(field).performClick()
    main.idle()
    fun all(m: FragmentManager): List<Fragment> = m.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    val picker = all(screen.supportFragmentManager).filterIsInstance<DialogFragment>().single { it.dialog?.isShowing == true }.dialog!!
    picker.findViewById<TimePicker>(R.id.timePicker).apply { this.hour = hour; this.minute = minute }
    picker.findViewById<View>(R.id.btn_save).performClick()
    main.idle()
}
