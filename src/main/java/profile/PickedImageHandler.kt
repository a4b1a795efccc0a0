/*
 * Passes the intent from the image picker to the fragment's gallery launcher, which starts it.
 */
package profile

import android.content.Intent
import com.lorriro.smart.view.home.profile.EditProfileFragment

class PickedImageHandler(private val fragment: EditProfileFragment) :
    (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        fragment.galleryLauncher.launch(intent)
    }
}
