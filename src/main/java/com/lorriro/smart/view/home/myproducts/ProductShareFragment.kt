/*
 * Shows the users a product is shared with, using the product passed in the arguments. onCreate
 * stores the product, onCreateView builds the list binding by hand, and onViewCreated wires a
 * menu, a UI-state collector, the delete prompt on the adapter and the first fetch. The fetch runs
 * in the view model's scope with the product's userAssetsId as a string. The companion helpers
 * switch the list area and the loader card between visible and gone.
 */
package com.lorriro.smart.view.home.myproducts

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuHost
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.data.MyProduct
import app.databinding.CardBinding3
import app.databinding.ListBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.myproducts.DeleteSharedUserPrompt
import app.myproducts.ProductShareFragmentBase
import app.myproducts.ShareMenuProvider
import app.myproducts.ShareUiStateCollector
import app.ui.adapter.SharedUsersAdapter
import app.viewmodel.ContactInputValidator
import app.viewmodel.RequestSharedUsersListCoroutine
import androidx.lifecycle.viewModelScope
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class ProductShareFragment : ProductShareFragmentBase() {
    lateinit var adapter: SharedUsersAdapter

    lateinit var binding: ListBinding

    lateinit var vgDeleteSharedDialog: MessageDialog

    lateinit var myProduct: MyProduct

    lateinit var messageDialog: MessageDialog

    lateinit var snackbarDialog: SnackbarDialog

    lateinit var vgDeleteSharedUserSuccessDialog: MessageDialog

    val viewModel: ContactInputValidator by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The API 33 check selects the typed getSerializable overload where it exists. Otherwise
        // it falls back to the deprecated call with a cast.
        val product: MyProduct? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("selected_product") as MyProduct?
        }
        product?.let {
            myProduct = it
        } ?: run {
            throw Exception("Not passed MyProduct to ProductSettingsFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_product_share, container, false)

        val clShareList = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_share_list)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cl_share_list))
        val line1 = ViewBindings.findChildViewById<View>(view, R.id.line_1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.line_1))
        val pdShareUserProducts = ViewBindings.findChildViewById<View>(view, R.id.pd_share_user_products)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pd_share_user_products))
        // The progress card gets its own nested binding. setLoaderVisibility later casts the
        // binding's imageView back to CardBinding3 to reach its root.
        val progressBinding = CardBinding3(pdShareUserProducts as CardView)
        val rvUserList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_user_list)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_user_list))
        val tvNoSharedUser = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_no_shared_user)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_no_shared_user))
        // The title is checked to exist but is not kept, so the layout must still contain it even
        // though the binding has no slot for it.
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))

        binding = ListBinding(
            view as ConstraintLayout,
            clShareList,
            line1,
            progressBinding,
            rvUserList,
            tvNoSharedUser,
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuHost: MenuHost = requireActivity()
        // Tying the provider to viewLifecycleOwner removes the menu entries when the view is
        // destroyed. They are added again on the next onViewCreated, so they do not pile up.
        menuHost.addMenuProvider(ShareMenuProvider(this), viewLifecycleOwner)

        // This runs in the fragment's lifecycleScope, so it is cancelled when the fragment, not
        // its view, is destroyed.
        lifecycleScope.launch {
            ShareUiStateCollector(this@ProductShareFragment).collectUiState()
        }

        adapter.apply {
            // The delete prompt is set before the adapter is attached, so rows are bound with the
            // listener already in place.
            infoClickListener = DeleteSharedUserPrompt(this@ProductShareFragment)
            binding.recycler.adapter = this
        }

        // The fetch runs on every view creation, including a return from the back stack, so the
        // list is requested again each time.
        fetchSharedUsers()
    }

    fun fetchSharedUsers() {
        // The request runs in viewModelScope, so it continues across configuration changes and
        // ends only when the view model is cleared.
        viewModel.viewModelScope.launch { RequestSharedUsersListCoroutine(viewModel, myProduct.userAssetsId.toString()).execute() }
    }

    companion object {
        fun setShareListVisibility(fragment: ProductShareFragment, visible: Boolean) {
            // GONE removes the view from layout entirely rather than just hiding it, so sibling
            // views can take its space.
            fragment.binding.contentLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setLoaderVisibility(fragment: ProductShareFragment, visible: Boolean) {
            (fragment.binding.imageView as CardBinding3).root.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

}
