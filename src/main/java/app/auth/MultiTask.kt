package app.auth

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import kotlin.jvm.internal.Ref

/**
 * Runs one of several small jobs chosen by type. Target is cast to the type that branch expects,
 * so a mismatched type and target fails with ClassCastException when run.
 */
class MultiTask(val target: Any?, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            10 -> (target as Ref.BooleanRef).element = true
            else -> (target as VeranoDashboardActivity).progressDialog.dismiss()
        }
    }
}
