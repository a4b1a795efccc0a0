/*
 * Sets up the action bar on every destination change, choosing behaviour by the dest value given
 * at construction rather than by the destination itself. With dest 0 the activity must be a
 * DashboardBaseActivity, and it shows the graph label only on the top-level destination; any other
 * value requires a StabilizerAcConfigurationActivity, otherwise the cast throws
 * ClassCastException.
 */
package app.base

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smartv2.R

class NavDestinationListener(private val activity: BaseActivity, private val dest: Int) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        when (dest) {
            0 -> {
                (activity as DashboardBaseActivity).apply {
                    // The !! calls throw if the activity has no action bar.
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    supportActionBar!!.show()
                    if (destination.id == getTopLevelDestinationsId()) {
                        supportActionBar?.title = navController.graph.label
                    }
                }
            }
            else -> {
                (activity as StabilizerAcConfigurationActivity).apply {
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    supportActionBar!!.show()
                    supportActionBar?.title =
                        activity.getString(R.string.ac_remote_configuration)
                }
            }
        }
    }
}
