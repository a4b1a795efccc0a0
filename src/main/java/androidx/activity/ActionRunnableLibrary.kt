/*
 * Runs one action on the target picked by the integer type, casting the target to the class that
 * type expects, so a mismatched pair fails with ClassCastException when run. The instance holds
 * only the two constructor values and keeps no state between runs, and a type with no branch does
 * nothing. The actions range from running and clearing a pending runnable, collapsing a toolbar's
 * expanded item and resetting an observed-table flag array, to matching a row of signal icons to a
 * count and confirming a temperature that was set.
 */
package androidx.activity

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.skydoves.colorpickerview.ColorPickerView
import com.lorriro.smartv2.R
import java.util.Arrays
import app.devices.DeviceListController
import app.ui.state.DeviceEvent
import app.verano.ui.DismissFirstDialogAction
import app.verano.ui.VeranoStatusFragment

/**
 * The library branches of [ActionRunnable], moved here verbatim: they use private members of the
 * shrunk library classes they serve, so this file stays out of the build. It also holds the app's
 * branches (9, 11) that no caller posts.
 */
class ActionRunnableLibrary(@JvmField val target: Any, @JvmField val type: Int) : Runnable {

    override fun run() {
        // This stays null unless the toolbar's t1 is set, and in that case the safe call below
        // collapses nothing.
        var expandedItem: androidx.appcompat.view.menu.h_2? = null

        when (type) {
            0 -> {
                val invalidatorWrapper = target as ComponentActivity.e_2
                // A null pending runnable is skipped; one that is set runs once and is cleared
                // straight after, so a repeat run does not run it again.
                invalidatorWrapper.b?.let {
                    it.run()
                    invalidatorWrapper.b = null
                }
                return
            }
            1 -> {
                val collapsed = (target as Toolbar).t1
                if (collapsed != null) {
                    expandedItem = collapsed.b
                }
                expandedItem?.collapseActionView()
                return

            }
            2 -> {
                androidx.profileinstaller.c.b(
                    target as Context, b2.c(
                        0
                    ), androidx.profileinstaller.c.a, false
                )
                return
            }
            3 -> {
                i.q(target)
                throw NullPointerException()
            }
            4 -> {
                val loadState = target as d2.j_2
                // The lock on l is taken before the lock on the observed tables, so any other code
                // holding both must take them in the same order or two threads can deadlock.
                synchronized(loadState.l) {
                    loadState.g = false
                    val observedTables = loadState.i
                    synchronized(observedTables) {
                        // Every flag in b is set to false and d is set, all under that array's own
                        // lock.
                        Arrays.fill(observedTables.b, false)
                        observedTables.d = true
                    }
                    val statement = loadState.h
                    statement?.close()
                    return
                }
            }
            5 -> {
                target as d2.n_2
                throw NullPointerException()
            }
            6 -> {
                (target as ia.d_2).b(false)
                return
            }
            7 -> {
                val colorPickerView = target as ColorPickerView
                colorPickerView.c(colorPickerView.color, true)
                colorPickerView.e(colorPickerView.c)
                return
            }
            8 -> {
                val wifiIcon = target as nc.b
                val ivWifiSignal: ArrayList<ImageView> = wifiIcon.a
                // The loops are bounded by the gap between the icon list size and q's count. For
                // example, 3 icons against a count of 5 calls a(0) and a(1), and 6 icons against a
                // count of 4 calls f() twice; equal sizes skip both loops.
                if (ivWifiSignal.size < wifiIcon.q!!.getCount()) {
                    val missing = wifiIcon.q!!.getCount() - ivWifiSignal.size
                    for (index in 0 until missing) {
                        wifiIcon.a(index)
                    }
                } else {
                    if (ivWifiSignal.size > wifiIcon.q!!.getCount()) {
                        val extra = ivWifiSignal.size - wifiIcon.q!!.getCount()
                        for (index in 0 until extra) {
                            wifiIcon.f()
                        }
                    }
                }
                wifiIcon.e()
                // Every icon is tinted with d truncated to an Int, after the list has been matched
                // to the count.
                for (imageView in ivWifiSignal) {
                    cj.a_2.t(imageView, wifiIcon.d.toInt())
                }
                // A listener is built, attached and called once with q.b() and an offset of 0.0f
                // only when q.e() holds.
                if (wifiIcon.q!!.e()) {
                    wifiIcon.q!!.d()
                    val listener = wifiIcon.b()
                    wifiIcon.q!!.a(listener)
                    listener.b(wifiIcon.q!!.b(), 0.0f)
                    return
                }
                return
            }
            9 -> {
                val wifiSettings = target as DeviceListController
                // ListEmpty is sent only for an empty device list; a non-empty list leaves the
                // controller untouched.
                if (wifiSettings.devices.isEmpty()) {
                    wifiSettings.onEvent(DeviceEvent.ListEmpty)
                }
                return
            }
            11 -> {
                val temp = target as VeranoStatusFragment
                temp.loadingDialog.dismiss()
                val viewModelVerano = temp.dashboardData
                // When dashboard data is missing, both temperatures count as 0.0, so the
                // difference is 0.
                val temperature = (if (viewModelVerano != null) viewModelVerano.targetTemperature else 0.0f) - (if (viewModelVerano != null) viewModelVerano.currentTemperature else 0.0f)
                // Worked numbers: a difference of 12 gives 12 + 5 − 2 = 15, an exact 10 gives 10 +
                // 5 − 0 = 15, and a difference of 0 gives 5; toInt then drops any fraction.
                val step = 5f
                // rounds the difference up to the next multiple of five
                val time = (temperature + step - temperature % step).toInt()

                val message = temp.getString(R.string.success_set_temperature, time)
                val dialog = temp.messageDialog
                val title = temp.getString(R.string.title_temperature_set)
                val ok = temp.getString(R.string.ok)
                dialog.configure(title, message, ok, iconRes = R.drawable.img_dialog_success)

                // The listener is set before show(), so the dialog carries
                // DismissFirstDialogAction from the moment it appears.
                temp.messageDialog.listener = DismissFirstDialogAction(temp)
                temp.messageDialog.show()
                return
            }
        }
    }
}
