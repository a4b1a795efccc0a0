/*
 * Stores a new MAC id on deviceInfo and saves it, if present.
 */
package app.viewmodel

suspend fun ReconfigurationViewModel.updateMacIdInLocalDbCoroutine(macId : String) {
    deviceInfo?.macId = macId
    deviceInfo?.let { repository.saveMyProduct(it) }
}
