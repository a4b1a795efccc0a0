/*
 * Hands the Intent produced by the image picker to the fragment's galleryLauncher.
 */
package profile

import android.content.Intent
import com.lorriro.smart.view.home.profile.EditProfileFragment

class ImagePickResultHandler(private val fragment : EditProfileFragment) : Function1<Intent, Unit> {
    override fun invoke(result: Intent) {
        fragment.galleryLauncher.launch(result)
    }
}
