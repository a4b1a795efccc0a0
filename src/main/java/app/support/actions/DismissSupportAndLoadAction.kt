/*
 * No-argument callback that dismisses the support fragment's progress dialog, then launches a
 * reload of all submitted support requests on the IO dispatcher in the view model's scope, without
 * waiting for it.
 */
package app.support.actions

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.support.SupportFragment
import app.viewmodel.loadAllSubmittedSupportRequest
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DismissSupportAndLoadAction(val fragment: SupportFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        fragment.progressDialog.dismiss()
        val supportViewModel = fragment.viewModel
        supportViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = { supportViewModel.loadAllSubmittedSupportRequest() }
        )
    }
}
