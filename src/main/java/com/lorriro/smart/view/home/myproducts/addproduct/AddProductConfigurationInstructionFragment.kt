/*
 * Shows the setup instructions for a product being added, then sends the user to the configuration
 * step that fits it. onViewCreated copies state from the activity-shared AddProductViewModel into
 * a MyProduct, picks the instruction text by product id and variant, and shows either an
 * instruction video or that text. One onClick serves the configure button, the Iris mode label,
 * the details link, the manual download and the help link. Configuring goes through
 * navigateToNextScreen, which may first open SsidPickerActivity. The launcher registered in
 * onCreate handles that result, writes the chosen network into the view model and moves on to the
 * configuration screen.
 */
package com.lorriro.smart.view.home.myproducts.addproduct

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.addproduct.ui.BaseAddProductFragment
import app.addproduct.ui.collectConfigUiState
import app.addproduct.ui.DismissDialogAction
import app.addproduct.ui.ConfigTypeBindingHandler
import app.addproduct.ui.SubmitInstallationSupportAction
import app.data.MyProduct
import app.dialog.ConfigInstructionBottomSheet
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.model.BottomSheetSelectionItem
import app.base.navigate
import app.service.LocaleHelperHolder
import app.service.NetworkChecker
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.ClickDispatchListener
import app.util.configInstructions
import app.util.hasLight
import app.util.isDahaGuard
import app.util.isFan
import app.util.isIris
import app.util.isPebble
import app.util.isVerano
import app.util.playConfigInstruction
import app.viewmodel.AddProductViewModel
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.TextStateViewModel
import app.product.ui.CoachMarkClickListener
import app.product.ui.VideoCompletionListener
import app.product.ui.VideoPlayPauseClickListener
import app.product.ui.VideoPreparedListener
import com.lorriro.smart.view.wifi.SsidPickerActivity
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.FragmentAddProductConfigurationInstructionBinding
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener itself, so every view given `this` in onViewCreated shares
 * onClick, which tells them apart by comparing against the binding's fields.
 */
