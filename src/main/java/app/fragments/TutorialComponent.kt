package app.fragments

/** Injects the demo BLDC fan status (tutorial) fragment; the fragment component implements it. */
interface TutorialComponent {
    fun inject(fragment: TutorialFragment)
}
