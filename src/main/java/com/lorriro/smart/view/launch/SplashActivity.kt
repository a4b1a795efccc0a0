/*
 * Launch screen: installs the splash screen, then runs a component-initialisation continuation
 * that is handed this activity. The companion helper opens the next screen, passing along any
 * pending sync items from the view model, and closes the splash.
 */
package com.lorriro.smart.view.launch

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import startup.LaunchBaseActivity
import app.launch.sync.SplashInitComponentsContinuation
import app.viewmodel.SplashViewModel

class SplashActivity : LaunchBaseActivity() {

    val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the platform splash screen on API 31+ and the compat one below
        installSplashScreen()

        // The AndroidX splash screen must be installed before super.onCreate.
        super.onCreate(savedInstanceState)

        // Bound to lifecycleScope, so initialisation is cancelled if the activity is destroyed.
        lifecycleScope.launch { SplashInitComponentsContinuation(this@SplashActivity).initComponents() }
    }

    override fun onBackPressed() {
        finish()
    }

    companion object {
        @JvmStatic
        fun startActivityAndFinish(activity: SplashActivity, cls: Class<*>) {
            val intent = Intent(activity, cls)
            // The extra is added only when items exist, so the next screen finds no "update_info"
            // key when nothing is pending.
            if (activity.viewModel.pendingSyncItems.isNotEmpty()) {
                intent.putParcelableArrayListExtra("update_info", activity.viewModel.pendingSyncItems)
            }
            activity.startActivity(intent)
            // Finishing after the start removes the splash from the back stack.
            activity.finish()
        }
    }
}
