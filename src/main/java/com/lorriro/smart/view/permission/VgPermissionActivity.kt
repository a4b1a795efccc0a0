/*
 * Runs one permission flow, chosen by the PERMISSION_TYPE extra, and ends with RESULT_OK or
 * RESULT_CANCELED for the caller. checkPermissions picks the flow: it finishes when everything is
 * already granted, asks the system, or shows a rationale dialog that can send the user to app
 * settings. onRequestPermissionsResult routes each request code to its next step. For Bluetooth
 * that step is the enable prompt, and for location it is a GPS-on check. awaitingSettingsReturn
 * and settingsAttempts are shared by every trip to a settings screen: onResume counts the return
 * and runs checkPermissions again, and after one trip any further settings offer cancels instead.
 */
package com.lorriro.smart.view.permission

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.lorriro.smartv2.R
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog

class VgPermissionActivity : BaseActivity() {

    /**
     * Used by showRationaleDialog and must be assigned before that runs, as it is lateinit.
     */
    lateinit var vgDialogRationale: MessageDialog
    /**
     * Only used to report a missing Bluetooth adapter, and it must also be assigned before that
     * point.
     */
    lateinit var vgSnackbar: SnackbarDialog

    /**
     * Set just before a settings screen is started, so onResume can tell that return apart from
     * any other resume.
     */
    private var awaitingSettingsReturn = false
    /**
     * Counts completed settings trips. Rationale and location-settings paths share it, so one trip
     * of either kind uses up the single allowed attempt.
     */
    private var settingsAttempts = 0

