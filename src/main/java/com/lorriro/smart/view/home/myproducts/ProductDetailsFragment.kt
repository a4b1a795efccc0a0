/*
 * Shows the details of one product passed in the fragment arguments and lets the user edit it,
 * share it, open its settings, manual or voice-assistant setup, and delete it. onCreate reads the
 * product and the from_dashboard flag, hands the product to SyncViewModel and starts collecting
 * its delete state. onCreateView inflates the layout and builds ProductDetailsBinding, then
 * onViewCreated fills the views and decides from the product's flags and name which actions are
 * shown. Clicks go through onClick to navigation or EditProductActivity, and a delete runs in the
 * view model via refreshProduct, its result returning through collectUiState as a success or
 * failure dialog.
 */
package com.lorriro.smart.view.home.myproducts

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.config.BooleanConstants
import app.data.MyProduct
import app.databinding.ProductDetailsBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dispatch.CallbackDispatcher
import app.myproducts.DeleteFailedDismiss
import app.myproducts.DeleteSuccessNavigation
import app.myproducts.DismissProgressAction
import app.myproducts.ProductDetailsDismissAction
import app.myproducts.ProductDetailsFragmentBase
import app.myproducts.ProductMenuProvider
import app.base.navigate
import app.service.LocaleHelper
import app.state.DeleteProductState.DeleteProductApiError
import app.state.DeleteProductState.DeleteProductDeleting
import app.state.DeleteProductState.DeleteProductDeleted
import app.viewmodel.deleteProductCoroutine
import app.viewmodel.SyncViewModel
import com.lorriro.smart.view.home.myproducts.edit.EditProductActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Serves as its own click listener, so every clickable view set up in onViewCreated is dispatched
 * through the single onClick below.
 */