class AddProductConfigurationInstructionFragment : BaseAddProductFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView and replaced each time the view is recreated; every handler reads
     * views through it, so none may run before onCreateView.
     */
    lateinit var binding: FragmentAddProductConfigurationInstructionBinding
    /**
     * Not assigned in this class; it must be set before showSnackbar runs, because reading an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var vgSnackbar: SnackbarDialog
    /**
     * Built once in onViewCreated, so it holds the view model's values as they were then; later
     * writes, such as those from the picker result, reach it only when the view is created again.
     */
    lateinit var myProduct: MyProduct
    /**
     * Not assigned in this class; the configure click calls it, so it has to be set before that
     * click.
     */
    lateinit var internetService: NetworkChecker
    /**
     * Gets its title, message, labels, icon and both handlers again on every help click, just
     * before show.
     */
    lateinit var vgHelpAlert: MessageDialog
    lateinit var submitSupportRequestSuccess: MessageDialog
    lateinit var submitSupportRequestFail: MessageDialog
    /**
     * Shown from the mode label click; its onItemSelected handler is replaced each time it is
     * shown.
     */
    lateinit var bottomSheetFragment: SelectionBottomSheet
    /**
     * Set to full screen and shown from the details click, after the TextStateViewModel fields
     * have been filled.
     */
    lateinit var configInstructionBottomSheetFragment: ConfigInstructionBottomSheet

    /**
     * Only navigateToNextScreen launches it; it is registered in onCreate because result launchers
     * must be registered before the fragment is started.
     */
    private lateinit var ssidPickActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * All three view models are scoped to the hosting activity, so they are shared with the other
     * add-product screens and outlive this fragment's view.
     */
    private val activityViewModel: TextStateViewModel by activityViewModels()
    /**
     * Carries the product, scanned data, serial number, dealer fields, warranty flag and Iris mode
     * across the add-product flow.
     */
    val productViewModel: AddProductViewModel by activityViewModels()
    private val stepsViewModel: ProfileFormViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback runs when SsidPickerActivity returns, and only navigateToNextScreen starts
        // it.
        ssidPickActivityLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) {
                // The result code is ignored, so finishing, cancelling or skipping in the picker
                // all lead to the configuration screen.
                // The network picked is kept in dealerName and dealerContact, where the
                // configuration reads it.
                productViewModel.dealerName = it.data?.getStringExtra("ssid")
                productViewModel.dealerContact = it.data?.getStringExtra("ssid_password")
                // Leads to the same destination as the direct path in navigateToNextScreen, so a
                // Wi-Fi product reaches the configuration screen with or without the picker.
                navigate(R.id.action_AddProductConfigurationInstructionFragment_to_AddProductConfigurationFragment)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding =
            FragmentAddProductConfigurationInstructionBinding.inflate(
                inflater,
                container,
                false,
            )
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Each value is read once here; product?.id is stored as productId and also switched on
        // below.
        val productId = productViewModel.product?.id
        val productName = productViewModel.scannedProduct?.productName
        val selectedProductName = productViewModel.product?.name
        val deviceCode = productViewModel.scannedProduct?.deviceCode
        val isWifiProduct = productViewModel.scannedProduct?.isWifi
        val productSerialNo = productViewModel.productNumber
        // A null userAssetsId makes the !! throw, so earlier steps of the flow must set it before
        // this screen opens.
        val userAssetsId = productViewModel.userAssetsId?.toInt()!!
        val dealerName = productViewModel.dealerName
        val dealerContact = productViewModel.dealerContact
        // isConfigured is always false at this stage. categoryId is not passed, so the categoryId
        // checks below see whatever value MyProduct sets itself.
        myProduct =
            MyProduct(
                userAssetsId = userAssetsId,
                isConfigured = false,
                serialNumber = productSerialNo,
                productId = productId,
                productName = productName,
                categoryName = selectedProductName,
                deviceCode = deviceCode,
                isWifi = isWifiProduct,
                dealerName = dealerName,
                dealerContact = dealerContact,
            )
        binding.clDownload.setOnClickListener(this)
        binding.tvGetHelp.setOnClickListener(this)
        binding.btConfigure.setOnClickListener(this)
        binding.tvConfigurationMode.setOnClickListener(this)
        binding.tvMoreDetails.setOnClickListener(this)

        // The product category decides which configuration steps are shown
        val productType = productViewModel.product?.id
        // There is no else branch, so a null product or an id outside 1 to 7 leaves tvConfigSteps
        // with its layout text. The tvMoreDetails branch of onClick repeats this choice and must
        // be kept in step with it.
        when (productType) {
            5 -> {
                binding.tvConfigSteps.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.info_stabilizer_configure),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            4 -> {
                binding.tvConfigSteps.text =
                    HtmlCompat.fromHtml(getString(R.string.info_pump_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            // Only this id turns the warning banner on here; the written-steps mode further down
            // may change it again based on categoryId.
            2 -> {
                binding.clWarning.visibility = View.VISIBLE
                binding.tvConfigSteps.text =
                    if (myProduct.isWifi == true) {
                        HtmlCompat.fromHtml(getString(R.string.info_ups_configure_wifi), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    } else {
                        HtmlCompat.fromHtml(getString(R.string.info_ups_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
            }
            3 -> {
                // For id 3, nothing is set when isFan() is false.
                if (myProduct.isFan()) {
                    binding.tvConfigSteps.text =
                        if (myProduct.hasLight()) {
                            HtmlCompat.fromHtml(
                                getString(R.string.info_insight_fan_configure),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            )
                        } else {
                            HtmlCompat.fromHtml(
                                getString(R.string.info_fan_configure),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            )
                        }
                }
            }
            6 -> {
                binding.tvConfigSteps.text =
                    HtmlCompat.fromHtml(getString(R.string.info_plug_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            7 -> {
                binding.tvConfigSteps.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.info_retro_switch_configure),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    )
            }
            1 -> {
                if (myProduct.isVerano()) {
                    binding.tvConfigSteps.text =
                        HtmlCompat.fromHtml(getString(R.string.info_verano_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else if (myProduct.isIris()) {
                    // A missing or blank mode is treated as CF1 and written back, so the label and
                    // the view model agree. Example: configMode null gives label CF1, the CF1
                    // steps, and configMode becomes CF1.
                    if (productViewModel.configMode.isNullOrBlank() || productViewModel.configMode == "CF1") {
                        binding.tvConfigurationMode.text = "CF1"
                        binding.tvConfigSteps.text =
                            HtmlCompat.fromHtml(
                                getString(R.string.info_iris_configure_cf1),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            )
                        productViewModel.configMode = "CF1"
                    } else if (productViewModel.configMode == "CF2") {
                        // configMode is already CF2 here, so it is not written. Any other stored
                        // value sets neither text, but the mode row still becomes visible.
                        binding.tvConfigurationMode.text = "CF2"
                        binding.tvConfigSteps.text =
                            HtmlCompat.fromHtml(
                                getString(R.string.info_iris_configure_cf2),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            )
                    }
                    // The mode row is made visible only in the Iris branch, whatever mode is
                    // stored.
                    binding.clConfigurationMode.visibility = View.VISIBLE
                } else if (myProduct.isPebble()) {
                    binding.tvConfigSteps.text =
                        if (myProduct.isDahaGuard()) {
                            HtmlCompat.fromHtml(
                                getString(R.string.info_pebble_dg_connect_configure),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            )
                        } else {
                            HtmlCompat.fromHtml(
                                getString(R.string.info_pebble_configure),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            )
                        }
                }
            }
        }

        // Runs in the view's lifecycleScope, so it is cancelled when the view is destroyed and
        // started again with the next one.
        viewLifecycleOwner.lifecycleScope.launch(
            block = { collectConfigUiState() },
        )

        // First mode plays the instruction video, second shows the written steps
        when (myProduct.playConfigInstruction().ordinal) {
            // Branching on ordinal ties this to the declaration order of the enum returned by
            // playConfigInstruction, so reordering its constants swaps the branches. Any other
            // ordinal changes neither view, and both keep their layout visibility.
            0 -> {
                updateVideoVisibility(false)
                playConfigInstructionVideo()
            }
            1 -> {
                updateVideoVisibility(true)
                // Here the banner follows categoryId and overrides what the product id 2 branch
                // set; with ordinal 0 the earlier setting stays.
                if (myProduct.categoryId == 2) {
                    binding.clWarning.visibility = View.VISIBLE
                } else {
                    binding.clWarning.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null view, or one that matches none of the binding fields below, does nothing.
     */
    override fun onClick(view: View?) {
        if (view == binding.btConfigure) {
            if (internetService.isConnected()) {
                // Clearing warrantyRequired means it never holds back the picker check in
                // navigateToNextScreen on this path; whether the picker opens then depends on the
                // dealer fields after clearDealerInfo.
                productViewModel.warrantyRequired = false
                productViewModel.clearDealerInfo()
                navigateToNextScreen()
            } else {
                // With no connection the view model is left untouched and the user stays on this
                // screen.
                val errorMessage = getString(R.string.network_error_no_internet)
                showSnackbar("", errorMessage)
            }
        } else if (view == binding.tvConfigurationMode) {
            // The sheet's label and items are stored in the activity-scoped ProfileFormViewModel
            // before the sheet is shown.
            stepsViewModel.filterText = getString(R.string.configuration_mode_label)
            stepsViewModel.items =
                ArrayList<BottomSheetSelectionItem>().apply {
                    // The item titles are the CF1 and CF2 labels, with ids 0 and 1. The checked
                    // flag compares the label text set in onViewCreated; for example, label CF2
                    // checks only the second item, and any other text checks neither.
                    add(
                        BottomSheetSelectionItem(
                            id = 0,
                            title = getString(R.string.cf1_label),
                            checked = binding.tvConfigurationMode.text == "CF1",
                        ),
                    )
                    add(
                        BottomSheetSelectionItem(
                            id = 1,
                            title = getString(R.string.cf2_label),
                            checked = binding.tvConfigurationMode.text == "CF2",
                        ),
                    )
                }

            // A new handler bound to this instance is attached on every click, before show.
            bottomSheetFragment.onItemSelected = ConfigTypeBindingHandler(this)
            bottomSheetFragment.show(parentFragmentManager, null)
        } else if (view == binding.tvMoreDetails) {
            // Starts from the steps text shown inline. A product id with no branch, id 3 without
            // a fan, id 1 that is none of the three variants, or Iris with a mode other than
            // CF1/CF2 keeps that text.
            var configSteps: Spanned = SpannableString(binding.tvConfigSteps.text)
            when (productViewModel.product?.id) {
                2 -> {
                    configSteps =
                        if (myProduct.isWifi == true) {
                            HtmlCompat.fromHtml(getString(R.string.info_ups_configure_wifi), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        } else {
                            HtmlCompat.fromHtml(getString(R.string.info_ups_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        }
                }
                5 -> {
                    configSteps =
                        HtmlCompat.fromHtml(getString(R.string.info_stabilizer_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                4 -> {
                    configSteps =
                        HtmlCompat.fromHtml(getString(R.string.info_pump_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                3 -> {
                    if (myProduct.isFan()) {
                        configSteps =
                            if (myProduct.hasLight()) {
                                HtmlCompat.fromHtml(
                                    getString(R.string.info_insight_fan_configure),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                                )
                            } else {
                                HtmlCompat.fromHtml(
                                    getString(R.string.info_fan_configure),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                                )
                            }
                    }
                }
                6 -> {
                    configSteps =
                        HtmlCompat.fromHtml(getString(R.string.info_plug_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                7 -> {
                    configSteps =
                        HtmlCompat.fromHtml(getString(R.string.info_retro_switch_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                1 -> {
                    if (myProduct.isVerano()) {
                        configSteps =
                            HtmlCompat.fromHtml(getString(R.string.info_verano_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    } else if (myProduct.isIris()) {
                        if (productViewModel.configMode.isNullOrBlank() || productViewModel.configMode == "CF1") {
                            configSteps =
                                HtmlCompat.fromHtml(
                                    getString(R.string.info_iris_configure_cf1),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                                )
                        } else if (productViewModel.configMode == "CF2") {
                            configSteps =
                                HtmlCompat.fromHtml(
                                    getString(R.string.info_iris_configure_cf2),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                                )
                        }
                        // Besides choosing text, this branch also makes the mode row visible, as
                        // onViewCreated does.
                        binding.clConfigurationMode.visibility = View.VISIBLE
                    } else if (myProduct.isPebble()) {
                        configSteps =
                            if (myProduct.isDahaGuard()) {
                                HtmlCompat.fromHtml(
                                    getString(R.string.info_pebble_dg_connect_configure),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                                )
                            } else {
                                HtmlCompat.fromHtml(
                                    getString(R.string.info_pebble_configure),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                                )
                            }
                    }
                }
            }
            // All three fields are filled before show. visible uses the same categoryId == 2 rule
            // that sets the banner when the written steps are shown.
            activityViewModel.spannedText = configSteps
            activityViewModel.text = getString(R.string.configuration_steps)
            activityViewModel.visible = myProduct.categoryId == 2
            configInstructionBottomSheetFragment.fullScreen = true
            configInstructionBottomSheetFragment.show(parentFragmentManager, null)
        } else if (view == binding.clDownload) {
            // isNullOrEmpty covers both a missing scanned product and an empty manual link; in
            // that case a null product name is formatted into the message as the text null.
            if (productViewModel.scannedProduct?.productManual.isNullOrEmpty()) {
                showSnackbar(
                    getString(R.string.not_available),
                    getString(R.string.user_manual_not_available, productViewModel.scannedProduct?.productName),
                )
            } else {
                // The ?: "" only satisfies the non-null parameter, because this branch runs only
                // after the manual was found non-empty.
                LocaleHelperHolder.LocaleHelper.openDocumentPage(
                    activity,
                    productViewModel.scannedProduct?.productManual ?: "",
                    getString(R.string.user_manual),
                )
            }
        } else if (view == binding.tvGetHelp) {
            // The dialog is reconfigured and both handlers replaced on every click, so it always
            // shows the help text and calls back into this instance.
            vgHelpAlert.configure(
                getString(R.string.request_help),
                getString(R.string.get_technical_help_message),
                getString(R.string.yes),
                getString(R.string.no),
                R.drawable.img_exclamation,
            )
            vgHelpAlert.onPositive = SubmitInstallationSupportAction(this)
            vgHelpAlert.onNegative = DismissDialogAction(this)
            vgHelpAlert.show()
        }
    }

    /**
     * After the call, exactly one of the written steps and the video group is visible; true shows
     * the steps.
     */
    private fun updateVideoVisibility(instructionsVisible: Boolean) {
        binding.tvConfigSteps.visibility =
            if (instructionsVisible) View.VISIBLE else View.GONE
        binding.cgInstructionVideo.visibility =
            if (instructionsVisible) View.GONE else View.VISIBLE
    }

    private fun playConfigInstructionVideo() {
        val uri = ("android.resource://" + requireContext().packageName + "/" + myProduct.configInstructions)
        val mVideoView = binding.videoView
        val mPlayButton = binding.btnPlay
        val mPauseButton = binding.btnPause
        // The URI and all listeners are set before start(), so the prepared and completion
        // callbacks are in place when playback happens.
        mVideoView.setVideoURI(Uri.parse(uri))
        mVideoView.setOnPreparedListener(
            VideoPreparedListener(
                mVideoView,
                mPauseButton,
                1,
            ),
        )
        mVideoView.setOnClickListener(
            ClickDispatchListener(
                11,
                mVideoView,
                this,
            ),
        )
        mPlayButton.setOnClickListener(VideoPlayPauseClickListener(mVideoView, mPlayButton, mPauseButton, 1))
        mPauseButton.setOnClickListener(
            CoachMarkClickListener(
                mVideoView,
                mPauseButton,
                mPlayButton,
                1,
            ),
        )
        mVideoView.setOnCompletionListener(
            VideoCompletionListener(
                mPlayButton,
                mPauseButton,
                1,
            ),
        )
        mVideoView.requestFocus()
        // start() does not wait for preparation; VideoView records the request and begins playback
        // once the video is prepared.
        mVideoView.start()
    }

    private fun navigateToNextScreen() {
        // contains is case-sensitive and a null name counts as no match; for example, "Verano X"
        // matches neither branch and takes the generic path.
        if (myProduct.productName?.contains("VERANO", false) ?: false) {
            navigate(
                R.id.action_AddProductConfigurationInstructionFragment_to_AddProductVeranoConfigurationFragment,
                bundleOf("selected_product" to myProduct),
            )
        } else if (myProduct.productName?.contains("IRIS", false) ?: false) {
            // The mode is passed as the label's CharSequence, so the Iris screen receives the mode
            // last shown here.
            navigate(
                R.id.action_AddProductConfigurationInstructionFragment_to_IrisConfigurationFragment,
                bundleOf(
                    "selected_product" to myProduct,
                    "iris_config_mode" to binding.tvConfigurationMode.text,
                ),
            )
        } else {
            // A null isWifi counts as false, and categoryId 5 skips the picker even for a Wi-Fi
            // product.
            if (myProduct.isWifi == true && myProduct.categoryId != 5) {
                // The picker opens when either dealer field is null and no warranty is required.
                // Example: isWifi true, categoryId 2, dealerName null, warrantyRequired false
                // opens the picker; with both fields set it goes straight to configuration.
                if ((productViewModel.dealerName == null || productViewModel.dealerContact == null) &&
                    !productViewModel.warrantyRequired
                ) {
                    val intent = Intent(requireActivity(), SsidPickerActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    // SsidPickerActivity reads these extras, and whatever it returns lands in the
                    // callback registered in onCreate.
                    intent.putExtra("show_skip", true)
                    ssidPickActivityLauncher.launch(intent)
                } else {
                    navigate(
                        R.id.action_AddProductConfigurationInstructionFragment_to_AddProductConfigurationFragment,
                    )
                }
            } else {
                navigate(
                    R.id.action_AddProductConfigurationInstructionFragment_to_AddProductConfigurationFragment,
                )
            }
        }
    }

    private fun showSnackbar(
        title: String,
        errorMessage: String,
    ) {
        // Always uses the round alert icon; callers supply only the title and message.
        vgSnackbar.showMessage(title, errorMessage, R.drawable.ic_alert_round)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
