/*
 * Records or clears a connectivity preference for the current product's asset id. Enabling inserts
 * a ProductConnection; disabling deletes it only when the DAO reports connectivity as enabled.
 */
package app.viewmodel

import app.data.ProductConnection

class WifiDirectConnectivityUpdate(
    private val viewModel: WifiDirectConfigurationViewModel,
    private val enabled: Boolean,
    private val preference: Int
) {
    suspend operator fun invoke() {
        val assetsId = viewModel.myProduct.userAssetsId
        val dao = viewModel.productConnectionDbRepository.productConnectionDao
        if (enabled) {
            dao.insertConnection(ProductConnection(assetsId, preference))
        } else if (dao.isConnectivityEnabled(assetsId)) {
            dao.deleteConnection(assetsId)
        }
    }
}
