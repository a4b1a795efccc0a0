package app.auth

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import kotlin.jvm.internal.Ref

/**
 * Runs one of several small jobs chosen by kind. Target is cast to the type that branch expects,
 * so a mismatched kind and target fails with ClassCastException when run.
 */
class MultiTask(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            10 -> (target as Ref.BooleanRef).element = true
            else -> (target as VeranoDashboardActivity).progressDialog.dismiss()
        }
    }
}
