/*
 * Hosts the home screen: createRootLayout inflates the layout and binds the required views,
 * throwing with the resource name of the first missing one, and onCreate then wires navigation and
 * reveals the content in a lifecycle-scoped coroutine. setupNavigation finds the NavController,
 * rebuilds the bottom menu from the view model's user, and links the toolbar, the action bar and
 * the bottom navigation to that controller. The profile is requested on an IO coroutine, and on
 * Android 13 or later a permission screen is started when notification permission is missing.
 * getBinding and getNavController throw if they are called before their lateinit fields are
 * assigned.
 */
package com.lorriro.smart.view.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import app.fan.imagina.NavDestinationListener
import app.ui.adapter.ClickDispatchListener2
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.wifi.VgSmartBaseActivity
import com.lorriro.smartv2.R
import app.config.BooleanConstants
import databinding.CardBinding
import databinding.HomeActivityBinding
import app.home.inject.InjectableHomeActivity
import app.viewmodel.BaseUiViewModel
import app.viewmodel.requestProfileData
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class HomeActivity : InjectableHomeActivity(), VgSmartBaseActivity {
    /**
     * Assigned only in createRootLayout and read through getBinding.
     */
    private lateinit var _binding: HomeActivityBinding
    /**
     * The JVM getter is renamed because the default getter name would clash with the explicit
     * getNavController method below.
     */
    @get:JvmName("navControllerRef")
    lateinit var navController: NavController

    private val homeViewModel: BaseUiViewModel by viewModels()
    /**
     * Holds the navigation-setup coroutine, so onCreate can cancel an earlier one and onDestroy
     * can cancel it too.
     */
    private var job: Job? = null

    /* registers for permission result */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    /* requests notification permission for android 13 and above */
    fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip the request, and nothing is launched if it is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request goes through VgPermissionActivity, started for a result with the
            // launcher registered above, with PERMISSION_TYPE set to 5.
            val intent = Intent(this, VgPermissionActivity::class.java)
            intent.putExtra(
                "PERMISSION_TYPE",
                5
            )
            notificationPermissionLauncher.launch(intent)
        }
    }

    override fun createRootLayout(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_home, null, false)
        // missingId is moved forward before each lookup, so the exception names the first required
        // view that was not found; ib_edit, ib_settings and view_bar are checked for but not kept
        // in the binding.
        var missingId = R.id.cl_home_content
        val clHomeContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_home_content)
        if (clHomeContent != null) {
            val root = view as ConstraintLayout
            missingId = R.id.cv_profile_tools
            val cvProfileTools = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cv_profile_tools)
            if (cvProfileTools != null) {
                missingId = R.id.ib_edit
                if (ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.ib_edit) != null) {
                    missingId = R.id.ib_settings
                    if (ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.ib_settings) != null) {
                        missingId = R.id.nav_view
                        val navView = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.nav_view)
                        if (navView != null) {
                            missingId = R.id.pd_home_activity
                            val pdHomeActivity = ViewBindings.findChildViewById<View>(view, R.id.pd_home_activity)
                            if (pdHomeActivity != null) {
                                // The progress view is wrapped in its own CardBinding, and
                                // showMainContent later hides its card.
                                val progressCard = CardBinding(pdHomeActivity as CardView)
                                missingId = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                                if (toolbar != null) {
                                    missingId = R.id.view_bar
                                    if (ViewBindings.findChildViewById<View>(view, R.id.view_bar) != null) {
                                        _binding = HomeActivityBinding(
                                            root,
                                            clHomeContent,
                                            cvProfileTools,
                                            navView,
                                            progressCard,
                                            toolbar
                                        )
                                        return _binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun getBinding(): HomeActivityBinding {
        return _binding
    }

    fun getViewModel(): BaseUiViewModel {
        return homeViewModel
    }

    fun getNavController(): NavController {
        return navController
    }

    fun setupNavigation() {
        val navView = getBinding().navView
        // navController is lateinit, so it has to be assigned here before updateBottomNavMenu and
        // the listeners below use it.
        navController =
            findNavController(R.id.nav_host_fragment)
        updateBottomNavMenu()

        navController.let { controller ->
            val topLevelDestinations = setOf(
                R.id.navigation_my_products,
                R.id.navigation_settings,
                R.id.navigation_support,
                R.id.navigation_profile,
                R.id.navigation_more
            )
            // The five ids become top-level destinations, and the action bar shows no Up arrow on
            // any of them.
            val topLevelDestinationsHashSet = HashSet<Int>()
            topLevelDestinationsHashSet.addAll(topLevelDestinations)
            // The null means there is no drawer layout, and the fallback returns false, so an Up
            // request the controller cannot handle is reported as not handled.
            val appBarConfiguration = AppBarConfiguration(
                topLevelDestinationsHashSet,
                null
            ) {
                false
            }
            // The toolbar must become the support action bar before
            // setupActionBarWithNavController, which updates the title and the Up arrow through
            // it.
            setSupportActionBar(getBinding().toolbar)
            setupActionBarWithNavController(controller, appBarConfiguration)
            navView.setupWithNavController(controller)
        }
        getBinding().toolbar.setNavigationOnClickListener(ClickDispatchListener2(this, 14))
        getNavController().addOnDestinationChangedListener(NavDestinationListener(this, 1))
        // Both buttons are looked up inside the toolbar rather than the root, and each one
        // navigates by destination id.
        getBinding().toolbar.findViewById<AppCompatImageButton>(
            R.id.ib_edit
        ).setOnClickListener {
            navController.navigate(
                R.id.nav_profile_edit
            )
        }
        getBinding().toolbar.findViewById<AppCompatImageButton>(
            R.id.ib_settings
        ).setOnClickListener {
            navController.navigate(
                R.id.nav_settings
            )
        }
    }


    open fun updateBottomNavMenu() {
        // Clearing before inflating means repeated calls rebuild the menu instead of appending
        // duplicate items.
        getBinding().navView.menu.clear()
        getBinding().navView.inflateMenu(R.menu.home_bottom_nav_menu)

        // A null user makes isIndiaUser false, but it also skips the block below, so the full menu
        // shows until a user is present.
        val currentUser = getViewModel().user
        val isIndiaUser = currentUser?.country == "India"

        // Only a loaded user from outside India gets the reduced menu
        if (currentUser != null && !isIndiaUser) {
            // Example: a user with country "France" loses Support, and also loses More unless
            // BooleanConstants.TRUE_REF is true; a user with country "India" keeps both.
            getBinding().navView.menu.findItem(R.id.navigation_support).isVisible = false
            if (!BooleanConstants.TRUE_REF) {
                getBinding().navView.menu.findItem(R.id.navigation_more).isVisible = false
            }
        }
    }

    fun popBackStackTo(destinationId: Int) {
        // Pops one entry at a time and checks the current destination after each pop; if the
        // requested destination is already current, nothing is popped.
        while (getNavController().currentDestination?.id != destinationId) {
            getNavController().popBackStack()
        }
    }

    fun showMainContent() {
        // Swaps the progress card for the home content.
        getBinding().pdHomeActivity.cardView.visibility = View.GONE
        getBinding().clHomeContent.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancel any existing job
        job?.cancel()
        // The Job is kept so that a repeated onCreate and onDestroy can cancel this setup
        // explicitly, on top of lifecycleScope's own cancellation at destroy.
        job = lifecycleScope.launch {
            setupNavigation()
            showMainContent()
        }
        val viewModel = getViewModel()
        // This scope is standalone and not tied to the activity's lifecycle, so the profile
        // request is not cancelled when the activity is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.requestProfileData()
        }
        requestNotificationPermission()
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }
}
