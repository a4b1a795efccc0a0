/*
 * A bottom sheet lets the user pick a geofence radius around a product's stored location and shows
 * it as a circle on a map. onViewCreated reads the title and product from the arguments, seeds
 * radiusValue from the product and requests the map through mapReadyCallback. Each arrow click
 * steps the radius by 1000 m within minRadius..maxRadius, then updateRadius refreshes the label,
 * circle and camera. updateRadius needs gMap and circle assigned before any arrow click. Save
 * hands the radius to onRadiusSelected and dismisses.
 */
package com.lorriro.smart.view.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import app.data.MyProduct
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.FragmentGeoFenceBottomSheetBinding
import app.dashboard.sheets.HiltGeofenceBottomSheetBase
import app.dashboard.sheets.GeofenceMapReadyCallback

class GeofenceBottomSheetFragment : HiltGeofenceBottomSheetBase(), View.OnClickListener {
    lateinit var binding: FragmentGeoFenceBottomSheetBinding

    /**
     * Replaced in onViewCreated by the product's geofenceRadius, then changed only by
     * adjustRadius.
     */
    var radiusValue = 1000.0 // Default radius in meters
    val minRadius = 1000.0  // Minimum 1 km
    val maxRadius = 5000.0 // Maximum 5 km
    val defaultZoom = 12f
    val nearZoom = 13.8f

    lateinit var myProduct: MyProduct
    lateinit var gMap: GoogleMap
    lateinit var homeLatLng: LatLng
    lateinit var circle: Circle
    var onRadiusSelected: ((radius: String) -> Unit)? = null

    /**
     * Built at construction with a reference to this fragment and passed to getMapAsync.
     */
    val mapReadyCallback = GeofenceMapReadyCallback(this)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentGeoFenceBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.incTop.apply {
            (titleText as TextView).text = arguments?.getString("TITLE")
        }

        // The cast throws if the arguments or the "selected_product" entry are missing.
        myProduct = arguments?.getSerializable("selected_product") as MyProduct
        // A stored value outside minRadius..maxRadius is not clamped. For example, 7000 can still
        // step down with the left arrow but not up.
        radiusValue = myProduct.geofenceRadius!!.toDouble()

        binding.ivArrowLeft.setOnClickListener(this)
        binding.ivArrowRight.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.incTop.closeButton.setOnClickListener(this)

        homeLatLng = LatLng(myProduct.latitude!!.toDouble(), myProduct.longitude!!.toDouble())
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(mapReadyCallback)
    }

    /**
     * Views are matched by equality, so only the four views registered in onViewCreated trigger an
     * action.
     */
    override fun onClick(view: View?) {
        when (view) {
            binding.ivArrowLeft -> adjustRadius(binding.ivArrowLeft)
            binding.ivArrowRight -> adjustRadius(binding.ivArrowRight)
            binding.btnSave -> {
                // The radius is sent as whole meters, so 3000.0 becomes "3000".
                onRadiusSelected?.invoke(radiusValue.toInt().toString())
                dismiss()
            }

            binding.incTop.closeButton -> {
                dismiss()
            }
        }
    }

    fun updateRadius() {
        // Convert meters to whole kilometers
        binding.tvRadius.text = getString(R.string.geofence_radius, (radiusValue.toInt() / 1000))
        circle.radius = radiusValue
        // Below 2000 m, which is only 1000 m with whole-kilometer steps, the camera zooms closer
        // so the small circle stays readable.
        if (radiusValue < 2000) {
            gMap.animateCamera(newLatLngZoom(homeLatLng, nearZoom))
        } else {
            gMap.animateCamera(newLatLngZoom(homeLatLng, defaultZoom))
        }
    }

    /**
     * At a limit the value stays put, for example 5000 with the right arrow, but updateRadius
     * still runs and re-animates the camera.
     */
    fun adjustRadius(view: ImageView) {
        val isDecrease = view == binding.ivArrowLeft
        if (isDecrease && radiusValue > minRadius) {
            radiusValue -= 1000.0
        } else if (view == binding.ivArrowRight && radiusValue < maxRadius) {
            radiusValue += 1000.0
        }
        updateRadius()
    }
}
