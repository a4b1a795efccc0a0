/*
 * Runs the scan step of adding a product. When the view is created, it clears the scan fields of
 * the activity-scoped AddProductViewModel and starts collectScanUiState. Tapping submit opens
 * VgPermissionActivity; only an OK result from it opens ScannerActivity, and only an OK scanner
 * result stores the code and calls scanProduct. setProgressVisible switches between the progress
 * indicator and the step content, and showMessageDialog shows a notice with a single OK button.
 */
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
import app.viewmodel.scanProduct
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.scanner.ScannerActivity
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


    /**
     * Keeps the running collector because lifecycleScope outlives the view: a recreated view
     * cancels the old collector before starting a new one, so two collectors never react to the
     * same state.
     */
    private var loadJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Start from a clean state for a new scan
        viewModel.apply {
            productNumber = null
            scannedProduct = null
            // Set before the collector starts, so it first sees a loading state instead of a
            // result left over from an earlier scan.
            uiState.value = ScanEvent.WarrantyLoading
            componentItems.clear()
            selectedComponents.clear()
        }
        loadJob?.cancel()
        loadJob = lifecycleScope.launch { collectScanUiState() }

        binding.btSubmit.setOnClickListener(this)

        // If the product or its id is null, name stays null, and that null is what find_qr_code is
        // formatted with.
        val name = viewModel.product?.id?.toInt()?.let {
            CommonUtils.productTypeName(requireContext(), it)
        }

        binding.tvFindQr.text = getString(R.string.find_qr_code, name)


    }

    /**
     * An OK result carries the scanned code under "QR_DATA"; the product is looked up by it and
     * the scan collector goes on to the details step.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { listStr ->
            if (listStr.resultCode == Activity.RESULT_OK) {
                // A result without the extra ends the callback and leaves the view model
                // unchanged.
                val code = listStr.data?.getStringExtra("QR_DATA") ?: return@registerForActivityResult
                viewModel.searchText = code // the QR text is the serial the details screen shows and sends
                viewModel.productNumber = code // and the one the configuration and CRM steps read
                lifecycleScope.launch { viewModel.scanProduct(code) }
            }
        }

    /**
     * Both launchers are created in property initializers, so they are registered while the
     * fragment is constructed, before it starts, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled or refused permission screen returns without opening the scanner.
            if (it.resultCode == Activity.RESULT_OK) {
                val intent = Intent(requireActivity(), ScannerActivity::class.java)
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
     * True shows the progress view and hides the step content, and false does the reverse, so
     * exactly one of them is visible.
     */
    fun setProgressVisible(isVisible: Boolean) {
        binding.pdStepTwo.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.clStepTwo.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    @Inject
    lateinit var vgDialog: MessageDialog

    /**
     * The OK button only dismisses the dialog; each call sets the title, message and handler
     * again.
     */
    fun showMessageDialog(title: String, message: String) {
        vgDialog.configure(
            title,
            message,
            getString(R.string.ok),
            drawableRes = R.drawable.img_exclamation
        )

        vgDialog.onPositive = {
            vgDialog.dismiss()
        }

        vgDialog.show()
    }

}
