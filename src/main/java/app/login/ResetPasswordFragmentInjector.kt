package app.login

import com.lorriro.smart.view.login.ResetPasswordFragment

/** Injects ResetPasswordFragment; the fragment component implements it. */
interface ResetPasswordFragmentInjector {
    fun injectResetPasswordFragment(resetPasswordFragment: ResetPasswordFragment)
}
