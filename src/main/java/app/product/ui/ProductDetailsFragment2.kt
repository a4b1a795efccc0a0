/*
 * Shows a selected product's serial number, model and purchase date, and on submit asks the
 * activity-scoped AddProductViewModel to connect the product if the network checker reports a
 * connection. onCreate must run first: it reads the serialized MyProduct from the arguments, keeps
 * it, and hands its userAssetsId to the view model. onCreateView inflates the layout, insists on
 * nine views, and builds the binding from the root and four of them. onViewCreated fills the
 * inputs from the stored product and starts a CrmStateCollector for the fragment's lifetime.
 * Failures are shown through the injected error dialog.
 */
package app.product.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.data.MyProduct
import app.databinding.CrmSubmissionBinding
import app.dialog.MessageDialog
import app.service.NetworkChecker
import app.viewmodel.AddProductViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ProductDetailsFragment2 : HiltInjectedFragmentBase(), View.OnClickListener {

    /**
     * Scoped to the activity, so the userAssetsId set in onCreate is seen by anything else using
     * the same activity's view model.
     */
    val viewModel: AddProductViewModel by activityViewModels()
    lateinit var binding: CrmSubmissionBinding
    @Inject
    lateinit var internetService: NetworkChecker

    /**
     * Set only in onCreate; onViewCreated reads it, so touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myProduct: MyProduct

    /**
     * Never shown here; DismissAndFinishAction dismisses it before finishing the activity.
     */
    @Inject
    lateinit var vgConnectProductSuccessDialog: MessageDialog

    @Inject
    lateinit var vgConnectProductErrorDialog: MessageDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // API 33 and later use the typed overload; older versions use the untyped one, where
            // an argument of another type makes the cast throw ClassCastException.
            val product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable(
                    "selected_product",
                    MyProduct::class.java
                )
            else arguments?.getSerializable("selected_product") as MyProduct?
            product?.apply {
                // If the argument is missing, apply is skipped and the elvis branch throws, so the
                // fragment cannot be created without a product.
                myProduct = this
                viewModel.userAssetsId = userAssetsId.toString()
            } ?: throw Exception("Not passed MyProduct to ProductDetailsFragment")

        } catch (e: Exception) {
            throw e
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_crm_submission, container, false)
        // Every view the layout requires must be present, checked in layout order
        val submitButton = view.findViewById<Button>(R.id.bt_submit)
            ?: throw missingViewException(view, R.id.bt_submit)
        // Not kept: these lookups only make view creation fail early, naming the missing resource,
        // when the layout lacks them.
        view.findViewById<CardView>(R.id.cl_warning)
            ?: throw missingViewException(view, R.id.cl_warning)
        val modelInput = view.findViewById<TextInputEditText>(R.id.et_model)
            ?: throw missingViewException(view, R.id.et_model)
        val purchaseDateInput = view.findViewById<TextInputEditText>(R.id.et_purchase_date)
            ?: throw missingViewException(view, R.id.et_purchase_date)
        val serialInput = view.findViewById<TextInputEditText>(R.id.et_serial)
            ?: throw missingViewException(view, R.id.et_serial)
        view.findViewById<ImageView>(R.id.iv_warning)
            ?: throw missingViewException(view, R.id.iv_warning)
        view.findViewById<TextInputLayout>(R.id.tl_mac_id)
            ?: throw missingViewException(view, R.id.tl_mac_id)
        view.findViewById<TextInputLayout>(R.id.tl_model)
            ?: throw missingViewException(view, R.id.tl_model)
        view.findViewById<TextInputLayout>(R.id.tl_serial)
            ?: throw missingViewException(view, R.id.tl_serial)
        view.findViewById<AppCompatTextView>(R.id.tv_config_warning)
            ?: throw missingViewException(view, R.id.tv_config_warning)
        // The root cast requires the layout's top-level view to be a ConstraintLayout; otherwise
        // it throws ClassCastException.
        binding = CrmSubmissionBinding(
            view as ConstraintLayout,
            submitButton,
            modelInput,
            purchaseDateInput,
            serialInput
        )
        return binding.root
    }

    /**
     * getResourceName yields the full package:type/entry form, such as one ending in id/bt_submit.
     */
    private fun missingViewException(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment is its own click listener, and onClick dispatches on which view was
        // clicked.
        binding.submitButton.setOnClickListener(this)
        binding.serialInput.setText(myProduct.serialNumber)
        binding.modelInput.setText(myProduct.productName)
        binding.purchaseDateInput.setText(myProduct.purchaseDate)

        // Runs in the fragment's lifecycleScope, so collection stops when the fragment is
        // destroyed rather than when only its view is.
        lifecycleScope.launch {
            CrmStateCollector(this@ProductDetailsFragment2).collect()
        }
    }

    /**
     * Views other than the submit button match no branch and are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.submitButton -> {
                // When offline, no request is made and the no-internet message is shown instead.
                if (internetService.isConnected()) viewModel.connectProduct()
                else showErrorDialog(getString(R.string.network_error_no_internet))
            }
        }
    }

    /**
     * A null error falls back to the generic product_add_failed text.
     */
    fun showErrorDialog(error: String?) {
        vgConnectProductErrorDialog.configure(
            title = getString(R.string.failed),
            message = error ?: getString(R.string.product_add_failed),
            positiveText = getString(R.string.ok),
            drawableRes = R.drawable.img_alert,
        )
        // Each call replaces the previous handler; this one only closes the dialog.
        vgConnectProductErrorDialog.onPositive = {
            vgConnectProductErrorDialog.dismiss()
        }
        vgConnectProductErrorDialog.show()
    }
}
