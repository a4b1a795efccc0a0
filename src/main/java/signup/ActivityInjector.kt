package signup

import com.lorriro.smart.view.signup.SignUpActivity

/** Injects the sign-up screen; the activity component implements it. */
interface ActivityInjector {
    fun injectSignUpActivity(signUpActivity: SignUpActivity)
}
