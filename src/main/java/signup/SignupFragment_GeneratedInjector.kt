package signup

import com.lorriro.smart.view.signup.SignupFragment

/** Injects SignupFragment; the fragment component implements it. */
interface SignupFragment_GeneratedInjector {
    fun injectSignupFragment(signupFragment: SignupFragment)
}
