/*
 * Passes the given flag to the repository's setMandatoryMyProductsApiCall; as a suspend function
 * it must run inside a coroutine.
 */
package app.viewmodel

/*─────────────────────────────────────────── DataStore helper ─────────────────────────────────────────────────────────────────────────────────────────────────────────────────────────────*/
internal class UpdateMandatoryRefreshCoroutine(
    private val vm: AddProductViewModel,
    private val flag: Boolean
) {
    suspend fun updateFlag() = vm.dataStoreRepository.setMandatoryMyProductsApiCall(flag)
}
