/*
 * Supplies the demo home activity's options menu by inflating a menu that holds an exit action,
 * and closes the activity when that action is picked.
 */
package app.demo.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.lorriro.smart.demo.home.DemoHomeActivity
import com.lorriro.smartv2.R

class DemoHomeMenuProvider(private val activity: DemoHomeActivity) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning true marks the exit item as handled; false leaves any other item for other
        // handlers.
        return when (menuItem.itemId) {
            R.id.action_exit -> {
                activity.finish()
                true
            }
            else -> false
        }
    }
}
