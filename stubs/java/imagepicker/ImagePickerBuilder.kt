/*
 * Stand-in for the image picker library (its ImagePicker.Builder), which no registry serves. It
 * builds the Intent that takes a photo (source CAMERA) or picks an image of the given MIME types
 * from the gallery, and hands it to the caller to launch; the library's own crop and resize
 * screens are not rebuilt, so the crop and size settings are kept but not applied.
 */
package imagepicker

import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.Fragment

class ImagePickerBuilder(private val fragment: Fragment) {
    var aspectRatioX = 0f
    var aspectRatioY = 0f
    var cropEnabled = false
    var maxWidth = 0
    var maxHeight = 0
    var mimeTypes: Array<String> = emptyArray()

    /** The image source enum the app passes (CAMERA or GALLERY by name). */
    var source: Enum<*>? = null

    /** Builds the picking Intent and hands it to [callback] to launch. */
    fun onResult(callback: (Intent) -> Unit) {
        val intent = if (source?.name == "CAMERA") {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        callback(intent)
    }
}
