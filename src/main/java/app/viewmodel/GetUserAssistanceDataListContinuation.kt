/*
 * Returns the view model's _productItems and ignores the result argument.
 */
package app.viewmodel

internal class GetUserAssistanceDataListContinuation(
    private val viewModel: UserProfileViewModel
) {
    suspend operator fun invoke(result: Any?): Any? = viewModel._productItems
}
