package app.viewmodel

/**
 * Start collecting communication state flow
 * Monitors connection state and handles lifecycle events
 */
suspend fun collectCommunicationStateFlow(viewModel: ReconfigurationViewModel) {
    // Suspends until the states flow completes or the calling coroutine is cancelled.
    viewModel.communicationHelper.dataState().collect(ReconfigurationCommunicationStateCollector(viewModel))
}
