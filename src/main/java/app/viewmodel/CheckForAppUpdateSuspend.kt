/*
 * Picks the products screen state from the update flags on MyProductsViewModel. A forced update
 * posts MyProductsEmpty and ends the check. With no recommended update, only the in-app rating
 * flag can change the state. Otherwise the stored recommended version code decides whether
 * MyProductsDeleted is posted.
 */
package app.viewmodel

import androidx.datastore.preferences.core.edit
import app.state.MyProductsState
import repository.local.SaveRecommendedUpdateVersionCode

class CheckForAppUpdateSuspend( private val viewModel: MyProductsViewModel) {
    suspend operator fun invoke() {
        if (viewModel.forceUpdate) {
            viewModel.uiState.value =
                MyProductsState.MyProductsEmpty
            return
        }


        // With no update recommended, a backend that asks for the in-app rating gets it
        // (MyProductsIdle: the rating dialog).
        if (!viewModel.recommendedUpdate) {
            if(viewModel.showInAppRating){
                viewModel.uiState.value = MyProductsState.MyProductsIdle
                return
            }
            return

        }

        val currentVersionCode = 87
        val recommendedVersionCode = viewModel.dataStoreRepository.getRecommendedUpdateVersionCode()

        // With a stored value of 80, 87 is greater, so 87 is saved and the state is posted. The
        // next call reads 87 and returns here, so the state is posted only once per saved code.
        if (currentVersionCode <= recommendedVersionCode) {
            return

        }

        viewModel.dataStoreRepository.dataStore.edit { SaveRecommendedUpdateVersionCode(it, currentVersionCode)() }
        viewModel.uiState.value =
            MyProductsState.MyProductsDeleted

    }
}
