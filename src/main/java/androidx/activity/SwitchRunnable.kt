/*
 * Performs one step chosen by type on a target cast per type. Type 11 opens the login screen, 12
 * dismisses the dashboard's progress dialog, and any other value finishes the target Activity.
 */
package androidx.activity

import android.app.Activity
import android.content.Intent
import app.network.UnauthorizedInterceptor
import com.lorriro.smart.view.login.LoginActivity

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity


class SwitchRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            11 -> {
                val interceptor = target as UnauthorizedInterceptor
                val context = interceptor.context
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra("session_expired", true)
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                // CLEAR_TASK combined with it drops the existing back stack, so the login screen
                // starts alone.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                return
            }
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
