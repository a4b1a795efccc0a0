/*
 * Routes several callback interfaces through one object, choosing behaviour by the kind code given
 * at construction. Each branch casts target to the type its kind expects, so a target that does
 * not match its kind fails with ClassCastException. In kind 9, menu selections switch pager pages.
 * Activity results drive screens in kinds 7, 12, 14 and 15. run purges an upload task's event
 * store, and apply groups cursor rows into a map.
 */
package app.dispatch2

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.addproduct.ui.InverterDataFragment
import callbacks.Callback
import app.logging.Logger2
import navbar.NavBar
import navigation.NavigationUi
import results.Receiver
import app.state.ProfileState
import store.EventStore
import sync.SyncGuard
import tasks.TaskQueue
import upload.UploadTask
import viewmodel.ProfileImageUpload
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.fan.bldc.BldcDashboardFragment
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.scanner.ScannerActivity
import com.lorriro.smartv2.R
import java.io.File

/**
 * The library branches of [MultiCallback], moved here verbatim: they use private members of the
 * shrunk library classes they serve, so this file stays out of the build. It also holds the app's
 * branches that no caller constructs and whose screen handles the same event itself.
 */
class MultiCallbackLibrary(
    val target: Any?,
    val kind: Int
) : Callback, TaskQueue.Listener, SyncGuard.Section, EventStore.Mapper, Receiver, ActivityResultCallback<Any?>, NavBar.ItemSelectedListener {

    /**
     * Every kind returns true, so the selection always counts as handled, even for kinds without a
     * branch.
     */
    override fun onItemSelected(item: MenuItem): Boolean {
        when (kind) {
            9 -> {
                val f = target as BldcDashboardFragment
                when (item.itemId) {
                    // Each menu item passes its own page index: smart 1, scheduler 2, analytics 3,
                    // fan 0.
                    R.id.fragment_bldc_smart -> f.binding.pager.c(1, true)
                    R.id.fragment_bldc_scheduler -> f.binding.pager.c(2, true)
                    R.id.fragment_bldc_analytics -> f.binding.pager.c(3, true)
                    R.id.fragment_bldc_fan -> f.binding.pager.c(0, true)
                }
                return true
            }
        }
        return true
    }

    /**
     * Kinds without a branch ignore the result.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            // Kind 7 never checks the result code, so enableWifiThenConnect runs after every
            // result.
            7 -> {
                val f = target as IrisConfigurationFragment
                val result2 = result as ActivityResult
                // The end icon and search info text are changed only in CF1 mode, before
                // connecting.
                if (f.configMode == "CF1") {
                    f.binding.configLayout.ssidLayout.setEndIconDrawable(null)
                    f.binding.configLayout.searchInfoText.visibility = 4
                }
                f.enableWifiThenConnect()
            }
            12 -> {
                val f = target as ProductSettingsFragment
                val result2 = result as ActivityResult
                if (result2.resultCode == Activity.RESULT_OK) {
                    // Popping back to the product list needs RESULT_OK and a0() returning a
                    // HomeActivity; otherwise nothing happens.
                    if (f.a0() is HomeActivity) {
                        (f.a0() as HomeActivity).popBackStackTo(R.id.my_products_fragment)
                    }
                }
            }
            14 -> {
                val f = target as AddProductDetailsFragment
                val result2 = result as ActivityResult
                if (result2.resultCode == Activity.RESULT_OK) {
                    // Reloading needs both RESULT_OK and a connection reported by internetService.
                    if (f.internetService.isConnected()) {
                        f.addProductViewModel.reload()
                    }
                }
            }
            15 -> {
                val f = target as InverterDataFragment
                val result2 = result as ActivityResult
                if (result2.resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, an intent for ScannerActivity is handed to
                    // panelPickerLauncher.
                    val intent = Intent(f.k(), ScannerActivity::class.java)
                    f.panelPickerLauncher.a(intent)
                }
            }
        }
    }


    override fun run(): Any? {
        (target as UploadTask).eventStore.purge()
        return null
    }

    /**
     * Target must be the caller's map. Rows are read from the cursor's current position to its
     * end. Column 0 is the key, and columns 1 and 2 form an Entry. For example, rows (5,a,b),
     * (5,c,d) and (7,a,b) give key 5 two entries and key 7 one entry.
     */
    override fun apply(event: Any?): Any? {
        val result = target as MutableMap<Long, MutableSet<EventStore.Entry>>
        val cursor = event as Cursor
        while (cursor.moveToNext()) {
            result.getOrPut(cursor.getLong(0)) { HashSet() }.add(EventStore.Entry(cursor.getString(1), cursor.getString(2)))
        }
        // Results land in the map, so the return value carries nothing.
        return null
    }
}
