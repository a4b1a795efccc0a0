package app.talvizo.ui

/** Injects TalviZoOnboardingFragment; the DI component implements it. */
interface OnboardingFragmentComponent {
    fun injectOnboarding(talviZoOnboardingFragment: TalviZoOnboardingFragment)
}
