/*
 * Handles a Facebook login result. On success, the access token becomes a Firebase credential and
 * the sign-in result goes to the activity's listener. On error, the activity shows a login
 * failure. Cancelling does nothing.
 */
package app.base

import com.lorriro.smart.view.base.SocialLoginActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.lorriro.smartv2.R

class FacebookLoginCallback(private val activity: SocialLoginActivity) : FacebookCallback<LoginResult> {
    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
        val failed = activity.getString(R.string.login_failed)
        // toString turns a null message into the text "null".
        activity.showLoginError(failed, error.message.toString())
    }

    override fun onSuccess(result: LoginResult) {
        val token = result.accessToken.token
        val credential = FacebookAuthProvider.getCredential(token)
        val mAuth = FirebaseAuth.getInstance()
        // The listener is tied to the activity, so it is not called after the activity stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(activity, activity.onCompleteListener)
    }
}
