package app.talvizo.ui

import android.os.Bundle
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDashboardActivity
import com.lorriro.smartv2.R
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/**
 * Nav destination listener that records whether the details destination is shown
 * and refreshes the options menu.
 */
class NavDestinationListener(val activity: DemoTalviZoDashboardActivity) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        // editMode is true only while the details destination is current; moving to any other
        // destination clears it.
        activity.editMode = (destination.id == R.id.demoTalviZoDetailsFragment)
        // Rebuild the options menu so it reflects the new editMode value.
        activity.invalidateOptionsMenu()
    }
}
