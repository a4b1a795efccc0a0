/*
 * Turns login state changes into screen changes for the social login activity. A verified login
 * opens data sync and a reset opens the social profile screen, and both finish this activity. An
 * API error shows a login failure message, and submitting clears the progress title. Other states
 * are ignored.
 */
package app.base

import com.lorriro.smart.view.base.SocialLoginActivity
import android.content.Intent
import androidx.lifecycle.whenStarted
import app.state.LoginState
import app.viewmodel.LoginViewModel
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import com.lorriro.smartv2.R

class SocialLoginStateCollector(private val activity: SocialLoginActivity) {

    suspend fun collect() {
        // whenStarted pauses this block whenever the activity drops below started and cancels it
        // when the activity is destroyed.
        activity.whenStarted {
            activity.loginViewModel.state.collect { loginState ->
                when(loginState) {
                    is LoginState.LoginSubmitting -> activity.progressDialog.updateTitle("")
                    is LoginState.LoginVerified -> {
                        activity.progressDialog.dismiss()
                        activity.startActivity(Intent(activity, DataSyncActivity::class.java))
                        // finish removes this activity, so pressing back does not return to the
                        // login screen.
                        activity.finish()
                    }
                    is LoginState.LoginApiError -> {
                        activity.progressDialog.dismiss()
                        val failed = activity.getString(R.string.login_failed)
                        activity.showLoginError(failed, loginState.message)
                    }
                    is LoginState.LoginReset -> {
                        activity.progressDialog.dismiss()
                        activity.startActivity(Intent(activity, SocialLoginProfileActivity::class.java))
                        activity.finish()
                    }
                    else -> {}
                }
            }
        }
    }
}
