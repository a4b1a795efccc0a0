/*
 * Sealed states for fetching and submitting support requests, where each API error case keeps only
 * its message string.
 */
package app.state

sealed class SupportState {
    data class GetAllSubmittedSupportRequestApiError(val message: String):SupportState()

    object Fetching : SupportState()
    object Fetched : SupportState()
    data class SubmitSupportRequestApiError(val message: String):SupportState()

    object Submitting : SupportState()
    object Submitted : SupportState()
}
