/*
 * Opens a gallery image picker with cropping and size limits. It sends the picked result to
 * PickedImageHandler, then dismisses the source-choice dialog.
 */
package profile

import com.lorriro.smart.view.home.profile.EditProfileFragment
import imagepicker.ImagePickerBuilder
import app.imagepicker.model.ImageSource

class OpenImagePickerAction(private val fragment: EditProfileFragment) :
    () -> Unit {
    override fun invoke() {
        ImagePickerBuilder(fragment).apply {
            // Equal X and Y ratios make the crop square.
            aspectRatioX = 1f
            aspectRatioY = 1f
            cropEnabled = true
            maxWidth = 1080
            maxHeight = 1920
            mimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg")
            source = ImageSource.GALLERY
            onResult(PickedImageHandler(fragment))
        }
        fragment.chooseSourceDialog.dismiss()
    }
}
