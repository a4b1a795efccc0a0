package app.ui.state

/**
 * Use case specific sealed classes with distinct types for each state.
 */
sealed class SetupStep {
    /**
     * Each step is a singleton with no data, so compare steps by type or identity.
     */
    object Start : SetupStep()
    object Progress : SetupStep()
    object Complete : SetupStep()
    object Cancel : SetupStep()
}
