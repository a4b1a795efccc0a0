package androidx.activity

import android.app.Activity

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity


/**
 * Each type selects one action and the class the target must have; a mismatched target throws
 * ClassCastException. Types without a branch, such as 8 or anything above 15, finish the target as
 * an Activity.
 */
class SwitchRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            12 -> {
                (target as VeranoDashboardActivity).progressDialog.dismiss()
                return
            }
            else -> {
                (target as Activity).finish()
                return
            }
        }
    }
}
