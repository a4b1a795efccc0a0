/*
 * Shows the configuration instructions for the product passed in the fragment arguments and starts
 * its configuration. onCreate reads the product and flags and registers the SSID picker launcher,
 * and onViewCreated then chooses the instruction text or the video for that product. The click
 * handler covers download, configure, mode choice, help and details. navigateToNextStep is reached
 * from the configure button and again after the SSID picker returns: from settings it moves within
 * the navigation graph, otherwise it starts ConfigurationActivity for a result and closes the host
 * activity when that result is RESULT_OK.
 */
package com.lorriro.smart.view.configuration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.settings.ui.SelectionBottomSheet
import com.lorriro.smart.view.wifi.SsidPickerActivity
import com.lorriro.smartv2.R
import app.product.ui.ConfigurationInstructionFragmentBase
import app.product.ui.DismissInstructionDialogAction
import app.product.ui.CfVersionLabelUpdater
import app.product.ui.SubmitInstallationRequestAction
import app.data.MyProduct
import app.databinding.IrisConfigurationBinding
import app.dialog.ConfigInstructionBottomSheet
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.BottomSheetSelectionItem
import app.base.navigate
import app.util.isFan
import app.util.hasLight
import app.util.isIris
import app.util.isPebble
import app.util.isDahaGuard
import app.util.isVerano
import app.util.playConfigInstruction
import app.util.configInstructions
import app.service.LocaleHelper
import app.service.NetworkChecker
import app.viewmodel.AddProductViewModel
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.TextStateViewModel

