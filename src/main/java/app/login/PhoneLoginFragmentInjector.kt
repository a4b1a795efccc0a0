package app.login

import com.lorriro.smart.view.login.PhoneLoginFragment

/** Injects PhoneLoginFragment; the fragment component implements it. */
interface PhoneLoginFragmentInjector {
    fun injectPhoneLoginFragment(phoneLoginFragment: PhoneLoginFragment)
}
