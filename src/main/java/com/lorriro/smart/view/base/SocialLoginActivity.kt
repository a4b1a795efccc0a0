/*
 * Google's result arrives through googleSignInLauncher's MultiCallback, and Facebook's through
 * callbackManager to FacebookLoginCallback. The Firebase sign-in that follows completes in
 * onCompleteListener. That listener either shows a login_failed snackbar or fetches the user's ID
 * token and passes it to loginViewModel.socialLogin. SocialLoginStateCollector, launched in
 * onCreate, reacts to the view model's results. socialLoginHelper and vgSnackbar are lateinit, so
 * they must be set before loginWithGoogle or showLoginError runs.
 */
package com.lorriro.smart.view.base

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.FacebookLoginCallback
import app.base.SocialLoginStateCollector
import app.dialog.SnackbarDialog
import app.dispatch2.MultiCallback
import app.viewmodel.LoginViewModel
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import startup.InjectedActivity

/**
 * Base of the screens that offer Google and Facebook sign-in (login and sign-up). The provider's
 * token becomes a Firebase credential; once Firebase has signed in, the user's token goes to the
 * backend's social login, and [SocialLoginStateCollector] opens the next screen.
 */
abstract class SocialLoginActivity : InjectedActivity() {

    lateinit var socialLoginHelper: GoogleSignInClient
    lateinit var vgSnackbar: SnackbarDialog
    val loginViewModel: LoginViewModel by viewModels()
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * registerForActivityResult has to be called before the activity starts. As a property
     * initializer, it runs during construction, which meets that.
     */
    val googleSignInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(this, 6))

    val onCompleteListener = OnCompleteListener<AuthResult> { task ->
        val user = task.takeIf { it.isSuccessful }?.result?.user
        if (user == null) {
            // Both a failed task and a successful task with no user end up here.
            showLoginError(getString(R.string.login_failed), task.exception?.message.toString())
        } else {
            // getIdToken(false) returns the cached token unless it has expired. Only the success
            // case is handled here.
            user.getIdToken(false).addOnSuccessListener { loginViewModel.socialLogin(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginViewModel.resources = resources
        // This runs on every onCreate, so a recreated activity registers a callback against its
        // own new callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, FacebookLoginCallback(this))
        lifecycleScope.launch { SocialLoginStateCollector(this@SocialLoginActivity).collect() }
    }

    fun loginWithGoogle() = googleSignInLauncher.launch(socialLoginHelper.signInIntent)

    /**
     * Asks only for the "email" and "public_profile" read permissions. The result goes through
     * callbackManager to the callback registered in onCreate.
     */
    fun loginWithFacebook() =
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, listOf("email", "public_profile"))

    fun showLoginError(title: String, message: String) {
        vgSnackbar.showMessage(title, message, R.drawable.ic_red_lock)
    }
}
