package app.dashboard2

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.logging.Logger2
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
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
    tapOn(screen.findViewById(field))
    main.idle()
    fun all(m: FragmentManager): List<Fragment> = m.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    val picker = all(screen.supportFragmentManager).filterIsInstance<DialogFragment>().single { it.dialog?.isShowing == true }.dialog!!
    picker.findViewById<TimePicker>(R.id.timePicker).apply { this.hour = hour; this.minute = minute }
    tapOn(picker.findViewById(R.id.btn_save))
    main.idle()
}

/** Types [text] into the [field] a user can reach ([reach]) and that is enabled, key by key through its input connection,
 *  as a keyboard does (its key filter and watchers run); what the field held is selected and typed over. */
fun typeInto(field: TextView, text: String) {
    check(field.isEnabled) { "${nameOf(field)} is off" }
    field.requestFocus()
    onTop(field, reach(field))
    val input = field.onCreateInputConnection(EditorInfo())!!
    input.setSelection(0, field.text.length)
    text.forEach { input.commitText(it.toString(), 1); shadowOf(Looper.getMainLooper()).idle() }
}

private fun nameOf(view: View) = if (view.id == View.NO_ID) "$view" else view.resources.getResourceEntryName(view.id)

/**
 * [view] brought into sight as a user brings it: where its screen scrolls, scrolled to it (as a swipe does); fails unless
 * it is shown, has a width and a height, and its centre lies inside its window, not cut off by a parent. Its centre in
 * its window.
 */
fun reach(view: View): Pair<Float, Float> {
    check(view.isShown) { "${nameOf(view)} is hidden" }
    // the swipe, then its screen left to come to rest (a touch while a list or scroll view still moves stops it instead)
    val before = IntArray(2).also(view::getLocationInWindow).toList()
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    if (IntArray(2).also(view::getLocationInWindow).toList() != before) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    check(view.width > 0 && view.height > 0) { "${nameOf(view)} has no size (${view.width}x${view.height})" }
    // in a bottom sheet drawn only part way up, below the window's edge: the sheet swiped up
    if (IntArray(2).also(view::getLocationInWindow)[1] + view.height / 2 >= view.rootView.height)
        generateSequence(view) { it.parent as? View }.firstOrNull { it.id == com.google.android.material.R.id.design_bottom_sheet }?.let(::swipeUp)
    val at = IntArray(2).also(view::getLocationInWindow)
    val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
    val seen = Rect()
    check(view.getGlobalVisibleRect(seen) && seen.contains(x.toInt(), y.toInt()) && x < view.rootView.width && y < view.rootView.height) {
        "${nameOf(view)} lies outside its window (its centre at $x,$y, seen $seen, window ${view.rootView.width}x${view.rootView.height})"
    }
    return x to y
}

/** A finger's swipe up [sheet] from near its top edge by its height in small steps, and let go. */
fun swipeUp(sheet: View) {
    val at = IntArray(2).also(sheet::getLocationInWindow)
    val (x, y) = at[0] + sheet.width / 2f to at[1] + 40f
    touch(sheet, (0..39).map { x to y - sheet.height * it / 40f })
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** [view] and every view under it. */
fun viewsUnder(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { viewsUnder(group.getChildAt(it)) } } ?: emptyList())

/** The texts of the rows of [list] whose radio button is checked: the choices it shows marked. */
fun checkedRows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map(list::getChildAt)
    .filter { row -> viewsUnder(row).any { it is RadioButton && it.isChecked } }
    .map { row -> viewsUnder(row).filterIsInstance<TextView>().map { it.text.toString() }.filter(String::isNotEmpty) }

/** [view] once its sheet has slid into its place (the same place twice, on [device]'s clock). */
fun settled(device: CloudDevice, view: View): View {
    var last: List<Int>? = null
    device.waitUntil { IntArray(2).also(view::getLocationOnScreen).toList().let { now -> (now == last).also { last = now } } }
    return view
}

/** The row of [sheet]'s list that reads [text], scrolled into sight as a user scrolls the list, once the sheet has settled. */
fun sheetOption(device: CloudDevice, sheet: Dialog, text: String): View {
    val list = viewsUnder(sheet.window!!.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        var item = list.findViewHolderForAdapterPosition(position)?.itemView?.let { row -> viewsUnder(row).firstOrNull { it is TextView && it.text == text } } ?: continue
        while (!item.isClickable) item = item.parent as View
        return settled(device, item)
    }
    throw AssertionError("no option $text")
}

/** Waits on [device]'s clock until the text view [find] gives is shown reading [expected], lets the screen settle, then
 *  judges it as a user reads it ([textOf]). */
fun reads(device: CloudDevice, expected: String, seconds: Long = 20, find: () -> View?) {
    device.waitUntil(seconds) { (find() as? TextView)?.let { it.isShown && it.text.toString() == expected } == true }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    assertEquals(expected, textOf(find()!!))
}

