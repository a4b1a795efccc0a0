/*
 * Runs the TalviZo dashboard activity with one demo view model, returned as both its base and its
 * dashboard view model. onCreate attaches a destination listener to the nav host's controller. The
 * options menu offers the edit action only in editMode and always adds an exit action that
 * finishes with RESULT_OK. Two collectors share the progress dialog: device states show it, start
 * communication setup or finish the activity, while connection states, followed only once the
 * activity is started, retitle or dismiss it.
 */
package com.lorriro.smart.demo.dashboard.talvizo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.NavHostFragment
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.TalviZoDashboardViewModel
import app.device.status.ConnectionState
import app.talvizo.ui.NavDestinationListener
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import app.state.DeviceState
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel
import demo.viewmodel.dashboard.initTalviZoCommunication
import kotlinx.coroutines.launch

class DemoTalviZoDashboardActivity : TalviZoDashboardActivity() {

    /**
     * The cast throws ClassCastException if the generated component does not implement
     * ActivityInjector.
     */
    override fun inject() {
        (generatedComponent() as app.talvizo.ui.ActivityInjector).injectDemoTalviZoDashboardActivity(this)
    }

    private val viewModel: DemoTalviZoDashboardViewModel by viewModels()
    /**
     * In this class it is read only when the options menu is built, so a change shows up the next
     * time the menu is created.
     */
    var editMode = false
    override fun getTopLevelDestinationsId() = R.id.fragment_retro_switch_dashboard

    override fun getNavGraphId(): Int {
        return R.navigation.demo_retro_switch_navigation
    }

    override fun getBaseViewModel(): BaseDashboardViewModel {
        return viewModel
    }

    override fun getDashboardViewModel(): TalviZoDashboardViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHostFragment.navController.addOnDestinationChangedListener(
            NavDestinationListener(this)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (editMode) {
            menuInflater.inflate(R.menu.retro_switch_edit_menu, menu)
        } else {
            // Outside edit mode the menu is cleared first, so after a rebuild the exit item is the
            // only item this method adds.
            menu?.clear()
        }
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_edit -> {
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                // The last child of the nav host's fragment manager is taken; with no children it
                // is null, the type check fails and no dialog opens.
                val currentFragment = navHostFragment.childFragmentManager.fragments.lastOrNull();

                if (currentFragment is TalviZoDetailsFragment) {
                    currentFragment.showNickNameDialog()
                }
                // The edit item counts as handled even when the current fragment is not a details
                // fragment.
                return true
            }
            R.id.action_exit -> {
                // The starting activity receives RESULT_OK with an empty Intent.
                setResult(Activity.RESULT_OK, Intent())
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun collectStates() {
        lifecycleScope.launch {
            viewModel.deviceStateFlow.collect { state ->
                viewModel.disconnect()
                when (state) {
                    is DeviceState.Connected -> Unit
                    is DeviceState.Scanning -> {
                        progressDialog.show()
                        // Started in the view model's scope rather than in this collector, so
                        // setup outlives this lifecycle scope; the Disconnected branch makes the
                        // same call with true instead of false.
                        viewModel.viewModelScope.launch {
                            initTalviZoCommunication(viewModel, false)
                        }
                    }

                    is DeviceState.Connecting -> {
                        // A Connecting state ends this activity after disconnecting.
                        viewModel.disconnect()
                        finish()
                    }

                    is DeviceState.Disconnected -> {
                        progressDialog.show()
                        viewModel.viewModelScope.launch {
                            initTalviZoCommunication(viewModel, true)
                        }
                    }
                    DeviceState.Paired -> Unit
                }
            }
        }
        lifecycleScope.launch {
            // whenStarted suspends this collector while the activity is below the started state.
            whenStarted {
                viewModel.connectionState.collect { connectionState ->
                    when (connectionState) {
                        is ConnectionState.Connected -> {
                            // Connected changes the title of the dialog the device-state branches
                            // showed; Scanning dismisses it.
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }
                        is ConnectionState.Scanning -> {
                            progressDialog.dismiss()
                        }

                        else -> Unit
                    }
                }
            }
        }
        // The warning strip as the real dashboard keeps it, hidden while there is no warning.
        collectWarnings()
    }
}
