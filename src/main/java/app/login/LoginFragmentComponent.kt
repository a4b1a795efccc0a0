package app.login

import com.lorriro.smart.view.login.EmailLoginFragment

/** Injects EmailLoginFragment; the fragment component implements it. */
interface LoginFragmentComponent {
    fun injectEmailLoginFragment(emailLoginFragment: EmailLoginFragment)
}
