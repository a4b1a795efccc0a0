/*
 * Shows a tabbed product screen. It inflates its layout by hand into a TabsBinding, builds a
 * category list whose first entry is a fixed "ALL" tab, and reacts to two state flows. The
 * activity-scoped MyProductsViewModel drives loading, errors, update prompts and the rating
 * prompt; the fragment-scoped RatingViewModel reports how a rating submission ended. onCreate must
 * run before anything reads viewModel, and the lateinit dialogs must be assigned before the menu
 * or the collectors use them. Branches that open a dialog or build the page then write
 * MyProductsSelected to uiState, and that branch only logs.
 */
package com.lorriro.smart.view.home.myproducts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.dialog.MessageDialog
import app.dialog.RatingDialog
import app.databinding.CardBinding3
import app.databinding.TabsBinding
import app.data.ProductCategory
import app.myproducts.DismissAndClearAction
import app.myproducts.DismissAndReloadAction
import app.myproducts.DismissDialogAction2
import app.myproducts.DismissThenAction
import app.myproducts.LoadMyProductsPageContinuation
import app.myproducts.MyProductsFragmentBase
import app.myproducts.OpenAddressAction
import app.myproducts.OpenEditProfileAction
import app.myproducts.RatingDismissAction
import app.myproducts.RefreshProductsAction
import app.myproducts.SubmitRatingAction
import app.state.MyProductsState
import app.state.ScreenState
import app.ui.adapter.TabPagerAdapter
import app.viewmodel.MyProductsViewModel
import app.viewmodel.RatingViewModel
import app.viewmodel.CheckForAppUpdateSuspend
import app.viewmodel.MyProductsFcmTokenUpdate
import app.viewmodel.requestProfileData
import app.logging.Logger2
import app.service.NetworkChecker
import com.google.android.material.tabs.TabLayout
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

open class MyProductsFragment : MyProductsFragmentBase() {
    /**
     * Scoped to this fragment, so its rating state is separate from the activity-wide products
     * view model and is recreated with the fragment.
     */
    val productsViewModelDelegate: RatingViewModel by viewModels()

    companion object {
        const val placeholderIndex = 0
    }

    /**
     * Holds the two collector Jobs so that a second call to startCollectingUiState cancels the
     * earlier collectors. Otherwise each emission would be handled, and its dialog shown, once per
     * stacked collector.
     */
    private var uiStateJob: Job? = null
    private var ratingStateJob: Job? = null
    /**
     * Shared with the hosting activity through activityViewModels. It is open so a subclass can
     * supply a different instance before onCreate copies it.
     */
    open val viewModelDelegate: MyProductsViewModel by activityViewModels()

    lateinit var binding: TabsBinding
    /**
     * Assigned from viewModelDelegate in onCreate. Every later method reads this field, so
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MyProductsViewModel
    lateinit var vgDialog: MessageDialog
    lateinit var appUpdateDialog: MessageDialog
    lateinit var ratingDialog: RatingDialog
    lateinit var ratingSuccessDialog: MessageDialog
    lateinit var vgContactVerificationAlert: MessageDialog
    lateinit var vgDefaultAddressAlert: MessageDialog
    lateinit var dialog: NetworkChecker

    /**
     * Serves both update prompts. The forced case passes a null negative label, and the
     * recommended case passes a Cancel label. setCancelable(false) stops the back key and outside
     * taps from closing it, so only its buttons can.
     */
    private fun showAppUpdateDialog(negButton: String?) {
        appUpdateDialog.configure(
            getString(R.string.update_available),
            getString(R.string.app_update_available_message),
            getString(R.string.update),
            negButton,
            R.drawable.img_exclamation
        )
        appUpdateDialog.setCancelable(false)
        appUpdateDialog.onPositive = DismissAndClearAction(this)
        appUpdateDialog.onNegative = DismissThenAction(this, null)
        appUpdateDialog.show()
    }

    /**
     * Reads the stored categories on Dispatchers.IO, then puts a built-in entry with id 0 and code
     * "ALL" in front. With three stored categories the result has four items, and pager index 0 is
     * always the built-in tab. getString runs after withContext returns, on the caller's
     * dispatcher.
     */
    suspend fun loadProductCategories(): List<ProductCategory> {
        val tabList = mutableListOf<ProductCategory>()
        val dbProducts = withContext(Dispatchers.IO) {
            viewModel.getProductCategories()
        }
        // The "all products" tab always comes first
        tabList.add(ProductCategory(0, getString(R.string.all_products), "ALL"))
        tabList.addAll(dbProducts)
        return tabList
    }