class ConfigurationInstructionFragment :
    ConfigurationInstructionFragmentBase(),
    View.OnClickListener {

    companion object {
        const val SSID_PICK_REQUEST = 0
    }

    /**
     * Taken from the "reconfigure" argument in onCreate and passed on to every next step; when
     * false, the help group is shown and a finished first configuration can open CRM submission.
     */
    private var reconfigure = true
    /**
     * Chooses the route in navigateToNextStep: true stays within the navigation graph, false
     * starts ConfigurationActivity.
     */
    private var isFromSettings = false
    /**
     * Assigned in onCreateView, so the click handler and navigateToNextStep rely on the view
     * existing when they read it.
     */
    lateinit var binding: IrisConfigurationBinding
    /**
     * Set in onCreate from the arguments and replaced by the product returned from a successful
     * configuration.
     */
    lateinit var myProduct: MyProduct

    var pendingJob: Job? = null

    /**
     * Like the other lateinit dialogs and the network checker below, this must be assigned before
     * the click that uses it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetFragment: SelectionBottomSheet
    lateinit var configInstructionBottomSheetFragment: ConfigInstructionBottomSheet

    private lateinit var ssidPickActivityLauncher: ActivityResultLauncher<Intent>

    lateinit var vgHelpAlert: MessageDialog
    lateinit var vgAlert: MessageDialog
    lateinit var vgAlertSecondary: MessageDialog
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var internetService: NetworkChecker

    /**
     * Activity-scoped, so the dealerName, dealerContact and warrantyRequired values written here
     * are shared with other fragments of the same activity.
     */
    val wifiViewModel by activityViewModels<AddProductViewModel>()

    /**
     * Fragment-scoped, so its configMode is kept for this fragment only and starts unset for a new
     * instance.
     */
    val productViewModel by viewModels<AddProductViewModel>()

    private val configViewModel by activityViewModels<TextStateViewModel>()

    private val configModeViewModel by activityViewModels<ProfileFormViewModel>()

    /**
     * Registered as a property initializer because the Activity Result API only allows
     * registration before the fragment reaches STARTED.
     */
    private val configurationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        pendingJob?.let {
            it.cancel()
        }
        if (result.resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The result must carry "onboarded_product"; a missing extra makes the cast to the
                // non-null MyProduct throw.
                myProduct = result.data?.getSerializableExtra("onboarded_product", MyProduct::class.java) as MyProduct
            } else {
                myProduct = result.data?.getSerializableExtra("onboarded_product") as MyProduct
            }
            // The product is configured and the configuration screens close, as home pops them: an unmigrated product's
            // first configuration goes on to its CRM submission (as on home), any other has its dashboard open already.
            if (!reconfigure && myProduct.crmMigrateStatus == false) startActivity(Intent(requireActivity(), CrmSubmissionActivity::class.java).putExtra("user_assets_id", myProduct.userAssetsId))
            // Runs for every RESULT_OK, after the optional CRM start, so the instruction screen
            // never stays open after a successful configuration.
            requireActivity().finish()
        }
    }
    /**
     * Reads the typed overload on API 33 and later and the deprecated untyped one below; either
     * way a null bundle or a missing "selected_product" throws, so every caller must pass the
     * product.
     */
    private fun getMyProduct(args: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            myProduct = args?.getSerializable("selected_product", MyProduct::class.java) ?: throw Exception("Not passed MyProduct to ConfigurationFragment")
        } else {
            myProduct = args?.getSerializable("selected_product") as MyProduct? ?: throw Exception("Not passed MyProduct to ConfigurationFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getMyProduct(arguments)
        arguments?.let {
            // An absent key gives false, e.g. arguments holding only "selected_product" leave both
            // reconfigure and isFromSettings false and overwrite the true default of reconfigure.
            reconfigure = if (it.containsKey("reconfigure")) it.getBoolean("reconfigure", false) else false
            isFromSettings = if (it.containsKey("is_from_settings")) it.getBoolean("is_from_settings", false)  else false
        }

        // When the picker returns RESULT_OK, the chosen network and password go into the shared
        // view model and the next step is retried, so navigateToNextStep now sees them set.
        ssidPickActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    wifiViewModel.dealerName = result.data?.getStringExtra("ssid")
                    wifiViewModel.dealerContact = result.data?.getStringExtra("ssid_password")
                    navigateToNextStep()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IrisConfigurationBinding.bind(inflater.inflate(R.layout.fragment_configure_instruction, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            clDownload.setOnClickListener(this@ConfigurationInstructionFragment)
            btConfigure.setOnClickListener(this@ConfigurationInstructionFragment)
            tvConfigurationMode.setOnClickListener(this@ConfigurationInstructionFragment)
            tvGetHelp.setOnClickListener(this@ConfigurationInstructionFragment)
            tvMoreDetails.setOnClickListener(this@ConfigurationInstructionFragment)
        }

        // Categories not listed, and category 3 products that are not fans, keep whatever text the
        // layout already holds.
        when (myProduct.categoryId) {
            3 -> if (myProduct.isFan()) {
                binding.tvConfigSteps.text = HtmlCompat.fromHtml(
                    if (myProduct.hasLight()) {
                        getString(R.string.info_insight_fan_configure)
                    } else {
                        getString(R.string.info_fan_configure)
                    },
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                )
            }

            2 ->
                binding.tvConfigSteps.text = HtmlCompat.fromHtml(
                    if (myProduct.isWifi == true) {
                        getString(R.string.info_ups_configure_wifi)
                    } else {
                        getString(R.string.info_ups_configure)
                    },
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                )

            4 ->
                binding.tvConfigSteps.text = HtmlCompat.fromHtml(getString(R.string.info_pump_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

            5 ->
                binding.tvConfigSteps.text = HtmlCompat.fromHtml(getString(R.string.info_stabilizer_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

            6 ->
                binding.tvConfigSteps.text = HtmlCompat.fromHtml(getString(R.string.info_plug_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

            7 ->
                binding.tvConfigSteps.text = HtmlCompat.fromHtml(getString(R.string.info_retro_switch_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

            1 ->
                if (myProduct.isVerano()) {
                    binding.tvConfigSteps.text = HtmlCompat.fromHtml(if (myProduct.isConfigured == false) {
                        getString(R.string.info_verano_configure)
                    } else {
                        getString(R.string.info_verano_configure_instruction_after_first_configure)
                    }, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else if (myProduct.isIris()) {
                    // An unset or blank mode counts as CF1 and is written back, so later clicks on
                    // details see "CF1"; any value other than CF1 or CF2 leaves the label and the
                    // text untouched.
                    if (productViewModel.configMode?.isNotBlank() != true || productViewModel.configMode == "CF1") {
                        binding.tvConfigurationMode.text = "CF1"
                        binding.tvConfigSteps.text = HtmlCompat.fromHtml(getString(R.string.info_iris_configure_cf1), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        productViewModel.configMode = "CF1"
                    } else if (productViewModel.configMode == "CF2") {
                        binding.tvConfigurationMode.text = "CF2"
                        binding.tvConfigSteps.text = HtmlCompat.fromHtml(getString(R.string.info_iris_configure_cf2), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                    // The mode chooser is shown only for this branch, so only these products can
                    // open the CF selection sheet.
                    binding.clConfigurationMode.visibility = View.VISIBLE
                } else if (myProduct.isPebble()) {
                    binding.tvConfigSteps.text = HtmlCompat.fromHtml(if (myProduct.isDahaGuard()) {
                        getString(R.string.info_pebble_dg_connect_configure)
                    } else {
                        getString(R.string.info_pebble_configure)
                    }, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
        }

        // Keeps a handle on the running job so it can be cancelled in onDestroy
        lifecycleScope.launch {
            pendingJob = coroutineContext[Job]
        }

        // The help entry is offered only on a first configuration.
        if (!reconfigure) {
            binding.helpGroup.visibility = View.VISIBLE
        }

        // Ordinal 0 shows the instruction video, ordinal 1 the written steps
        when (myProduct.playConfigInstruction().ordinal) {
            0 -> {
                setConfigStepsVisible(false)

                val videoUrl = "android.resource://${requireContext().packageName}/${myProduct.configInstructions}"
                val videoView = binding.videoView
                val tvPlay = binding.btnPlay
                val tvPause = binding.btnPause
                videoView.setVideoURI(Uri.parse(videoUrl))

                // Playback starts automatically below, so the pause button is shown once the video
                // is prepared.
                videoView.setOnPreparedListener { tvPause.visibility = View.VISIBLE }

                videoView.setOnClickListener {
                    if (!videoView.isPlaying) {
                        videoView.start()
                        tvPause.visibility = View.VISIBLE
                    } else {
                        videoView.pause()
                    }
                }

                // Play and pause swap visibility so only one of the two buttons shows at a time.
                tvPlay.setOnClickListener {
                    videoView.start()
                    tvPlay.visibility = View.GONE
                    tvPause.visibility = View.VISIBLE
                }

                tvPause.setOnClickListener {
                    videoView.pause()
                    tvPause.visibility = View.GONE
                    tvPlay.visibility = View.VISIBLE
                }

                videoView.setOnCompletionListener { tvPlay.visibility = View.VISIBLE }

                videoView.requestFocus()
                videoView.start()
            }

            1 -> {
                setConfigStepsVisible(true)
                // The warning block appears only for category 2, the same category that sets the
                // visible flag in the details sheet.
                binding.clWarning.visibility = if (myProduct.categoryId == 2) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the job kept in pendingJob when the fragment is destroyed.
        pendingJob?.cancel()
    }

    override fun onClick(view: View) {
        when (view) {
            binding.btConfigure -> {
                // Without a connection the next step is never reached; a snackbar with an empty
                // title reports the error instead.
                if (internetService.isConnected()) {
                    // Clearing warrantyRequired means a Wi-Fi product outside category 5 goes
                    // through the SSID check in navigateToNextStep.
                    wifiViewModel.warrantyRequired = false
                    wifiViewModel.clearDealerInfo()
                    navigateToNextStep()
                } else {
                    val message = getString(R.string.network_error_no_internet)
                    showSnackbar("", message)
                }
            }

            binding.clDownload -> {
                val pdfLink = myProduct.productManual
                // Both null and an empty string count as no manual and lead to the not available
                // snackbar.
                if (!pdfLink.isNullOrEmpty()) {
                    val displayName = myProduct.productManual ?: ""
                    val message = getString(R.string.user_manual)
                    // The manual value itself is handed on as the first text argument, with the
                    // user manual string as the second.
                    LocaleHelper.openDocumentPage(activity, displayName, message)
                } else {
                    val title = getString(R.string.not_available)
                    val message = getString(R.string.user_manual_not_available, myProduct.productName)
                    showSnackbar(title, message)
                }
            }

            binding.tvConfigurationMode -> {
                configModeViewModel.filterText = getString(R.string.configuration_mode_label)
                // The checked item follows the current label, e.g. a label of "CF2" checks the
                // item with id 1 and leaves id 0 unchecked.
                val items =
                    arrayListOf(
                        BottomSheetSelectionItem(id = 0, title = getString(R.string.cf1_label), checked = binding.tvConfigurationMode.text == "CF1"),
                        BottomSheetSelectionItem(id = 1, title = getString(R.string.cf2_label), checked = binding.tvConfigurationMode.text == "CF2"),
                    )
                configModeViewModel.items = items
                // The sheet's selection callback is given a handler built from this fragment, set
                // again on each click before showing.
                bottomSheetFragment.onItemSelected = CfVersionLabelUpdater(this)
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.tvGetHelp -> {
                vgHelpAlert.configure(
                    getString(R.string.request_help),
                    getString(R.string.get_technical_help_message),
                    getString(R.string.proceed),
                    getString(R.string.cancel),
                    R.drawable.img_alert,
                )
                vgHelpAlert.onPositive = SubmitInstallationRequestAction(this)
                vgHelpAlert.onNegative = DismissInstructionDialogAction(this)
                vgHelpAlert.show()
            }

            binding.tvMoreDetails -> {
                // Builds the same text that onViewCreated chose for the product, so the sheet
                // matches the steps on screen.
                val configSteps = when (myProduct.categoryId) {
                    7 ->
                        HtmlCompat.fromHtml(getString(R.string.info_retro_switch_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

                    4 ->
                        HtmlCompat.fromHtml(getString(R.string.info_pump_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

                    6 ->
                        HtmlCompat.fromHtml(getString(R.string.info_plug_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

                    5 ->
                        HtmlCompat.fromHtml(getString(R.string.info_stabilizer_configure), HtmlCompat.FROM_HTML_MODE_LEGACY)

                    2 ->
                        HtmlCompat.fromHtml(
                            if (myProduct.isWifi == true) {
                                getString(R.string.info_ups_configure_wifi)
                            } else {
                                getString(R.string.info_ups_configure)
                            },
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                        )

                    3 -> if (myProduct.isFan()) {
                        HtmlCompat.fromHtml(
                            if (myProduct.hasLight()) {
                                getString(R.string.info_insight_fan_configure)
                            } else {
                                getString(R.string.info_fan_configure)
                            },
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                        )
                    } else {
                        null
                    }

                    1 ->
                        if (myProduct.isVerano()) {
                            HtmlCompat.fromHtml(if (myProduct.isConfigured == false) {
                                getString(R.string.info_verano_configure)
                            } else {
                                getString(R.string.info_verano_configure_instruction_after_first_configure)
                            }, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        } else if (myProduct.isIris()) {
                            when {
                                productViewModel.configMode.isNullOrBlank() || productViewModel.configMode == "CF1" ->
                                    HtmlCompat.fromHtml(getString(R.string.info_iris_configure_cf1), HtmlCompat.FROM_HTML_MODE_LEGACY)

                                productViewModel.configMode == "CF2" ->
                                    HtmlCompat.fromHtml(getString(R.string.info_iris_configure_cf2), HtmlCompat.FROM_HTML_MODE_LEGACY)

                                else -> null
                            }
                        } else if (myProduct.isPebble()) {
                            HtmlCompat.fromHtml(if (myProduct.isDahaGuard()) {
                                getString(R.string.info_pebble_dg_connect_configure)
                            } else {
                                getString(R.string.info_pebble_configure)
                            }, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        } else {
                            null
                        }

                    else -> null
                }

                // A product with no matching text leaves configSteps null and reaches the throw,
                // so the sheet only opens for products that have instruction text.
                configViewModel.spannedText = configSteps ?: throw UninitializedPropertyAccessException("lateinit property configSteps has not been initialized")

                configViewModel.text = getString(R.string.configuration_steps)
                // Only category 2 products get the extra visible part of the sheet.
                configViewModel.visible = myProduct.categoryId == 2

                // The sheet is set to full screen before each show.
                configInstructionBottomSheetFragment.fullScreen = true
                configInstructionBottomSheetFragment.show(parentFragmentManager, null)
            }
        }
    }

    /**
     * show_skip is passed as true to the picker; its result is handled by the launcher registered
     * in onCreate.
     */
    fun launchSsidPicker() {
        val intent = Intent(requireActivity(), SsidPickerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra("show_skip", true)
        ssidPickActivityLauncher.launch(intent)
    }

    /**
     * Called from the configure button and again from the SSID picker result, so both routes below
     * must cope with a network already chosen or still missing.
     */
    fun navigateToNextStep() {
        var shouldLaunch = true
        if (isFromSettings) {
            if (myProduct.isIris()) {
                // The text of the mode label, e.g. "CF1", is passed on so the next screen uses the
                // mode chosen here.
                navigate(this, R.id.action_configurationInstructionFragment_to_IrisConfigurationFragment, bundleOf(
                    "selected_product" to myProduct,
                    "reconfigure" to reconfigure,
                    "is_from_settings" to true,
                    "iris_config_mode" to binding.tvConfigurationMode.text,
                ))
            } else if (myProduct.isVerano()) {
                navigate(this, R.id.action_ConfigurationInstructionFragment_to_AddProductVeranoConfigurationFragment, bundleOf(
                    "selected_product" to myProduct,
                    "reconfigure" to reconfigure,
                    "is_from_settings" to true,
                ))
            } else {
                var nextNavNeeded = true
                // For example, a Wi-Fi product in category 6 with no network stored and
                // warrantyRequired false opens the picker and skips navigation; category 5, or
                // warrantyRequired true, goes straight to the next screen.
                if (myProduct.isWifi == true && myProduct.categoryId != 5 && (wifiViewModel.dealerName == null || wifiViewModel.dealerContact == null) && !wifiViewModel.warrantyRequired) {
                    launchSsidPicker()
                    nextNavNeeded = false
                }
                if (nextNavNeeded) {
                    // Unlike the two branches above, this bundle carries no "is_from_settings"
                    // key.
                    navigate(this, R.id.action_ConfigurationInstructionFragment_to_ConfigurationFragment, bundleOf("selected_product" to myProduct, "reconfigure" to reconfigure))
                }
            }
        } else {
            val intent = Intent(activity, ConfigurationActivity::class.java)
            when {
                // The branches are exclusive, so a product whose name contains "IRIS"
                // (case-sensitive) gets the mode extra and never the SSID check, even when it is a
                // Wi-Fi product.
                myProduct.productName?.contains("IRIS") == true -> intent.putExtra("iris_config_mode", binding.tvConfigurationMode.text)
                // shouldLaunch turns false only when the picker is opened instead; the picker's
                // result then calls this method again.
                myProduct.isWifi == true -> shouldLaunch =
                    if (myProduct.categoryId == 5 || wifiViewModel.warrantyRequired) {
                        true
                    } else if (wifiViewModel.dealerName == null || wifiViewModel.dealerContact == null) {
                        launchSsidPicker()
                        false
                    } else {
                        true
                    }
            }
            if (shouldLaunch) {
                intent.putExtra("user_assets_id", myProduct.userAssetsId)
                intent.putExtra("reconfigure", reconfigure)

                // The network extras are added only when both values are set, so a product that
                // skipped the picker launches without them.
                if (wifiViewModel.dealerName != null && wifiViewModel.dealerContact != null) {
                    intent.putExtra("ssid", wifiViewModel.dealerName)
                    intent.putExtra("ssid_password", wifiViewModel.dealerContact)
                }

                // The result of this launch is handled by configurationLauncher, which closes the
                // host activity on RESULT_OK.
                configurationLauncher.launch(intent)
            }
        }
    }

    /**
     * Every snackbar in this fragment uses the same round alert icon.
     */
    fun showSnackbar(title: String, message: String) {
        vgSnackbar.showMessage(title, message, R.drawable.ic_alert_round)
    }

    /**
     * The steps text and the video group are kept mutually exclusive: showing one always hides the
     * other.
     */
    fun setConfigStepsVisible(visible: Boolean) {
        binding.tvConfigSteps.visibility = if (visible) View.VISIBLE else View.GONE
        binding.cgInstructionVideo.visibility = if (!visible) View.VISIBLE else View.GONE
    }
}
