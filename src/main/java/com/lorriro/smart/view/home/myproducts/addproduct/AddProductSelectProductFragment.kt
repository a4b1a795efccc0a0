/*
 * Shows product categories in a two-column grid, lets the user pick one, and moves on to the scan
 * screen. onCreateView must run first because every later step reads the binding. onViewCreated
 * then starts a coroutine tied to the view lifecycle. That coroutine loads categories off the main
 * thread and restores the checked flag from the activity-shared view model's product. It then
 * hands the list to ByteWriter and the adapter, and enables Next only if the adapter reports a
 * selection.
 */
package com.lorriro.smart.view.home.myproducts.addproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.addproduct.ui.HiltAddProductSelectProductFragment
import app.addproduct.ui.SelectProductAction
import app.databinding.SelectProductBinding
import app.io.ByteWriter
import app.ui.adapter.ProductTypeAdapter
import app.base.navigate
import app.viewmodel.AddProductViewModel
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddProductSelectProductFragment : HiltAddProductSelectProductFragment(), View.OnClickListener {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SelectProductBinding
    @Inject
    lateinit var productTypeGridAdapter: ProductTypeAdapter
    /**
     * Scoped to the host activity, so the chosen product outlives this fragment's view.
     */
    val viewModel: AddProductViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding1 = SelectProductBinding.inflate(inflater, container, false)
        this.binding = binding1
        return binding1.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnNext.setOnClickListener(this)
        // Next stays disabled until the grid is loaded and the adapter reports a selected item.
        binding.btnNext.isEnabled = false
        // Fills the product grid first, so the button state below sees the loaded items.
        viewLifecycleOwner.lifecycleScope.launch {
            setupProductTypeGrid()
            binding.btnNext.isEnabled = productTypeGridAdapter.findSelectedIndex() != null
        }
    }

    override fun onClick(view: View) {
        if (view == binding.btnNext) {
            navigate(this, R.id.action_AddProductSelectProductFragment_to_AddProductScanFragment)
        }
    }

    private suspend fun setupProductTypeGrid() {
        productTypeGridAdapter.onItemClick = SelectProductAction(this)
        val rvProductType = binding.rvProductType
        rvProductType.layoutManager = GridLayoutManager(rvProductType.context, 2)
        // Suspends until the items are set, so the adapter is attached already filled.
        setProductListGrid()
        rvProductType.setAdapter(productTypeGridAdapter)
        rvProductType.setItemAnimator(null)
    }

    suspend fun setProductListGrid() {
        // Reads on the IO dispatcher, then resumes on the main dispatcher for the remaining steps.
        val products = withContext(Dispatchers.IO) { viewModel.productDbRepository.getAllCategories() }
        // Carry the checked state of the already chosen product over to the fresh list.
        viewModel.product?.let { selectedProduct ->
            products.forEach { product ->
                if (product.id != null && product.id == selectedProduct.id) {
                    product.checked = selectedProduct.checked
                }
            }
        }
        // Runs after the flags are copied, so the writer receives the updated list.
        withContext(Dispatchers.IO) { ByteWriter.writeList(products) }
        productTypeGridAdapter.items = products
    }
}
