/*
 * Sets up the geofence map once it is ready: it centers on the fragment's home position, stores
 * the map on the fragment, and styles it for day or night. It then adds an overlay, enables the
 * map controls and draws a radius circle. The steps run in a fixed order: gMap and circle are
 * assigned on the fragment before the final updateRadius call.
 */
package app.dashboard.sheets

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.MapStyleOptions
import com.lorriro.smart.view.dashboard.GeofenceBottomSheetFragment
import com.lorriro.smartv2.R
import java.io.IOException

class GeofenceMapReadyCallback(
    private val fragment: GeofenceBottomSheetFragment
) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        // Uses the fragment's nearZoom; the move at zoom 13.8 further down replaces this view
        // within the same call.
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                fragment.homeLatLng,
                fragment.nearZoom
            )
        )

        fragment.gMap = googleMap

        // Apply custom map style based on night mode
        val nightModeFlags =
            fragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // An undefined night mode falls back to the light style.
        val mapStyleRes = when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> R.raw.map_style_night
            Configuration.UI_MODE_NIGHT_NO -> R.raw.map_style_light
            else -> R.raw.map_style_light
        }

        // The raw style JSON is read whole as UTF-8; an IOException is rethrown as
        // Resources.NotFoundException naming the resource id, so a failed read crashes the
        // callback.
        try {
            val resourceJson =
                fragment.requireContext().resources.openRawResource(mapStyleRes).use { stream ->
                    stream.readBytes().toString(Charsets.UTF_8)
                }
            val mapStyleOptions = MapStyleOptions(resourceJson)
            googleMap.setMapStyle(mapStyleOptions)
        } catch (e: IOException) {
            throw Resources.NotFoundException(
                "Failed to read resource $mapStyleRes: ${e.toString()}"
            )
        }

        // Add ground overlay
        val groundOverlayOptions = GroundOverlayOptions()
            .image(BitmapDescriptorFactory.defaultMarker())
            .position(fragment.homeLatLng, 100f, -1f)
        // The overlay uses the default marker image, is anchored at the home position and is 100
        // metres wide.
        googleMap.addGroundOverlay(groundOverlayOptions)

        // Configure UI settings
        val uiSettings = googleMap.uiSettings
        uiSettings.isZoomControlsEnabled = true
        uiSettings.isMyLocationButtonEnabled = true
        uiSettings.isCompassEnabled = true
        uiSettings.isMapToolbarEnabled = true
        uiSettings.isRotateGesturesEnabled = true

        // Add circle to the map
        val circleOptions = CircleOptions()
            .center(fragment.homeLatLng)
            .radius(fragment.radiusValue)
            .strokeColor(Color.argb(100, 253, 180, 38)) // Orange with alpha
            .fillColor(Color.argb(40, 253, 180, 38))


        // The circle's radius comes from fragment.radiusValue in metres, and the circle is kept on
        // the fragment so the fragment can change it.
        fragment.circle = googleMap.addCircle(circleOptions)

        // Set camera position
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fragment.homeLatLng, 13.8f))

        // Update radius after setting up the map
        fragment.updateRadius()
    }


}
