/*
 * A callback that, when invoked, only dismisses the SSID picker activity's progress dialog.
 */
package app.wifi.coroutines

import com.lorriro.smart.view.wifi.SsidPickerActivity

class DismissSsidPickerAction(val activity: SsidPickerActivity) : Function0<Unit> {
    override fun invoke() {
        activity.progressDialog.dismiss()
    }
}
