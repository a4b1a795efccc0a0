/*
 * Configures and starts a camera image picker for the profile screen with square cropping, size
 * limits and PNG/JPEG types, then closes the source dialog.
 */
package profile

import com.lorriro.smart.view.home.profile.EditProfileFragment
import imagepicker.ImagePickerBuilder
import app.imagepicker.model.ImageSource

class ImagePickerSetup(private val fragment : EditProfileFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.apply {
            ImagePickerBuilder(this).apply {
                this.aspectRatioX = 1f
                aspectRatioY = 1f
                cropEnabled = true
                maxWidth = 1080
                maxHeight = 1920
                mimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg")
                source = ImageSource.CAMERA
                // Inside the builder's apply, this is the builder, so the fragment is reached
                // through the setup class.
                onResult(ImagePickResultHandler(this@ImagePickerSetup.fragment))
            }
            chooseSourceDialog.dismiss()
        }

    }
}
