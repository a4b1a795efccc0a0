package app.talvizo

import androidx.lifecycle.whenStarted

// Runs the connection state collection bound to the fragment's lifecycle
suspend fun collectConnectionIcon(statusFragment: TalviZoStatusFragment) {
    statusFragment.whenStarted {
        // Collects connection state for this same fragment inside the lifecycle-bound block.
        collectConnectionIconInner(statusFragment)
    }
}
