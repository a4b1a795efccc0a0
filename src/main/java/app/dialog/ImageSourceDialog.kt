/*
 * Asks the user to choose between camera and gallery in a small dialog with no title. The
 * constructor binds the inflated layout and, if any of four required views is absent, fails early
 * and names that view. onCreate sets up the window and wires the binding's cancelButton to
 * onCameraSelected and saveButton to onGallerySelected. Neither button dismisses the dialog, so
 * the callbacks must do that when needed.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.lorriro.smartv2.R
import app.databinding.TimePickerDialogBinding
import androidx.viewbinding.ViewBindings

class ImageSourceDialog(activity: Activity) : Dialog(activity) {

    private val binding: TimePickerDialogBinding

    /**
     * Read at click time, so they can be set before or after show. A null callback leaves its
     * button doing nothing.
     */
    var onCameraSelected: (() -> Unit)? = null
    var onGallerySelected: (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_camera_storage, null, false)
        binding = run {
            // missingId always names the lookup in progress, so the throw below reports the first
            // absent view.
            var missingId = R.id.cv_camera
            val cvCamera = ViewBindings.findChildViewById(view, R.id.cv_camera) as CardView?
            if (cvCamera != null) {
                missingId = R.id.cv_gallery
                val cvGallery = ViewBindings.findChildViewById(view, R.id.cv_gallery) as CardView?
                if (cvGallery != null) {
                    missingId = R.id.iv_connectivity
                    val ivConnectivity = ViewBindings.findChildViewById(view, R.id.iv_connectivity) as ImageView?
                    if (ivConnectivity != null) {
                        missingId = R.id.iv_wifi
                        val ivWifi = ViewBindings.findChildViewById(view, R.id.iv_wifi) as ImageView?
                        if (ivWifi != null) {
                            return@run TimePickerDialogBinding(0, cvCamera, cvGallery, ivConnectivity, view as CardView, ivWifi)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView. The transparent background and WRAP_CONTENT size let the
        // card root define what is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        with(binding) {
            setContentView(root)
            setCancelable(true)

            cancelButton.setOnClickListener {
                onCameraSelected?.invoke()
            }

            saveButton.setOnClickListener {
                onGallerySelected?.invoke()
            }
        }
    }
}
