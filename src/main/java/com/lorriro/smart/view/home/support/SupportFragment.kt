/*
 * Hosts the support screen, which holds a tab strip with a pager, a panel of submitted requests
 * and a progress card, all driven by the activity-scoped SupportViewModel. onCreateView builds
 * TabsBinding from the looked-up views. onViewCreated starts UI-state collection, adds a menu
 * provider, loads submitted requests in the view model's scope, starts the category load and
 * reveals the submitted panel. onStart repeats those last two steps. The companion helpers take
 * the fragment as a parameter and act on its binding and view model. They keep the product tab
 * list in the view model, and that list always begins with an "all products" entry.
 */
package com.lorriro.smart.view.home.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.ProductCategory
import app.databinding.CardBinding3
import app.databinding.TabsBinding
import app.dialog.MessageDialog
import app.support.actions.loadPage
import app.support.actions.SupportHiltBase
import app.support.actions.SupportMenuProvider
import app.support.actions.SupportUiStateCollector
import app.ui.adapter.ProductTypeTabAdapter
import app.viewmodel.loadAllSubmittedSupportRequest
import app.viewmodel.loadProductCategories
import app.viewmodel.SupportViewModel
import com.lorriro.smartv2.R

class SupportFragment : SupportHiltBase() {
    lateinit var binding: TabsBinding
    val viewModel by activityViewModels<SupportViewModel>()
    /**
     * Created on first access with requireActivity(), which throws if the fragment is not attached
     * at that moment.
     */
    val tabAdapter by lazy { ProductTypeTabAdapter(requireActivity()) }

    /**
     * Filled by field injection; it is lateinit, so reading it before injection throws.
     */
    @Inject
    lateinit var vgDialog: MessageDialog

    companion object {
        /**
         * Loads only while the view model reports no tab list, so repeated calls after a
         * successful load leave tabList unchanged.
         */
        suspend fun updateProductList(fragment: SupportFragment) {
            // Product categories are loaded only while the view model has none yet
            if (!fragment.viewModel.isTabListLoaded()) {
                fragment.viewModel.tabList = fragment.loadProductCategories()
            }
        }

        /**
         * Only ever makes the coordinator visible and never hides it; calling it again when it is
         * already visible changes nothing.
         */
        fun showSubmittedSupport(fragment: SupportFragment) {
            if (fragment.binding.coordinator.visibility != View.VISIBLE) {
                fragment.apply {
                    binding.coordinator.visibility = View.VISIBLE
                }
            }
        }

        /**
         * true shows the progress card; false uses GONE, so the card also takes no layout space.
         */
        fun setProgressVisible(fragment: SupportFragment, value: Boolean) {
            fragment.binding.pageHolder.root.visibility = if (value) View.VISIBLE else View.GONE
        }

        fun launchCategoryLoad(fragment: SupportFragment) {
            // Fires and returns at once, running loadPage on the IO dispatcher; the job is tied to
            // the fragment's lifecycle and is cancelled when the fragment is destroyed.
            fragment.lifecycleScope.launch(Dispatchers.IO, block = { fragment.loadPage() })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_support, container, false)

        // Reports the first required child view that is missing from the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val clSubmittedSupport =
            ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.cl_submitted_Support)
                ?: missingView(R.id.cl_submitted_Support)
        val pdMyProducts = ViewBindings.findChildViewById<View>(view, R.id.pd_my_products)
            ?: missingView(R.id.pd_my_products)
        val pdMyProductsBinding = CardBinding3.bind(pdMyProducts)
        val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabs)
            ?: missingView(R.id.tabs)
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
            ?: missingView(R.id.view_pager)

        // The root view must be a ConstraintLayout or the cast throws ClassCastException.
        binding = TabsBinding(view as ConstraintLayout, clSubmittedSupport, pdMyProductsBinding, tabs, viewPager, 0)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Because launchCategoryLoad does not wait for loadPage, the submitted panel is shown
        // right away rather than after the categories finish loading.
        lifecycleScope.launch {
            launchCategoryLoad(this@SupportFragment)
            showSubmittedSupport(this@SupportFragment)
        }
    }

    override fun onDestroyView() {
        // The pager position is saved to the view model before the view goes away, then the
        // pager's adapter is cleared.
        viewModel.selectedIndex = binding.pager.currentItem
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection is tied to the view's lifecycleScope and stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = { SupportUiStateCollector(this@SupportFragment)() })
        (requireActivity()).addMenuProvider(SupportMenuProvider(this), viewLifecycleOwner)
        // viewModelScope outlives this view and fragment, so the request load keeps running until
        // the view model itself is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO, block = { viewModel.loadAllSubmittedSupportRequest() })
        // The same two steps run again in every onStart, so a fresh view triggers them twice.
        lifecycleScope.launch {
            launchCategoryLoad(this@SupportFragment)
            showSubmittedSupport(this@SupportFragment)
        }
    }

    /**
     * Prepends an entry with id 0 and code "ALL"; for example, categories [A, B] give [All, A, B],
     * and an empty result gives only [All]. getString requires the fragment to be attached.
     */
    suspend fun loadProductCategories(): List<ProductCategory> {
        val list: MutableList<ProductCategory> = ArrayList()
        // The call runs on IO, then execution resumes on the caller's dispatcher before the list
        // is built.
        val categories = withContext(Dispatchers.IO) { viewModel.loadProductCategories() }
        list.add(ProductCategory(0, getString(R.string.all_products), "ALL"))
        list.addAll(categories)
        return list
    }
}
