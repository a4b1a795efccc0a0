package com.lorriro.smart.view.home.myproducts.addproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.addproduct.ui.HiltAddProductScanFragment
import app.addproduct.ui.collectScanUiState
import app.databinding.ScanBinding
import app.dialog.MessageDialog
import app.service.CommonUtils
import app.state.ScanEvent
import app.viewmodel.AddProductViewModel
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.scanner.ScannerActivity as ScanActivity
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddProductScanFragment : HiltAddProductScanFragment(), View.OnClickListener {
    lateinit var binding: ScanBinding
    val viewModel: AddProductViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_product_scan, container, false)
        binding = ScanBinding.bind(view)
        return binding.root

    }


    private var loadJob: Job? = null

    /**
     * The view model outlives this fragment, so leftovers from a previous attempt are cleared
     * before the collector starts. The state is set to WarrantyLoading first, so the collector
     * never sees a stale result.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Start from a clean state for a new scan
        viewModel.apply {
            productNumber = null
            scannedProduct = null
            uiState.value = ScanEvent.WarrantyLoading
            componentItems.clear()
            selectedComponents.clear()
        }
        // Cancels any earlier collector so a recreated view does not run two at once.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch { collectScanUiState() }

        binding.btSubmit.setOnClickListener(this)

        // Null when there is no product or id, so no type name is looked up.
        val name = viewModel.product?.id?.toInt()?.let {
            CommonUtils.productTypeName(requireContext(), it)
        }

        binding.tvFindQr.text = getString(R.string.find_qr_code, name)


    }

    /**
     * A missing CRM extra counts as false. Only an OK result with the flag set goes to the CRM
     * form; any other OK result connects the product directly.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { listStr ->
            if (listStr.resultCode == Activity.RESULT_OK) {
                val crm = listStr.data?.getBooleanExtra("com.lorriro.smart.crm", false)
                if ((crm == true)) {
                    viewModel.onEvent(AddProductEvent.NavigateToCrm)
                    return@registerForActivityResult
                }
                viewModel.connectProduct()
            }
        }

    /**
     * The scanner opens only after the permission screen returns OK; any other result does
     * nothing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val intent = Intent(requireActivity(), ScanActivity::class.java)
                scanLauncher.launch(intent)
            }
        }

    override fun onClick(view: View?) {
        when (view) {
            binding.btSubmit -> {
                val intent = Intent(requireActivity(), VgPermissionActivity::class.java)
                intent.putExtra("PERMISSION_TYPE", 2)
                permissionLauncher.launch(intent)
            }
        }
    }

    /**
     * The progress card and the step content are never shown together.
     */
    fun setProgressVisible(isVisible: Boolean) {
        binding.pdStepTwo.cardView.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.clStepTwo.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    @Inject
    lateinit var vgDialog: MessageDialog

    fun showMessageDialog(title: String, message: String) {
        vgDialog.configure(
            title,
            message,
            getString(R.string.ok),
            resId = R.drawable.img_exclamation
        )

        vgDialog.onNegative = {
            vgDialog.dismiss()
        }

        vgDialog.show()
    }

}
