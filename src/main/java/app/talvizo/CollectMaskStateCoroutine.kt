/*
 * Sends each device state emission to a MaskStateCollector for the fragment.
 */
package app.talvizo

suspend fun collectMaskState(statusFragment: TalviZoStatusFragment) {
    statusFragment.dashboardViewModel.deviceStateFlow.collect(MaskStateCollector(statusFragment))
}
