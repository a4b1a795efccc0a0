/*
 * Collects the view model's uiState flow into a ProductStateEmitter built for this fragment.
 */
package app.addproduct.ui

class ProductStateCollector(
    private val fragment: InverterDataFragment
) {

    suspend fun collect() {
        fragment.inverterViewModel.uiState.collect(
            ProductStateEmitter(fragment)
        )
    }
}
