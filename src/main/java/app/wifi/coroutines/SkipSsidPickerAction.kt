/*
 * When invoked as a callback, dismisses the picker's progress dialog and finishes
 * SsidPickerActivity with RESULT_OK and an "action_skip" extra set to true, so the skip flag
 * reaches the launching activity's result.
 */
package app.wifi.coroutines

import android.app.Activity
import android.content.Intent
import com.lorriro.smart.view.wifi.SsidPickerActivity

class SkipSsidPickerAction(val activity: SsidPickerActivity) : Function0<Unit> {
    override fun invoke() {
        activity.progressDialog.dismiss()
        val returnIntent = Intent()
        returnIntent.putExtra("action_skip", true)
        activity.setResult(Activity.RESULT_OK, returnIntent)
        activity.finish()
    }
}