open class ProductDetailsFragment : ProductDetailsFragmentBase(), View.OnClickListener {
    /**
     * Set in onCreate from the "selected_product" argument, which throws if it is absent, so every
     * later callback can read it.
     */
    lateinit var myProduct: MyProduct
    lateinit var _binding: ProductDetailsBinding
    /**
     * Reading this before onCreateView has assigned _binding throws
     * UninitializedPropertyAccessException, because the backing field is lateinit.
     */
    val binding: ProductDetailsBinding
        get() = _binding
    private val viewModel: SyncViewModel by viewModels()
    lateinit var vgDeleteConfirmationDialog: MessageDialog
    lateinit var vgDeleteSuccessDialog: MessageDialog
    lateinit var vgDeleteFailedDialog: MessageDialog
    /**
     * Read from the "from_dashboard" argument; when true it hides both the product settings row
     * and line4 in onViewCreated.
     */
    var fromDashboard = false
    lateinit var vgSnackbar: SnackbarDialog
    companion object {
        const val DEFAULT_CODE = 0
    }
    /**
     * Registered in a property initializer so the launcher exists before the fragment reaches
     * STARTED, as registerForActivityResult requires; the edit screen's result is forwarded to
     * CallbackDispatcher.
     */
    private val editProductLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), { CallbackDispatcher(this, 11).onActivityResult(it) }
    )


    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and later use the typed getSerializable overload; older versions cast the
        // untyped result, which yields null for a missing key and throws ClassCastException for a
        // value of another type.
        myProduct = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            it.getSerializable("selected_product", MyProduct::class.java)
            else
                it.getSerializable("selected_product") as MyProduct?
        }
            ?: throw java.lang.Exception("Not passed MyProduct to ProductDetailsFragment")

        // The view model gets the product here, before any delete can be started from the
        // confirmation dialog.
        viewModel.setProfile(myProduct)
        arguments?.let { bundle ->
            fromDashboard = bundle.getBoolean("from_dashboard")
        }
        // Collection uses the fragment's lifecycleScope rather than the view's, so it is set up
        // once per fragment instance and is paused and resumed with the STARTED state.
        collectUiState()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =  inflater.inflate(R.layout.fragment_product_details, container, false)
        // Every child of the layout must be present; a missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Views bound to a local are passed into ProductDetailsBinding; the other required
        // children are only checked for presence and then dropped.
        val btEdit = requireChild<Button>(R.id.bt_edit)
        val clAssistance = requireChild<ConstraintLayout>(R.id.cl_assistance)
        requireChild<ConstraintLayout>(R.id.cl_prod_date)
        val clProductSettings = requireChild<ConstraintLayout>(R.id.cl_product_settings)
        val clProductShare = requireChild<ConstraintLayout>(R.id.cl_product_share)
        requireChild<ConstraintLayout>(R.id.cl_top)
        val clUserManual = requireChild<ConstraintLayout>(R.id.cl_user_manual)
        requireChild<View>(R.id.hidden_view)
        val ivAlexa = requireChild<AppCompatImageView>(R.id.iv_alexa)
        val ivGoogleHome = requireChild<AppCompatImageView>(R.id.iv_google_home)
        requireChild<AppCompatImageView>(R.id.iv_prod_spec)
        val ivProductPic = requireChild<AppCompatImageView>(R.id.iv_product_pic)
        requireChild<View>(R.id.line_10_str)
        requireChild<View>(R.id.line_1_str)
        requireChild<View>(R.id.line_2)
        val line4 = requireChild<View>(R.id.line_4)
        requireChild<Barrier>(R.id.lineBarrier)
        requireChild<NestedScrollView>(R.id.nv_details)
        val tvModelName = requireChild<AppCompatTextView>(R.id.tv_model_name)
        requireChild<AppCompatTextView>(R.id.tv_prod_spec)
        requireChild<AppCompatTextView>(R.id.tv_product_setting)
        val tvSerial = requireChild<AppCompatTextView>(R.id.tv_serial)
        requireChild<AppCompatTextView>(R.id.tv_serial_label)
        val tvStatusLabel = requireChild<AppCompatTextView>(R.id.tv_status_label)
        requireChild<AppCompatTextView>(R.id.tv_user_manual)
        val tvWarrantyDate = requireChild<AppCompatTextView>(R.id.tv_warranty_date)
        requireChild<AppCompatTextView>(R.id.tv_warranty_date_label)

        // Arguments are positional, so their order must match ProductDetailsBinding's constructor
        // parameters; the root cast throws if the layout's root is not a ConstraintLayout.
        _binding = ProductDetailsBinding(
            view as ConstraintLayout,
            btEdit,
            clAssistance,
            clProductSettings,
            clProductShare,
            clUserManual,
            ivAlexa,
            ivGoogleHome,
            ivProductPic,
            line4,
            tvModelName,
            tvSerial,
            tvStatusLabel,
            tvWarrantyDate
        )

        return view
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vgDeleteConfirmationDialog.configure(
                getString(R.string.are_you_sure),
                getString(R.string.are_you_sure_msg),
                getString(R.string.delete),
                getString(R.string.cancel),
                R.drawable.img_question_mark
        )
        vgDeleteConfirmationDialog.onNegative = DismissProgressAction(this)
        // Confirming launches the delete of this product through refreshProduct.
        vgDeleteConfirmationDialog.onPositive = ProductDetailsDismissAction(this)
        if (::myProduct.isInitialized) {
            // Categories 1 to 7 each pick their own picture, and any other id, null included,
            // falls back to the fan picture that category 3 also uses.
            when(myProduct.categoryId){
                1 -> binding.ivProductPic.setImageResource(R.drawable.img_product_details_heater)
                2 -> binding.ivProductPic.setImageResource(R.drawable.img_product_details_inverter)
                3 -> binding.ivProductPic.setImageResource(R.drawable.img_product_details_fan)
                4 -> binding.ivProductPic.setImageResource(R.drawable.img_product_details_pump)
                5 -> binding.ivProductPic.setImageResource(R.drawable.img_product_details_stabilizer)
                6 -> binding.ivProductPic.setImageResource(R.drawable.img_product_details_plug)
                7 -> binding.ivProductPic.setImageResource(R.drawable.img_product_details_switch)
                else ->  binding.ivProductPic.setImageResource(R.drawable.img_product_details_fan)
            }
            // Tying the provider to viewLifecycleOwner removes the menu items when this fragment's
            // view is destroyed.
            requireActivity().addMenuProvider(
                ProductMenuProvider(this),
                viewLifecycleOwner
            )

            myProduct?.productNickName?.let {
                setToolbarTitle(it)
            }
            binding.tvModelName.text = myProduct.productName
            binding.tvSerial.text = myProduct?.serialNumber
            // Stays "-" when the warranty date is null, blank, unparsable or formats to blank; a
            // parse error is only printed.
            var date = "-"
            myProduct.warrantyEndDate?.let {
                if(it.isNotBlank()) {
                    // Input is read as month/day/year and rewritten as day/month/year, so month
                    // and day swap places and the year is kept; SimpleDateFormat is lenient by
                    // default, so an out-of-range month such as 13 rolls into the next year
                    // instead of failing.
                    val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
                    val expected = SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH)
                    try {
                        date = expected.format(dateFormat.parse(it))
                        if(date.isNullOrBlank()) date = "-"
                    } catch (e: Exception)
                    {
                        e.printStackTrace()
                    }

                }
            }
            binding.tvWarrantyDate.text = date

            binding.btEdit.setOnClickListener(this)
            binding.ivAlexa.setOnClickListener(this)
            binding.ivGoogleHome.setOnClickListener(this)
            binding.clProductShare.setOnClickListener(this)
            binding.clProductSettings.setOnClickListener(this)
            // Hidden when opened from the dashboard, when the product is not migrated (null counts
            // as not migrated), when its name contains "IMAGINA", or when it is shared, its isWifi
            // is exactly false and BooleanConstants.FALSE_REF_3 is false; for example, an
            // unshared, migrated product with a name without "IMAGINA" shows the row.
            binding.clProductSettings.visibility =
                if(fromDashboard ||
                    myProduct.crmMigrateStatus != true ||
                    myProduct.productName?.contains("IMAGINA") == true ||
                    (myProduct.isShared == true && (myProduct.isWifi == false &&
                            !BooleanConstants.FALSE_REF_3)))
                    View.GONE
                else View.VISIBLE

            // Uses only the first two settings-row conditions, so for an "IMAGINA" product the
            // line can stay visible while the settings row is hidden.
            binding.line4.visibility =
                if(fromDashboard || myProduct.crmMigrateStatus != true)
                    View.GONE
                else View.VISIBLE

            binding.clUserManual.setOnClickListener(this)

            // Shown only for a product that is not shared (null counts as not shared), is
            // migrated, and has a name containing neither "IMAGINA" nor "VERANO"; a null name
            // passes both name checks because null?.contains(...) != true is true.
            binding.clProductShare.visibility =
                if(myProduct.isShared != true &&
                        myProduct.crmMigrateStatus == true &&
                        myProduct.productName?.contains("IMAGINA") != true &&
                        myProduct.productName?.contains("VERANO") != true)
                    View.VISIBLE
                else View.GONE

            // Editing is hidden for shared products and for category 1 products whose name
            // contains "VERANO"; every other product shows the button.
            binding.btEdit.visibility =
                if(myProduct.isShared == true ||
                        (myProduct.categoryId == 1 &&
                                myProduct.productName?.contains("VERANO") == true))
                    View.GONE
                else View.VISIBLE

            // The label is hidden only when both flags are exactly true, so a null in either flag
            // keeps it visible.
            binding.tvStatusLabel.visibility = if(myProduct.isConfigured == true &&
                        myProduct.crmMigrateStatus == true) View.GONE else View.VISIBLE
            if(myProduct.isConfigured != true ||
                myProduct.crmMigrateStatus != true) {
                // Text is picked by explicit false values, with isConfigured checked first; when a
                // flag is null instead, for example isConfigured null with crmMigrateStatus true,
                // the label is visible with empty text.
                binding.tvStatusLabel.text =
                    when {
                        myProduct.isConfigured == false -> getString(R.string.not_configured)
                        myProduct.crmMigrateStatus == false -> getString(R.string.not_registered)
                        else -> ""
                    }
            }

            // Shown only for Wi-Fi products whose name contains neither "VERANO" nor "PEBBLE DG
            // CONNECT"; contains is case-sensitive, so lower-case names do not match.
            binding.clAssistance.visibility =
                if(myProduct.isWifi == true &&
                    myProduct.productName?.contains("VERANO") != true &&
                    myProduct.productName?.contains("PEBBLE DG CONNECT") != true)
                    View.VISIBLE
                else View.GONE

        }


    }

    /**
     * when(v) compares views by equals, which for View is identity, so only the exact bound
     * instances match; a click on any other view does nothing.
     */
    override fun onClick(v: View?) {
        when(v) {
            binding.btEdit -> {
                val intent = Intent(activity, EditProductActivity::class.java)
                // The edit screen receives only the asset id, not the whole product.
                intent.putExtra("user_assets_id", myProduct.userAssetsId)
                editProductLauncher.launch(intent)
            }

            binding.clProductSettings -> {
                navigate(
                    R.id.action_productDetailsFragment_to_productSettingsFragment,
                    bundleOf("selected_product" to myProduct)
                )
            }

            binding.clProductShare -> {
                navigate(
                    R.id.action_productDetailsFragment_to_productShareFragment,
                    bundleOf("selected_product" to myProduct)
                )
            }

            binding.clUserManual -> {
                // A null or empty manual link shows a snackbar naming the product instead of
                // opening a page.
                if (!myProduct.productManual.isNullOrEmpty()) {
                    LocaleHelper.openDocumentPage(
                        activity,
                        myProduct.productManual ?: "",
                        getString(R.string.user_manual)
                    )
                } else {
                    vgSnackbar.showMessage(
                        getString(R.string.not_available),
                        getString(R.string.user_manual_not_available, myProduct.productName),
                        R.drawable.ic_alert_round
                    )
                }
            }

            binding.ivGoogleHome -> {
                openVoiceAssistance(false)
            }

            binding.ivAlexa -> {
                openVoiceAssistance(true)
            }
        }
    }
    /**
     * Open for subclasses; the base version reacts only to the three delete states and ignores any
     * other state the view model emits.
     */
    open fun collectUiState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    when (it) {
                        // A finished delete: the progress dialog
                        // closes and the deleted dialog opens, whose button runs
                        // DeleteSuccessNavigation.
                        DeleteProductDeleted -> {
                            progressDialog.dismiss()
                            vgDeleteSuccessDialog.configure(
                                getString(R.string.product_deleted),
                                getString(R.string.product_deleted_successfully, myProduct.productName),
                                getString(R.string.ok),
                                null,
                                R.drawable.img_confirmation_icon
                            )
                            vgDeleteSuccessDialog.onPositive = DeleteSuccessNavigation(this@ProductDetailsFragment)
                            vgDeleteSuccessDialog.show()
                        }

                        DeleteProductDeleting -> {
                            // While the delete is running, the progress dialog stays open with its
                            // title set to empty text.
                            progressDialog.updateTitle("")
                        }
                        is DeleteProductApiError -> {
                            progressDialog.dismiss()
                            vgDeleteFailedDialog.configure(
                                getString(R.string.failed),
                                it.message ?: getString(R.string.product_delete_failed),
                                getString(R.string.ok),
                                null,
                                R.drawable.img_alert
                            )
                            vgDeleteFailedDialog.onPositive = DeleteFailedDismiss(this@ProductDetailsFragment)
                            vgDeleteFailedDialog.show()
                        }
                        else -> {}
                    }
                }
            }

        }
    }

    /**
     * The delete runs in viewModelScope, so it keeps going if the view is destroyed and ends only
     * when the view model is cleared; its progress reaches the screen through viewModel.state and
     * collectUiState.
     */
    open fun refreshProduct() {
        viewModel.viewModelScope.launch(
            block = { viewModel.deleteProductCoroutine(myProduct.userAssetsId.toString()) }
        )
    }

    /**
     * Opens the voice-assistance screen for this product, with the assistant chosen by the
     * caller's flag.
     */
    fun openVoiceAssistance(isAlexa: Boolean) {
        navigate(
                R.id.action_productDetailsFragment_to_voiceAssistanceFragment,
                bundleOf(
                        "selected_product" to myProduct,
                        // 2 selects Alexa, 1 selects Google Home
                        "assistance_type" to if (isAlexa) 2 else 1
                )
        )
    }

    /**
     * Open for subclasses; this version only shows the confirmation dialog, and the delete itself
     * starts from that dialog's positive action.
     */
    open fun showDeleteConfirmation() {
        vgDeleteConfirmationDialog.show()
    }
}
