/*
 * Hosts the Imagina fan screens: it builds its root layout with a toolbar, ties that toolbar to
 * the navigation graph and picks the start screen by whether a network password is stored. One
 * activity-scoped view model serves as both the scan and the base view model. The activity reacts
 * to that view model's communication events and disconnects it on destroy. createRootLayout must
 * set the binding before onCreate reads it.
 */
package com.lorriro.smart.view.fan.imagina

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.viewbinding.ViewBindings
import app.data.MyProduct
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.ImaginaDashboardViewModel
import app.dashboard2.NetworkPasswordCoroutine
import app.databinding.GroupBinding2
import app.dialog.SnackbarDialog
import app.base.DashboardBaseActivity
import app.logging.Logger2
import app.ui.state.DeviceEvent
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

class ImaginaDashboardActivity : DashboardBaseActivity(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { inject() }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Casts the generated component to the injector and fills this activity's injected fields; a
     * component of another type throws ClassCastException.
     */
    fun inject() {
        (generatedComponent() as app.fan.imagina.ActivityInjector).injectImaginaDashboardActivity(this)
    }

    companion object {
        /** The first page of the fan screens (the fan list tab). */
        const val INITIAL_INDEX = 0
    }

    /**
     * Activity scoped, so fragments that use activityViewModels receive this same instance.
     */
    private val viewModel: ImaginaDashboardViewModel by viewModels()

    private lateinit var binding: GroupBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android 13 and later use the typed lookup, which gives null for a missing or mismatched
        // extra. Older versions cast instead, which throws when the extra is missing.
        val product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("selected_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("selected_product") as MyProduct
        }

        // The cast holds because createRootLayout stores the Toolbar found by R.id.toolbar as the
        // container.
        setSupportActionBar(binding.container as Toolbar)

        navController = findNavController(R.id.nav_host_fragment)

        // Only the password screen is top level, so it alone shows no up arrow.
        val appBarConfig = AppBarConfiguration(
            setOf(
                R.id.fragment_imagina_network_password,
            )
        )

        setupActionBarWithNavController(navController, appBarConfig)

        // Back arrow closes this activity
        (binding.container as Toolbar).setNavigationOnClickListener {
            finish()
        }

        // Example: arriving at the password screen fades the toolbar to alpha 0 over 250 ms.
        // Leaving it fades the toolbar back to 1 over 300 ms. The alpha check skips the animation
        // when the toolbar is already fully shown.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.fragment_imagina_network_password -> {
                    // Fade out the toolbar on the password screen
                    binding.container.animate().alpha(0f).duration = 250
                }
                else -> {
                    // Show the toolbar on all other fragments
                    if (binding.container.alpha < 1f) {
                        binding.container.animate()
                            .alpha(1f)
                            .duration = 300
                    }
                }
            }
        }
    }

    /**
     * Collection runs only while the activity is at least started and is suspended otherwise. A
     * RetryConnection event is logged, disconnects the view model and shows the event's string
     * resource in a retry snackbar. Every other event is ignored.
     */
    override fun collectStates() {
        lifecycleScope.launch {
            whenStarted {
                getScanViewModel().communicationStateFlow
                    .collect { event ->
                        when (event) {
                            is DeviceEvent.RetryConnection -> {
                                Logger2.d("ImaginaDashboardActivity", "Activity : ScanningFailed")

                                getScanViewModel().disconnect()
                                val message = getString(event.message)

                                // Retry closes this screen rather than retrying in place; closing
                                // the message does nothing more.
                                showSnackbarWithRetry(message) {
                                }
                            }
                            else -> {
                            }
                        }
                    }
            }
        }
    }

    /**
     * Blocks the calling thread until the stored password is read, then picks the start
     * destination. Example: a password of length 8 opens the fan screen, while length 0 opens the
     * password screen.
     */
    override fun getTopLevelDestinationsId(): Int {
        val secureSharedPref = getScanViewModel()

        val networkPassword = runBlocking { NetworkPasswordCoroutine(secureSharedPref).getNetworkPassword() }

        // Skip the password screen when a network password is already stored
        return if (networkPassword.length > 0) {
            R.id.fragment_imagina_fan
        } else {
            R.id.fragment_imagina_network_password
        }
    }

    /**
     * Inflates activity_imagina_dashboard without a parent, requires its toolbar child and stores
     * both in the binding. A missing toolbar id throws NullPointerException naming the resource,
     * so a layout change fails here rather than later.
     */
    override fun createRootLayout(): ConstraintLayout {
        val inflater = layoutInflater

        // Inflate without a parent
        val view = inflater.inflate(R.layout.activity_imagina_dashboard, null, false)

        val container = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            .let { container ->
                if (container == null) {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.toolbar)}")
                } else {
                    container
                }
            }

        binding = GroupBinding2(
            view as ConstraintLayout,
            container,
            0
        )

        return binding.layout
    }

    override fun getNavGraphId(): Int {
        return R.navigation.imagina_navigation
    }

    override fun getBaseViewModel(): BaseDashboardViewModel {
        return getScanViewModel()
    }

    override fun getToolbar(): Toolbar {
        return binding.container as Toolbar // Return the Toolbar instance
    }

    fun getScanViewModel(): ImaginaDashboardViewModel {
        return viewModel
    }

    /**
     * Runs on every destroy, including configuration changes, even though the view model itself
     * outlives a rotation.
     */
    override fun onDestroy() {
        super.onDestroy()
        getScanViewModel().disconnect()
    }

}
