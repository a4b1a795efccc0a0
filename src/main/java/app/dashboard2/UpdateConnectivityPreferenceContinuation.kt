/*
 * Records or removes a connectivity option for the current user asset: checking inserts a
 * connection row, unchecking deletes it only if one is enabled.
 */
package app.dashboard2

import app.data.ProductConnection

suspend fun updateConnectivityPreferenceContinuation(
    viewModel: BaseDashboardViewModel,
    isChecked: Boolean,
    connectivityOption: Int,
) {
    // With no device info the asset id falls back to 0.
    val userAssetId = viewModel.deviceInfo?.userAssetsId ?: 0

    if (isChecked) {
        viewModel.productConnectionDbRepository.productConnectionDao.insertConnection(
        ProductConnection(userAssetsId = userAssetId,
            connectivityOption = connectivityOption)
        )
    } else {

        val value = viewModel
            .productConnectionDbRepository.productConnectionDao.isConnectivityEnabled(userAssetId)

        if (value) {
            viewModel.productConnectionDbRepository.productConnectionDao.deleteConnection(userAssetId)
        }
    }
}
