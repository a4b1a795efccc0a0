package app.talvizo

// Runs the connection state collection bound to the fragment's lifecycle
suspend fun collectConnectionIcon(statusFragment: TalviZoStatusTabFragment) {
    androidx.lifecycle.y_2.a(statusFragment) {
        // Collects connection state for this same fragment inside the lifecycle-bound block.
        collectConnectionIconInner(statusFragment)
    }
}
