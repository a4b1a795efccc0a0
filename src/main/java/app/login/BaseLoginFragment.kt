package app.login

/** The login screens' base fragment, under the name the injectors use. */
typealias BaseLoginFragment = BaseFragment