    /**
     * Loads only when the cached list is null or empty. A load always yields at least the ALL
     * entry, so once it succeeds it is not repeated while the activity-scoped view model keeps the
     * list.
     */
    suspend fun ensureProductsLoaded() {
        if (viewModel.tabList.isNullOrEmpty()) {
            viewModel.tabList = loadProductCategories()
        }
    }

    private fun showContent() {
        // Several state branches call this, so the check skips setting a visibility the
        // coordinator already has.
        if (binding.coordinator.visibility != View.VISIBLE) {
            binding.coordinator.visibility = View.VISIBLE
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.pageHolder.cardView.isVisible = loading
    }

    /**
     * Starts the page build on an IO coroutine in lifecycleScope and returns without waiting.
     * Callers such as onViewCreated therefore run showContent before the build has finished.
     */
    private suspend fun loadProducts() {
        lifecycleScope.launch(Dispatchers.IO) {
            LoadMyProductsPageContinuation(this@MyProductsFragment)()
        }
    }

    /**
     * Sends the profile request from a new IO scope rather than lifecycleScope. The Job is not
     * kept, so nothing here can cancel it.
     */
    open fun fetchProducts() {
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.requestProfileData()
        }
    }

    open fun setupMenu() {
        // Registering with viewLifecycleOwner removes the provider when the view is destroyed. It
        // also means this must be called after the view exists, as onViewCreated does, or
        // getViewLifecycleOwner throws.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.home_add_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_add -> {
                        // A missing default address shows the address alert; an unverified contact
                        // shows the contact verification alert.
                        if (viewModel.isDefaultAddressAdded()) {
                            // Only when an address exists and purchase is allowed does the add
                            // action open AddProductActivity.
                            if (viewModel.isPurchaseAllowed()) {
                                val intent = Intent(context, AddProductActivity::class.java)
                                // The !! expects tabList to have been filled by
                                // ensureProductsLoaded. The pager's current page indexes the same
                                // list, so on page 0 the extra carries the ALL entry's id 0.
                                val list = viewModel.tabList!!
                                intent.putExtra("product_id", list[binding.pager.currentItem].id)
                                startActivity(intent)
                            } else {
                                // Locale.ROOT keeps the lowercasing independent of the device
                                // locale, for example the Turkish dotted and dotless i.
                                val contactType =
                                    getString(if (viewModel.isIndia()) R.string.phone_number else R.string.email_id).lowercase(
                                        Locale.ROOT
                                    )
                                vgContactVerificationAlert.configure(
                                    getString(R.string.verification_pending),
                                    getString(R.string.contact_verification_mandatory, contactType),
                                    getString(R.string.verify),
                                    drawableRes = R.drawable.img_alert
                                )
                                vgContactVerificationAlert.onPositive = OpenEditProfileAction(this@MyProductsFragment)
                                vgContactVerificationAlert.show()
                            }
                        } else {
                            vgDefaultAddressAlert.configure(
                                getString(R.string.address_needed),
                                getString(R.string.default_address_mandatory),
                                getString(R.string.add_address),
                                drawableRes = R.drawable.img_alert
                            )
                            vgDefaultAddressAlert.onPositive = OpenAddressAction(this@MyProductsFragment)
                            vgDefaultAddressAlert.show()
                        }
                        // Returning true consumes the add item. The false below leaves other item
                        // ids to other menu providers.
                        return true
                    }
                }
                return false
            }

        }, viewLifecycleOwner)

    }

    /**
     * Final so subclasses cannot skip the view model assignment that every later callback depends
     * on.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = viewModelDelegate
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds the binding by hand. Each required child is looked up by id, and a missing one
        // throws NullPointerException naming the resource, so a layout change fails at inflation
        // rather than later.
        val root = inflater.inflate(R.layout.fragment_my_products, container, false)
        val coordinator = root.findViewById<CoordinatorLayout>(R.id.cl_my_products) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(R.id.cl_my_products)}"
        )
        val progress = root.findViewById<View?>(R.id.pd_my_products)?.let { rootView ->
            CardBinding3.bind(rootView)
        } ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(R.id.pd_my_products)}"
        )
        val tabs = root.findViewById<TabLayout>(R.id.tabs) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(R.id.tabs)}"
        )
        val pager = root.findViewById<ViewPager2>(R.id.view_pager) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(R.id.view_pager)}"
        )
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = TabsBinding(root as ConstraintLayout, coordinator, progress, tabs, pager, 0)

        return binding.layout
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter when the view goes away stops the destroyed pager from keeping the
        // adapter, which was built with this fragment.
        binding.pager.adapter = null
    }

    final override fun onStop() {
        super.onStop()
        viewModel.requestMyProductsIfMandatoryUpdate()
    }

    final override fun onPause() {
        super.onPause()
        // The update dialog is closed on every pause. A later state emission that reaches
        // showAppUpdateDialog opens it again.
        if (appUpdateDialog.isShowing)
            appUpdateDialog.dismiss()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupMenu needs the view lifecycle, which exists only from this point. The collectors
        // start after requestMyProducts, and the first page build runs last in a lifecycle
        // coroutine.
        setupMenu()
        viewModel.requestMyProducts()

        startCollectingUiState()
        fetchProducts()

        // Builds the page from whatever categories are already cached, whatever state the view
        // model is in.
        lifecycleScope.launch {
            loadProducts()
            showContent()
        }
    }

    open fun startCollectingUiState() {
        uiStateJob?.cancel()          // cancel old collector
        uiStateJob = lifecycleScope.launch {
            // repeatOnLifecycle cancels collection below STARTED and restarts it on each start.
            // Writing MyProductsSelected after the one-shot branches means that state only logs.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow
                    .collect { state ->
                        when (state) {
                            MyProductsState.MyProductsIdle -> {
                                Logger2.log("MyProductsFragment", "AppRating")
                                ratingDialog.onPositive = SubmitRatingAction(this@MyProductsFragment)
                                ratingDialog.onNegative = RefreshProductsAction(this@MyProductsFragment)
                                // The same dialog instance is reused, so each showing resets it to
                                // five stars and clears the feedback text left from the last time.
                                ratingDialog.binding.ratingBar.rating = 5f
                                ratingDialog.binding.feedbackInput.text?.clear()
                                ratingDialog.show()
                                viewModel.uiState.value = MyProductsState.MyProductsSelected
                            }

                            MyProductsState.MyProductsRefreshing -> {
                                Logger2.log("MyProductsFragment", "Loading")
                                setLoading(true)
                            }

                            is MyProductsState.MyProductsApiSuccess -> {
                                Logger2.log("MyProductsFragment", "MyProductsApiSuccess")
                                setLoading(false)
                                // A forced refresh detaches the current adapter before the page is
                                // rebuilt.
                                if (state.forceRefresh) {
                                    binding.pager.adapter = null
                                }
                                // loadProducts launches and returns at once, so the collector goes
                                // on to the token and update checks without waiting for the page.
                                loadProducts()
                                showContent()
                                Logger2.log(
                                    "MyProductsFragment",
                                    "isValidFcmToken = ${viewModel.isValidFcmToken()}"
                                )
                                // The token update runs only when the token is invalid and uiState
                                // is not MyProductsRefreshing. That check reads uiState before the
                                // assignment below replaces it. It is launched in viewModelScope,
                                // so it outlives this collector.
                                if (viewModel.isValidFcmToken().not()) {
                                    Logger2.log("MyProducts", "updateFcmToken: ")
                                    if (viewModel.uiState.value !is MyProductsState.MyProductsRefreshing) {
                                        viewModel.viewModelScope.launch {
                                            MyProductsFcmTokenUpdate(viewModel)()
                                        }
                                    }
                                }
                                viewModel.uiState.value = MyProductsState.MyProductsSelected
                                // Every API success also starts an update check in viewModelScope.
                                // Its result can come back through this flow as an update state.
                                viewModel.viewModelScope.launch { CheckForAppUpdateSuspend(viewModel)() }
                            }

                            is MyProductsState.MyProductsApiError -> {
                                Logger2.log("MyProductsFragment", "MyProductsApiError")
                                setLoading(false)
                                vgDialog.configure(
                                    getString(R.string.failed),
                                    state.message,
                                    getString(R.string.retry),
                                    getString(R.string.cancel),
                                    R.drawable.img_alert
                                )
                                // Retry and Cancel get separate actions; the error text comes
                                // straight from the state's message.
                                vgDialog.onPositive = DismissAndReloadAction(this@MyProductsFragment)
                                vgDialog.onNegative = DismissDialogAction2(this@MyProductsFragment)
                                vgDialog.show()
                            }

                            MyProductsState.MyProductsLoading -> {
                                Logger2.log("MyProductsFragment", "DataAvailable")
                                loadProducts()
                                showContent()
                                viewModel.uiState.value = MyProductsState.MyProductsSelected
                            }

                            MyProductsState.MyProductsEmpty -> {
                                Logger2.log("MyProductsFragment", "ForceUpdate")
                                // A null negative label gives the forced form of the update
                                // dialog; MyProductsDeleted below passes Cancel for the
                                // recommended form.
                                showAppUpdateDialog(null)
                                viewModel.uiState.value = MyProductsState.MyProductsSelected
                            }

                            MyProductsState.MyProductsSelected -> {
                                Logger2.log("MyProductsFragment", "UnInitialized")
                            }

                            MyProductsState.MyProductsDeleted -> {
                                Logger2.log("MyProductsFragment", "RecommendedUpdate")
                                showAppUpdateDialog(getString(R.string.cancel))
                                viewModel.uiState.value = MyProductsState.MyProductsSelected
                            }

                            else -> {}
                        }
                    }
            }
        }
        ratingStateJob?.cancel()
        // Collects the fragment-scoped RatingViewModel under the same STARTED rule. Every handled
        // state calls reset() on it.
        ratingStateJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                productsViewModelDelegate.state
                    .collect { state ->
                        when (state) {
                            ScreenState.ScreenLoading -> {
                                Logger2.log("MyProductsFragment", "LoadingDialog")
                                // The progress dialog shown here is dismissed in the two
                                // submission-result branches below.
                                progressDialog.show()
                            }

                            ScreenState.ScreenRefreshing -> {
                                Logger2.log("MyProductsFragment", "RatingSubmitSuccess")
                                progressDialog.dismiss()
                                productsViewModelDelegate.reset()
                                // Reads the stars from the rating dialog when the result arrives,
                                // and toInt truncates. For example, 3.5 becomes 3 and picks the
                                // poor-rating message, while 4.0 becomes 4 and picks the good one.
                                // The same integer goes to RatingDismissAction.
                                val rating = ratingDialog.binding.ratingBar.rating.toInt()
                                ratingSuccessDialog.configure(
                                    getString(R.string.alert_success),
                                    getString(if (rating >= 4) R.string.good_rating_success_message else R.string.poor_rating_success_message),
                                    getString(R.string.ok),
                                    drawableRes = R.drawable.img_confirmation_icon
                                )
                                ratingSuccessDialog.onPositive = RatingDismissAction(this@MyProductsFragment, rating)
                                ratingSuccessDialog.show()
                            }

                            ScreenState.ScreenError -> {
                                Logger2.log("MyProductsFragment", "RatingNotNowSuccess")
                                productsViewModelDelegate.reset()
                            }

                            ScreenState.ScreenEmpty -> {
                                Logger2.log("MyProductsFragment", "RatingNotNowFailed")
                                productsViewModelDelegate.reset()
                            }

                            ScreenState.ScreenSuccess -> {
                                Logger2.log("MyProductsFragment", "RatingSubmitFailed")
                                progressDialog.dismiss()
                                productsViewModelDelegate.reset()
                                // This branch dismisses the progress dialog and reports the common
                                // network error as a toast.
                                showToast(getString(R.string.network_error_common))
                            }

                            else -> {}
                        }
                    }
            }
        }
    }

    /**
     * Despite its name, this returns a TabPagerAdapter over the cached categories. The !! requires
     * tabList to be loaded first, or it throws NullPointerException.
     */
    open fun buildRatingDialog(): TabPagerAdapter {
        val adapter = TabPagerAdapter(this)
        adapter.tabList = viewModel.tabList!!
        return adapter
    }


}
