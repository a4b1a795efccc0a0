package app.dashboard.sheets

import com.lorriro.smart.view.dashboard.GeofenceBottomSheetFragment

/** Injects GeofenceBottomSheetFragment; the app component implements it. */
interface GeofenceFragmentComponent {
    fun injectFragment(geofenceBottomSheetFragment: GeofenceBottomSheetFragment)
}