    override fun createContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_vg_permission, null, false)
            ?: throw NullPointerException("rootView")
        // The layout's root must be a ConstraintLayout for this cast to succeed.
        return view as ConstraintLayout
    }

    /**
     * Bluetooth switched on at the enable prompt goes through the same check again; any other
     * return cancels.
     */
    private val permissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) requestBluetoothEnable() else finishWithCanceled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, and again from onResume after a settings trip.
        checkPermissions()
    }

    private fun checkPermissions() {
        // A missing or unknown type gives -1 or another unmatched value, so no branch runs and
        // nothing is requested.
        when (intent.getIntExtra("PERMISSION_TYPE", -1)) {
            PERMISSION_BT -> {
                // From Android 12 (S) Bluetooth needs SCAN and CONNECT. Older versions use
                // location permissions for scanning instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.BLUETOOTH_SCAN
                        ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        requestBluetoothEnable()
                    } else if (!shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)
                        && !shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)
                    ) {
                        // Neither permission needs a rationale, which the platform reports both
                        // before the first request and after a denial the system no longer prompts
                        // for, so the system dialog is tried.
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ), 8000
                        )
                    } else {
                        // At least one permission was denied before, so the rationale dialog is
                        // shown instead of asking directly.
                        showRationaleDialog(getString(R.string.nearby_devices))
                    }

                } else {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        requestBluetoothEnable()
                    } else {
                        // Unlike the S+ branch, this asks again without checking for a rationale;
                        // a denial then shows one from the 8001 result.
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ), 8001
                        )
                    }
                }
            }

            PERMISSION_CAMERA_GALLERY -> {
                // Needs CAMERA plus a storage permission, which is READ_MEDIA_IMAGES from Android
                // 13 (TIRAMISU) and WRITE_EXTERNAL_STORAGE before it.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                    && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_MEDIA_IMAGES
                        ) == PackageManager.PERMISSION_GRANTED
                    } else {
                        ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                ) {
                    finishWithGranted()
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                ) {
                    requestPermissions(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES
                            )
                        } else {
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        }, 8002
                    )
                } else {
                    // Names the missing part: if the camera is already granted, only storage can
                    // be lacking, so the gallery text is used; otherwise the camera text is used.
                    showRationaleDialog(
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED
                        ) getString(R.string.gallery) else {
                            getString(R.string.camera)
                        }
                    )
                }
            }


            PERMISSION_CAMERA -> {
                // Unlike the combined flow, the rationale is checked before asking, so a first
                // request goes straight to the system dialog.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    finishWithGranted()
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showRationaleDialog(getString(R.string.camera))
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        8003
                    )
                }
            }

            PERMISSION_LOCATION -> {
                // Location, background location and notification flows ask every time without
                // checking the current grant first.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    8004
                )
            }

            PERMISSION_BACKGROUND_LOCATION -> {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                    8005
                )
            }

            PERMISSION_NOTIFICATION -> {
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    8006
                )
            }
        }
    }

    private fun showRationaleDialog(message: String) {
        // Not cancelable, so the user must pick settings or dismiss, and each choice ends or
        // continues the flow.
        vgDialogRationale.setCancelable(false)
        vgDialogRationale.configure(
            title = getString(R.string.permission_needed),
            message = getString(R.string.permission_rationale_message, message),
            positiveText = getString(R.string.settings),
            negativeText = getString(R.string.dismiss)
        )

        vgDialogRationale.onPositive = {
            vgDialogRationale.dismiss()

            // The app settings are offered only once; after that the request is given up
            if(settingsAttempts < 1) {
                awaitingSettingsReturn = true

                // Opens this app's own details page in system settings, identified by its package
                // name.
                val uri = Uri.fromParts("package", packageName, null)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } else {
                finishWithCanceled()
            }
        }

        // Dismissing always ends the flow as cancelled.
        vgDialogRationale.onNegative = {
            vgDialogRationale.dismiss()
            finishWithCanceled()
        }
        vgDialogRationale.show()
    }

    private fun finishWithGranted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun finishWithCanceled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun requestBluetoothEnable() {
        // A device without Bluetooth hardware gives a null adapter, which is reported and ends the
        // flow as cancelled.
        val manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = manager.adapter
        if (adapter == null) {
            vgSnackbar.showMessage(message = getString(R.string.bluetooth_not_available))
            finishWithCanceled()
            return
        }

        if(adapter.isEnabled) {
            // On S+ the permissions were checked already, so an enabled adapter is enough to
            // succeed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                finishWithGranted()
            } else {
                // Before S, scanning also needs location, so the flow continues through 8004,
                // which adds the GPS check. For example, after a 8001 grant on an older device
                // with Bluetooth on, 8004 is requested, granted at once, and the GPS provider
                // state then decides between finishing and the settings screen.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), 8004
                )
            }
        } else {
            // The enable prompt's outcome comes back through permissionLauncher.
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            permissionLauncher.launch(intent)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Each code below matches the one passed with the request in checkPermissions or
        // requestBluetoothEnable. An empty grantResults, as from a cancelled prompt, fails every
        // size check and takes the failure path.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            8000 -> {
                // Both SCAN and CONNECT must be granted; anything else cancels without a rationale
                // dialog.
                if (grantResults.size == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    requestBluetoothEnable()
                } else {
                    finishWithCanceled()
                }
            }

            8001 -> {
                // Unlike 8000, a location denial here offers the rationale dialog and its settings
                // route.
                if (grantResults.size == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    requestBluetoothEnable()
                } else {
                    showRationaleDialog(getString(R.string.location))
                }
            }

            8002 -> {
                if (grantResults.size  == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    finishWithGranted()
                } else {
                    // The first result is the camera and the second is the storage permission,
                    // matching the order of the request array.
                    if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showRationaleDialog(getString(R.string.camera))
                    } else if (grantResults.isNotEmpty() && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        showRationaleDialog(getString(R.string.gallery))
                    } else {
                        finishWithCanceled()
                    }
                }
            }

            8003 -> {
                // Camera-only request, so exactly one result is expected.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finishWithGranted()
                } else {
                    showRationaleDialog(getString(R.string.gallery))
                }
            }

            8004 -> {
                if (grantResults.size == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    val locationManager = getSystemService(
                        Context.LOCATION_SERVICE
                    ) as LocationManager
                    // Granted location is not enough on its own: the GPS provider must also be on.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        finishWithGranted()
                    } else {

                        // The location-source settings count against the same single attempt. On
                        // return, onResume raises settingsAttempts to 1 and checks again, so if
                        // GPS is still off, this branch then cancels.
                        if(settingsAttempts < 1) {
                            awaitingSettingsReturn = true
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivity(intent)
                        } else {
                            finishWithCanceled()
                        }
                    }
                } else {
                    showRationaleDialog(getString(R.string.location))
                }
            }

            8005 -> {
                // Background location is handled like 8004, including the GPS check and the shared
                // settings budget.
                if(grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val locationManager = getSystemService(
                        Context.LOCATION_SERVICE
                    ) as LocationManager
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        finishWithGranted()
                    } else {

                        if(settingsAttempts < 1) {
                            awaitingSettingsReturn = true
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivity(intent)
                        } else {
                            finishWithCanceled()
                        }
                    }
                } else {
                    showRationaleDialog(getString(R.string.location))
                }
            }

            8006 -> {
                // Notification permission needs only the one grant, with no further checks.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finishWithGranted()
                } else {
                    showRationaleDialog(getString(R.string.notification))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the settings screen: check the permissions once more
        if (awaitingSettingsReturn) {
            // Incremented before checkPermissions, so any settings offer reached during this
            // recheck sees the attempt already used and cancels.
            settingsAttempts++
            awaitingSettingsReturn = false
            checkPermissions()
        }
    }

    companion object {
        /**
         * Values expected in the PERMISSION_TYPE extra; each one selects one branch of
         * checkPermissions.
         */
        const val PERMISSION_BT = 0
        const val PERMISSION_CAMERA_GALLERY = 1
        const val PERMISSION_CAMERA = 2
        const val PERMISSION_LOCATION = 3
        const val PERMISSION_BACKGROUND_LOCATION = 4
        const val PERMISSION_NOTIFICATION = 5
    }
}
