/*
 * Shows the serial, model name and purchase date already stored in the activity-scoped
 * AddProductViewModel, and submits the product when the button is tapped. Submission runs only
 * when NetworkChecker reports a connection; otherwise an error dialog explains the problem. The
 * outcome is handled by CrmUiStateCollector, which starts on the fragment's lifecycleScope once
 * the view exists.
 */
package com.lorriro.smart.view.home.myproducts.addproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.addproduct.ui.BaseVgFragment
import app.addproduct.ui.CrmUiStateCollector
import app.databinding.CrmSubmissionBinding
import app.dialog.MessageDialog
import app.service.NetworkChecker
import app.viewmodel.AddProductViewModel
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddProductCrmSubmissionFragment :
    BaseVgFragment(),
    View.OnClickListener {
    private lateinit var binding: CrmSubmissionBinding
    /**
     * Scoped to the host activity, so values set by the scan and earlier steps are visible here.
     */
    val viewModel: AddProductViewModel by activityViewModels()

    @Inject
    lateinit var internetService: NetworkChecker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_product_crm_submission, container, false)
        binding = CrmSubmissionBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.submitButton.setOnClickListener(this)
        binding.serialInput.setText(viewModel.productNumber)

        // The safe calls pass null when nothing was scanned or no request was built, and TextView
        // shows null as empty text.
        binding.modelInput.setText(viewModel.scannedProduct?.productName)
        binding.purchaseDateInput.setText(viewModel.addProductRequest?.purchaseDate)

        lifecycleScope.launch { CrmUiStateCollector(this@AddProductCrmSubmissionFragment).collect() }

    }

    override fun onClick(view: View?) {
        when (view) {
            binding.submitButton -> {
                // Checking connectivity first means connectProduct is never started offline, and
                // the no-internet text replaces the generic failure message.
                if(internetService.isConnected()) {
                    viewModel.connectProduct()
                }else{
                    showErrorDialog(getString(R.string.network_error_no_internet))
                }
            }
        }
    }


    @Inject
    lateinit var vgSuccessDialog: MessageDialog


    @Inject
    lateinit var vgAddProductErrorDialog: MessageDialog

    /**
     * With no message, the generic product-add failure text is shown; the dialog is configured and
     * given its dismiss handler again on every call.
     */
    fun showErrorDialog(message: String? = null) {
        vgAddProductErrorDialog.configure(
            getString(R.string.failed),
            message ?: getString(R.string.product_add_failed),
            getString(R.string.ok),
            drawableRes = R.drawable.img_alert
        )

        vgAddProductErrorDialog.onPositive = {
            vgAddProductErrorDialog.dismiss()
        }

        vgAddProductErrorDialog.show()
    }

}
