package app.talvizo

import androidx.lifecycle.whenStarted

// Runs the device state collection bound to the fragment's lifecycle
suspend fun collectStates(statusFragment: TalviZoStatusFragment) {
    statusFragment.whenStarted {
        // Collects mask state for this same fragment inside the lifecycle-bound block.
        collectMaskState(statusFragment)

    }
}
