package app.talvizo

// Runs the device state collection bound to the fragment's lifecycle
suspend fun collectStates(statusFragment: TalviZoStatusTabFragment) {
    androidx.lifecycle.y_2.a(statusFragment) {
        // Collects mask state for this same fragment inside the lifecycle-bound block.
        collectMaskState(statusFragment)

    }
}
