/*
 * In HomeActivity, refreshes the user through the home view model and, after a language change,
 * may switch the app locale and update the bottom menu. It then pops back and dismisses the
 * dialog, and does nothing in any other activity.
 */
package profile

import app.service.LocaleHelper
import app.viewmodel.UpdateUserContinuation
import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.profile.EditProfileFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun profileUpdateSuccess(fragment : EditProfileFragment, isLanguageChanged: Boolean) {
    if (fragment.requireActivity() is HomeActivity) {
        val homeActivity = fragment.requireActivity() as HomeActivity

        val homeViewModel = homeActivity.getViewModel()
        // The refresh runs in a new IO scope not tied to the fragment, and the fixed 500 ms delay
        // below does not wait for it to finish.
        CoroutineScope(Dispatchers.IO).launch {
            UpdateUserContinuation(homeViewModel)()
        }

        delay(500)

        if (isLanguageChanged) {
            val isIndia = fragment.viewModel.isIndia()
            if (!isIndia) {
                // A missing or non-numeric appLanguage counts as 0, so any value other than 1
                // switches the locale to language 1.
                val currentAppLanguage =
                    fragment.viewModel._user.appLanguage?.toIntOrNull() ?: 0
                val isEnglish = currentAppLanguage == 1
                if (!isEnglish) LocaleHelper.applyLanguage(
                    fragment.requireContext(), 1
                )
            }
            (fragment.requireActivity() as HomeActivity).updateBottomNavMenu()
            delay(500)
        }

        fragment.findNavController().popBackStack()
        fragment.vgDialog.dismiss()
    }
}
