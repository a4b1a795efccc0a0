/*
 * Two-case pairing outcome, success or failure, with no payload.
 */
package app.device.status

sealed class PairingResult {
    object Success : PairingResult()
    object Failure : PairingResult()
}
