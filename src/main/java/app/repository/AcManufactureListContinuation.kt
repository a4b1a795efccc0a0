/*
 * Invoking it passes the stored, possibly null, manufacturer straight to the list call.
 */
package app.repository

class AcManufactureListContinuation(
    private val repository: NousRepository,
    private val manufacturer: String?,
) {
    suspend operator fun invoke() = repository.nousService.getAcManufactureList(manufacturer)
}
