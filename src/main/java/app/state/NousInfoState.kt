/*
 * Pairs a request marker with the String data that arrives in reply.
 */
package app.state

sealed class NousInfoState {
    data class NousInfoDataArrived(
        val data: String,
    ) : NousInfoState()

    object NousInfoRequested : NousInfoState()
}
