/*
 * Copies the current country and time-zone selection into the view model's product and saves the
 * result to the product repository.
 */
package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

internal suspend fun ProductEditFragment.addProductSuccess() {
    val selectedCountry = viewModel.getSelectedCountry()
    // userAssetsId is parsed to Int, so "42" becomes 42, while null or "abc" keeps the product's
    // id; a null state nulls all four zone fields.
    val selectedState = viewModel.findSelectedState(selectedCountry)

    // Country and zone come from the current selection.
    viewModel.myProduct = viewModel.getMyProduct().copy(
        userAssetsId = viewModel.userAssetsId?.toIntOrNull() ?: viewModel.getMyProduct().userAssetsId,
        gmtOffset = selectedState?.gmtOffset,
        timeZone = selectedState?.timeZone,
        timeZoneId = selectedState?.timeZoneId,
        countryName = selectedCountry.country.countryName,
        countryId = selectedCountry.country.countryId,
        timeZoneCode = selectedState?.timeZoneCode
    )
    viewModel.myProductsDbRepository.saveMyProduct(viewModel.getMyProduct())
}
