/*
 * Runs the first step of creating a support request: a two-column grid of product types in which a
 * pick enables the Next button. onCreateView checks every required view in a fixed order and
 * builds the binding from only the button, the grid and the step label. onViewCreated wires Next
 * to ClickDispatcher and grid clicks to CreateRequestSelectionAction. It then loads the product
 * list synchronously, copies the checked flag of the activity-scoped selectedTab onto the matching
 * item, passes the list to ByteWriter.writeList, and gives it to the adapter. The Next button is
 * enabled only while the adapter reports a selected index.
 */
package com.lorriro.smart.view.home.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CreateRequestStep1Binding
import app.support.actions.CreateRequestStep1HiltBase
import app.support.actions.CreateRequestSelectionAction
import app.support.actions.productsListCoroutine
import app.ui.adapter.ProductTypeAdapter
import app.viewmodel.SupportViewModel
import click.ClickDispatcher
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import repository.local.ProductDbRepository
import app.io.ByteWriter
import androidx.viewbinding.ViewBindings

class CreateRequestStep1Fragment : CreateRequestStep1HiltBase() {
    /**
     * Shared with the other fragments of the host activity; its selectedTab carries an earlier
     * pick back into this grid.
     */
    val requestViewModel: SupportViewModel by activityViewModels()
    /**
     * Must be assigned before onViewCreated reads it, or lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productTypeGridAdapter: ProductTypeAdapter
    private var productListener: ProductDbRepository? = null

    lateinit var binding: CreateRequestStep1Binding
    companion object {
        private const val REQUEST_CODE = 0
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_create_request_step_1, container, false)
        // Every required view must be present; the first missing one is reported.
        var id = R.id.btn_next
        val btnNext = ViewBindings.findChildViewById<Button>(view, R.id.btn_next)
        if (btnNext != null) {
            id = R.id.cv_steps
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cv_steps) != null) {
                id = R.id.iv_about_issue
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_about_issue) != null) {
                    id = R.id.iv_confirm_address
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_confirm_address) != null) {
                        id = R.id.iv_line
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_line) != null) {
                            id = R.id.iv_product
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_product) != null) {
                                id = R.id.rv_products
                                // rvProducts and tvStep, like btnNext, are kept for the binding;
                                // the other views are only checked for presence.
                                val rvProducts = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_products)
                                if (rvProducts != null) {
                                    id = R.id.tv_about_issue
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_about_issue) != null) {
                                        id = R.id.tv_confirm_address
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_confirm_address) != null) {
                                            id = R.id.tv_product
                                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_product) != null) {
                                                id = R.id.tv_step
                                                val tvStep = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_step)
                                                if (tvStep != null) {
                                                    id = R.id.tv_step_title
                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_step_title) != null) {
                                                        // The cast requires the layout root to be a
                                                        // ConstraintLayout.
                                                        binding = CreateRequestStep1Binding(
                                                            view as ConstraintLayout,
                                                            btnNext,
                                                            rvProducts,
                                                            tvStep
                                                        )
                                                        return binding.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the step string's format argument with 1.
        binding.tvStep.text = getString(R.string.step, 1)
        // Reflects any selection the adapter already holds; this is computed again once the loaded
        // list replaces the items.
        binding.btnNext.isEnabled = productTypeGridAdapter.findSelectedIndex() != null
        binding.btnNext.setOnClickListener(ClickDispatcher(this, 19))
        productTypeGridAdapter.onItemClick = CreateRequestSelectionAction(this)
        binding.rvProducts.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = productTypeGridAdapter
            // With no item animator, rows rebound after a selection change show their new checked
            // state without a change animation.
            itemAnimator = null
        }
        // runBlocking blocks the calling thread, the main thread here, until the product list is
        // returned.
        val productsList = runBlocking { productsListCoroutine(this@CreateRequestStep1Fragment) }
        val selectedSubPurpose = requestViewModel.selectedTab
        if (selectedSubPurpose != null) {
            // Items with a null id never match, even when selectedTab's id is also null; for
            // example, with a selectedTab of id 5 and checked true, only the item with id 5
            // becomes checked.
            productsList.forEach { subPurpose ->
                if (subPurpose.id != null && subPurpose.id == selectedSubPurpose.id) {
                    subPurpose.checked = selectedSubPurpose.checked
                }
            }
        }
        // Runs after the checked flag is copied, so it receives the restored selection.
        ByteWriter.writeList(productsList)
        productTypeGridAdapter.items = productsList
        // Computed again after the items are replaced, so a restored selection enables Next at
        // once.
        binding.btnNext.isEnabled = productTypeGridAdapter.findSelectedIndex() != null
    }

}
