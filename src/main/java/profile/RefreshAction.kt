/*
 * Launches profileUpdateSuccess with the given refresh flag in the fragment's lifecycle scope, so
 * it is cancelled when that lifecycle is destroyed.
 */
package profile

import androidx.lifecycle.lifecycleScope
import com.lorriro.smart.view.home.profile.EditProfileFragment
import kotlinx.coroutines.launch

class RefreshAction(private val fragment: EditProfileFragment, private val refresh: Boolean) :
    () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch { profileUpdateSuccess(fragment, refresh) }
    }
}
