/*
 * Closes the dialog and shows it again while offline. Otherwise it re-sends the configure request,
 * or restarts the geofence job when no request was given.
 */
package app.base

import app.viewmodel.AddProductViewModel
import com.lorriro.smart.webservice.configure.ConfigureProductRequest

class RetryConfigureAction(private val fragment: BaseSmartSettingsFragment<*>, private val request: ConfigureProductRequest?): () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        if (!fragment.internetService.isConnected())
            fragment.vgDialog.show()
        else if (request != null)
            (fragment.viewModel as AddProductViewModel).configureProduct(request)
        else
            fragment.restartGeofenceJob()
    }
}