/** What [view] reads, once a user can see it ([reach]). */
fun textOf(view: View): String {
    reach(view)
    return (view as TextView).text.toString()
}

/** The title [screen]'s tool bar shows, as a user reads it ([textOf]); "" with none. */
fun titleOf(screen: Activity): String {
    val bar = screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
    return viewsUnder(bar).filterIsInstance<TextView>().firstOrNull { it.text.isNotEmpty() && it.text.toString() == bar.title?.toString() }?.let(::textOf) ?: ""
}

/**
 * The window a finger at [point] of [view]'s window touches, as on a phone: the topmost window showing (its activity,
 * if it has one, not finishing) and touchable that covers the point or, being modal (a dialog, a sheet), takes every
 * touch. Windows stack as the window manager stacks them: an activity's dialogs over its own screen, even one shown
 * before the screen's window was added. Fails unless that is [view]'s own window.
 */
private fun onTop(view: View, point: Pair<Float, Float>) {
    val at = IntArray(2).also(view.rootView::getLocationOnScreen)
    val (x, y) = (at[0] + point.first).toInt() to (at[1] + point.second).toInt()
    val windows = WindowManagerGlobal.getInstance().windowViews
    // each window's activity: the context its views were made with (a window's own may be a display's)
    val activities = windows.associateWith { window ->
        viewsUnder(window).firstNotNullOfOrNull { view -> generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } } as Activity?
    }
    val screen = { window: View -> activities[window]?.window?.decorView?.takeIf { it in windows } }
    val stacked = windows.sortedWith(compareBy({ windows.indexOf(screen(it) ?: it) }, { it !== screen(it) }))
    val window = stacked.lastOrNull { window ->
        val flags = (window.layoutParams as android.view.WindowManager.LayoutParams).flags
        val activity = activities[window]
        window.isShown && activity?.isFinishing != true && activity?.isDestroyed != true && flags and FLAG_NOT_TOUCHABLE == 0 &&
            (flags and (FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCH_MODAL) == 0 || Rect().also(window::getBoundsOnScreen).contains(x, y))
    }
    check(window === view.rootView) {
        "${nameOf(view)} lies under another window (${window?.let { w -> viewsUnder(w).filter { it.isShown && it.id > 0x7f000000 }.take(4).map(::nameOf) }})"
    }
}

/** A finger's touches at [points] (in [view]'s window), given to the window on top there ([onTop]): down at the
 *  first, up at the last. */
private fun touch(view: View, points: List<Pair<Float, Float>>) {
    onTop(view, points.first())
    val start = SystemClock.uptimeMillis()
    (points + points.last()).forEachIndexed { i, (x, y) ->
        val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(start, start + 20L * i, action, x, y, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps [view] as a finger does: once a user can reach it ([reach]) and it is enabled, a touch down and up at its centre. */
fun tapOn(view: View) {
    val centre = reach(view)
    check(view.isEnabled) { "${nameOf(view)} is off" }
    touch(view, listOf(centre))
}

/** [bar] (a seek or rating bar) slid by a finger along its track from its start to [to] (0..1 of the track), and let go. */
fun slide(bar: View, to: Float) {
    val (x, y) = reach(bar)
    val start = x - bar.width / 2f + bar.paddingLeft
    val track = bar.width - bar.paddingLeft - bar.paddingRight
    touch(bar, (0..10).map { start + track * to * it / 10 to y })
}

/**
 * [knob] (a VgKnobView on screen) dragged by a finger along its dial from end to end, to its highest value when [up], else
 * its lowest, and let go. It is drawn first, as the screen draws it (the dial takes its touch ring from its drawing); the
 * finger goes down on the arc (the view's default inset, 50 px, inside its half height or width) and moves 10° a step.
 * With [stop] (degrees along the dial from its left end, 0..180) the finger is let go there, on a value within it.
 */
fun drag(knob: View, up: Boolean, stop: Int = if (up) 180 else 0) {
    onTop(knob, reach(knob))
    knob.draw(Canvas(Bitmap.createBitmap(knob.width, knob.height, Bitmap.Config.ARGB_8888)))
    val radius = min(knob.width, knob.height) / 2f - 50
    val degrees = (0..180 step 10).toList().let { if (up) it.filter { d -> d < stop } else it.reversed().filter { d -> d > stop } } + stop
    val start = SystemClock.uptimeMillis()
    degrees.forEachIndexed { i, degree ->
        val angle = Math.toRadians(degree.toDouble())
        val (x, y) = knob.width / 2f - radius * cos(angle).toFloat() to knob.height / 2f - radius * sin(angle).toFloat()
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        knob.dispatchTouchEvent(MotionEvent.obtain(start, start + 20L * i, action, x, y, 0))
        if (i == degrees.lastIndex) knob.dispatchTouchEvent(MotionEvent.obtain(start, start + 20L * i, MotionEvent.ACTION_UP, x, y, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
