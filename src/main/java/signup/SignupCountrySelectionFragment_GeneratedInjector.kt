package signup

import com.lorriro.smart.view.signup.SignupCountrySelectionFragment

/** Injects SignupCountrySelectionFragment; the fragment component implements it. */
interface SignupCountrySelectionFragment_GeneratedInjector {
    fun injectCountrySelection(signupCountrySelectionFragment: SignupCountrySelectionFragment)
}
