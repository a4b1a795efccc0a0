package profile

import com.lorriro.smart.view.home.profile.EditProfileFragment

class OpenImagePickerAction(private val fragment: EditProfileFragment) :
    () -> Unit {
    override fun invoke() {
        // Accepts only png, jpg and jpeg images. The source dialog is closed once the request is
        // set up.
        l5.a_2(fragment).apply {
            c = 1f
            d = 1f
            e = true
            f = 1080
            g = 1920
            b = arrayOf("image/png", "image/jpg", "image/jpeg")
            a = m5.a_2.GALLERY
            b(PickedImageHandler(fragment))
        }
        fragment.chooseSourceDialog.dismiss()
    }
}
