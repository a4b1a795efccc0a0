/*
 * Routes a tapped settings item by id: 2 and 3 open web pages, 1 runs downloadExcelFile in a
 * coroutine, 5 shows the logout dialog and 4 the deactivate dialog.
 */
package profile

import androidx.lifecycle.lifecycleScope
import app.model.SettingsItem
import app.service.LocaleHelperHolder.LocaleHelper
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import kotlinx.coroutines.launch

class ProfileSettingsEventHandler(private val fragment: ProfileSettingsFragment) : (SettingsItem) -> Unit{

        override fun invoke(it: SettingsItem) {
            // Ids outside 1 to 5 match no branch and do nothing.
            when(it.id){
                2 -> LocaleHelper.openWebPage(fragment.requireActivity(), "https://portal.example")
                3 -> LocaleHelper.openWebPage(fragment.requireActivity(), "https://portal.example/#/?id=termsOfUse")
                // lifecycleScope cancels this coroutine when the fragment's lifecycle is
                // destroyed.
                1 -> fragment.lifecycleScope.launch {
                    fragment.downloadExcelFile();
                }
                5 -> fragment.getLogoutDialog().show();
                4 -> fragment.getDeactivateDialog().show();
            }
    }
}
