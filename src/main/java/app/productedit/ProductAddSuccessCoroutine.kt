package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

internal suspend fun ProductEditFragment.addProductSuccess() {
    val selectedCountry = viewModel.getSelectedCountry()
    // May be null, and then the saved time zone offset and code are null too.
    val selectedState = viewModel.findSelectedState(selectedCountry)

    // Sync, version, offline and notification fields are cleared. Country and zone come from the
    // current selection.
    viewModel.myProduct = viewModel.getMyProduct().copy(
        userAssetsId = viewModel.userAssetsId,
        timeZoneValue = selectedState?.gmtOffset,
        lastOfflineDate = null,
        lastNotificationHours = null,
        lastSync = null,
        swVersion = null,
        nowSince = null,
        county = selectedCountry.country.countryName,
        hasProductInfo = true,
        countryId = selectedCountry.country.countryId,
        timeZoneCode = selectedState?.timeZoneCode
    )
    viewModel.productRepository3.saveProduct(viewModel.getMyProduct())
}
