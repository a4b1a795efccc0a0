/*
 * Collects the details of a product being registered (serial, model, nickname, dealer, purchase
 * date, country, time zone and a photo of the bill) and builds an AddProductRequest from them. It
 * shares state with the rest of the activity through AddProductViewModel, which supplies the
 * scanned product and the chosen country and time zone and keeps the built request.
 * ProfileFormViewModel carries the title and items into the shared selection bottom sheet.
 * Attaching a bill runs in a chain: permission activity, then the source dialog, then pickBill,
 * then the image picker, and finally scanResultLauncher.
 */
package com.lorriro.smart.view.home.myproducts.addproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.settings.ui.SelectionBottomSheet
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.AddProductDetailsBinding
import app.addproduct.ui.CollectUiStateJob
import app.dialog.DatePickerHelper
import app.dialog.ImageSourceDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.base.AddProductFragment
import app.state.ScanEvent
import app.addproduct.ui.HiltAddProductDetailsFragment
import app.addproduct.ui.InverterDataFragment
import app.addproduct.ui.IntentLauncherCallback
import app.imagepicker.model.ImageSource
import imagepicker.ImagePickerBuilder
import app.addproduct.ui.ProductNameHandler
import app.addproduct.ui.ProductCategorySelectedHandler
import app.addproduct.ui.DetailsItemSelectedHandler
import app.addproduct.ui.AddProductNickNameWatcher
import app.addproduct.ui.AddProductDealerNameWatcher
import app.addproduct.ui.AddProductPurchaseDateWatcher
import app.addproduct.ui.AddProductDealerNumberWatcher
import app.addproduct.ui.AddProductCountryWatcher
import app.addproduct.ui.AddProductTimeZoneWatcher
import app.addproduct.ui.VeranoDataFragment
import android.support.v4.media.AppUtils
import app.input.NickNameInputFilter
import app.viewmodel.AddProductViewModel
import app.viewmodel.ProfileFormViewModel

@AndroidEntryPoint
class AddProductDetailsFragment
    : HiltAddProductDetailsFragment(), View.OnClickListener {

    /* ──────────────────── view‑binding & dialogs ──────────────────── */
    lateinit var binding: AddProductDetailsBinding

    // Used only by the purchase date field, with past dates allowed and future dates blocked.
    @Inject
    lateinit var vgDatePickerDialog: DatePickerHelper

    // Title, message and button are set again on each showErrorDialog call, so the same instance
    // serves every error.
    @Inject
    lateinit var vgAddProductErrorDialog: MessageDialog

    // Shown only after the permission activity returns RESULT_OK. Its camera and gallery
    // callbacks, set in onViewCreated, both go through pickBill, which dismisses it.
    @Inject
    lateinit var chooseSourceDialog: ImageSourceDialog

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    // The extra form for the current product, or null when the product has none. On Add it
    // receives the request through addProduct so it can add its own fields.
    private var productDetailsFragment: AddProductFragment? = null

    @Inject
    lateinit var appUtils: AppUtils

    // One sheet serves both the country list and the time zone list. Its callbacks are reassigned
    // before each show, so they belong to whichever field opened it last.
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet

    // Scoped to the activity, so searchText, scannedProduct and product set by earlier screens are
    // read here, and the request stored here is visible to them.
    val addProductViewModel: AddProductViewModel by activityViewModels()


    // Used only to hand the bottom sheet its title (filterText) and its list (items) just before
    // it is shown.
    private val selectionViewModel: ProfileFormViewModel by activityViewModels()

    // Registered as a field initializer because registerForActivityResult must be called before
    // the fragment is started. A cancelled pick, or one without a data Uri, leaves the attachment
    // views unchanged.
    val scanResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The picked bill: its path goes with the product's details, its preview replaces the empty attachment.
            val uri = result.data?.data?.takeIf { result.resultCode == Activity.RESULT_OK } ?: return@registerForActivityResult
            addProductViewModel.warrantyImagePath = uri.path
            Glide.with(this).load(uri).into(binding.ivUploadedBill)
            binding.clUploadedLayout.visibility = View.VISIBLE
            binding.clNoAttachment.visibility = View.GONE
        }
    // Any result other than RESULT_OK does nothing, so the source dialog never opens without the
    // permission activity's approval.
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { if (it.resultCode == Activity.RESULT_OK) chooseSourceDialog.show() }
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}


    /* ─────────────────────────── life‑cycle ────────────────────────── */


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_product_details, container, false)
            .also { binding = AddProductDetailsBinding.bind(it) }

    // Depends on binding having been set in onCreateView, which always runs first.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {

            /* click listeners */
            btAdd.setOnClickListener(this@AddProductDetailsFragment)
            clNoAttachment.setOnClickListener(this@AddProductDetailsFragment)
            clNoAttachment.setOnClickListener(this@AddProductDetailsFragment)
            ivDelete.setOnClickListener(this@AddProductDetailsFragment)
            etCountry.setOnClickListener(this@AddProductDetailsFragment)
            etTimeZone.setOnClickListener(this@AddProductDetailsFragment)
            etPurchaseDate.setOnClickListener(this@AddProductDetailsFragment)
            // Both callbacks are set again each time the view is created, so they capture the
            // current binding.
            chooseSourceDialog.onCameraSelected = {
                pickBill(ImageSource.CAMERA)
            }

            chooseSourceDialog.onGallerySelected = {
                pickBill(ImageSource.GALLERY)
            }



            // The field is filled only by the date picker opened on click, so the text cursor is
            // hidden.
            etPurchaseDate.isCursorVisible = false

            // The serial searched or scanned earlier becomes the default serial number.
            etSerial.setText(addProductViewModel.searchText)


            val scanProduct = addProductViewModel.scannedProduct

            etModel.setText(scanProduct?.productName)


            // Defaults the purchase date to today, as month/day/four-digit year with leading
            // zeros. Locale.ENGLISH keeps the digits and order independent of the device locale.
            // If addProductRequest is still null, the safe call skips the assignment.
            val currentDate = Calendar.getInstance().time
            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)

            val date = dateFormat.format(currentDate)
            etPurchaseDate.setText(date)
            addProductViewModel.addProductRequest?.purchaseDate = date


            /* nickname: own input filter plus upper case */
            etNickName.filters = etNickName.filters
                .toMutableList()
                .apply {
                    // Input filters run in array order, so NickNameInputFilter sees the raw typed
                    // text and AllCaps then upper-cases whatever it lets through.
                    add(NickNameInputFilter())
                    add(InputFilter.AllCaps())
                }
                .toTypedArray()


            /* extra details form, shown only for some products */
            val product = addProductViewModel.product
            // Id 2 gets the inverter form. Id 1 gets the Verano form only if the scanned name
            // contains "VERANO" exactly as written, so "Verano" falls to the hidden branch. A null
            // product or any other id hides the container.
            productDetailsFragment = when (product?.id) {

                2 -> {
                    fragmentContainer.visibility = View.VISIBLE
                    InverterDataFragment()
                }

                1 -> {
                    val productName = addProductViewModel.scannedProduct?.productName

                    if (productName?.contains("VERANO") == true) {
                        fragmentContainer.visibility = View.VISIBLE

                        VeranoDataFragment()

                    } else {
                        fragmentContainer.visibility = View.GONE

                        null

                    }

                }

                else -> {
                    fragmentContainer.visibility = View.GONE

                    null

                }
            }

            // The child form is added through childFragmentManager, so it lives and dies with this
            // fragment. commit() applies the change asynchronously.
            productDetailsFragment?.let {
                childFragmentManager.beginTransaction()
                    .add(fragmentContainer.id, it)
                    .commit()
            }


            /* helpers / watchers */
            viewLifecycleOwner.lifecycleScope.launch {
                // Launched in the view's lifecycle scope, so collection stops when the view is
                // destroyed.
                CollectUiStateJob(this@AddProductDetailsFragment).collectUiState()
            }

            etNickName.addTextChangedListener(AddProductNickNameWatcher(this@AddProductDetailsFragment))

            etDealerName.addTextChangedListener(AddProductDealerNameWatcher(this@AddProductDetailsFragment))

            etPurchaseDate.addTextChangedListener(AddProductPurchaseDateWatcher(this@AddProductDetailsFragment))

            etDealerNumber.addTextChangedListener(AddProductDealerNumberWatcher(this@AddProductDetailsFragment))

            // Both listeners fire on each country change in the order added: updateTimeZone first,
            // then the country watcher.
            etCountry.doAfterTextChanged { updateTimeZone() }
            etCountry.addTextChangedListener(AddProductCountryWatcher(this@AddProductDetailsFragment))

            etTimeZone.addTextChangedListener(AddProductTimeZoneWatcher(this@AddProductDetailsFragment))

            addProductViewModel.viewModelScope.launch(Dispatchers.IO) { }
        }
    }


    /* ─────────────────────────── click logic ───────────────────────── */

    override fun onClick(v: View?) {
        binding.apply {
            when (v) {

                // The extra value tells VgPermissionActivity which permission to request. The flow
                // continues in permissionLauncher.
                clNoAttachment -> {
                    val cameraPermissionIntent =
                        Intent(requireActivity(), VgPermissionActivity::class.java)
                            .apply { putExtra("PERMISSION_TYPE", 2) }
                    permissionLauncher.launch(cameraPermissionIntent)

                }

                // Clears the preview and restores the empty attachment view. It also sets
                // warrantyImage to null and publishes WarrantySubmitted so collectors of uiState
                // react to the removal.
                ivDelete -> {
                    ivUploadedBill.setImageDrawable(null)
                    ivUploadedBill.setBackgroundResource(0)
                    clUploadedLayout.visibility = View.GONE
                    clNoAttachment.visibility = View.VISIBLE
                    addProductViewModel.warrantyImage = null
                    addProductViewModel.uiState.value = ScanEvent.WarrantySubmitted
                }



                btAdd -> {

                    // Serial, product id, code and device code come from the view model, and the
                    // other fields come from the form. Only the nickname is trimmed. The country
                    // fields come from getSelectedCountry. The three time zone fields are set only
                    // when findSelectedState returns a zone, and otherwise keep their defaults
                    // from AddProductRequest.
                    val request =
                        AddProductRequest().apply {
                            serialNumber = addProductViewModel.searchText
                            productId = addProductViewModel.scannedProduct?.productId
                            productCode = addProductViewModel.scannedProduct?.productCategory?.productCode


                            productNickName = etNickName.text.toString().trim()

                            dealerName = etDealerName.text.toString()
                            dealerContact =
                                etDealerNumber.text.toString()
                            purchaseDate = etPurchaseDate.text.toString()
                            deviceCode = addProductViewModel.scannedProduct?.deviceCode


                            val countryTimeZone = addProductViewModel.getSelectedCountry()
                            val vgTimeZone =
                                addProductViewModel.findSelectedState(countryTimeZone)

                            countryId = countryTimeZone.country.countryId
                            countryName = countryTimeZone.country.countryName
                            isoCode = countryTimeZone.country.isoAlpha3

                            vgTimeZone?.let {

                                timeZone = it.timeZone
                                timeZoneId = it.timeZoneId
                                gmtOffset = it.gmtOffset

                            }


                        }

                    // The child form adds its fields before the request is stored, so the stored
                    // request already holds them.
                    productDetailsFragment?.addProduct(request)
                    addProductViewModel.addProductRequest = request


                    // Submission runs in viewModelScope, so it can finish even if this view is
                    // torn down first.
                    if (addProductViewModel.uiState.value !is ScanEvent.Reset && addProductViewModel.isEditMode()) { // the form is checked first
                        addProductViewModel.viewModelScope.launch { addProductViewModel.submitProductDetails() }
                    }

                }

                // The picked date is written as text, which also triggers
                // AddProductPurchaseDateWatcher. dayFirstFormat = false matches the month-first
                // default set in onViewCreated.
                etPurchaseDate -> vgDatePickerDialog.showPicker(
                    { etPurchaseDate.setText(it) },
                    allowPastDates = true,
                    allowFutureDates = false,
                    dayFirstFormat = false
                )

                // buildCountryItems(null, true) supplies the list. A tapped item goes to
                // ProductCategorySelectedHandler, and text chosen in the sheet goes to
                // ProductNameHandler.
                etCountry -> {
                    selectionViewModel.filterText =
                        getString(R.string.select_your_country)
                    selectionViewModel.items = addProductViewModel.buildCountryItems(null, true)


                    bottomSheetFragment.onItemSelected = {
                        ProductCategorySelectedHandler(this@AddProductDetailsFragment)(it)
                    }

                    bottomSheetFragment.onDismissed = {
                    }

                    bottomSheetFragment.onTextSelected = ProductNameHandler(this@AddProductDetailsFragment)
                    bottomSheetFragment.show(parentFragmentManager, null)


                }

                // Only onItemSelected is replaced here, so onTextSelected and onDismissed keep any
                // values set by an earlier country selection.
                etTimeZone -> {
                    selectionViewModel.filterText =
                        getString(R.string.select_your_timezone)
                    selectionViewModel.items = addProductViewModel.buildStateItems()



                    bottomSheetFragment.onItemSelected = {
                        DetailsItemSelectedHandler(this@AddProductDetailsFragment)(it)
                    }

                    bottomSheetFragment.show(parentFragmentManager, null)
                }


            }
        }
    }

    /** Opens the image picker on [source]; the picked bill comes back to scanResultLauncher. */
    private fun pickBill(source: ImageSource) {
        // The picker accepts only PNG and JPEG images, and its result reaches this fragment
        // through IntentLauncherCallback.
        ImagePickerBuilder(this).apply {
            mimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg")
            this.source = source
            onResult(IntentLauncherCallback(this@AddProductDetailsFragment))
        }
        chooseSourceDialog.dismiss()
    }

    // Setting this text fires etCountry's listeners, so updateTimeZone and the country watcher run
    // as well.
    fun showCountry() {
        val countryTimeZone = addProductViewModel.getSelectedCountry()
        val country = countryTimeZone.country

        binding.etCountry.setText(country.countryName)

    }

    // Exactly one zone is chosen automatically and the field is locked. For example, a country
    // with one zone sets selectedStateId to that zone's id and shows its name. Zero or several
    // zones reset the id to -1, show the prompt and leave the field enabled.
    fun updateTimeZone() {
        val countryTimeZone = addProductViewModel.getSelectedCountry()
        val timeZones = countryTimeZone.vgTimeZones

        binding.etTimeZone.isEnabled = timeZones.size != 1

        if (timeZones.size == 1) {
            addProductViewModel.selectedStateId = timeZones.first().timeZoneId
            binding.etTimeZone.setText(timeZones.first().timeZone)
        } else {
            addProductViewModel.selectedStateId = -1
            binding.etTimeZone.setText(getString(R.string.select_your_timezone))
        }

    }

    // A null or blank message falls back to product_add_failed. For example, "   " shows the
    // generic failure text.
    fun showErrorDialog(message: String?) {
        val safeMessage = message
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.product_add_failed)

        vgAddProductErrorDialog.configure(
            title = getString(R.string.failed),
            message = safeMessage,
            positiveText = getString(R.string.ok),
            drawableRes = R.drawable.img_alert
        )

        // The only action is closing the dialog, and the form stays as it was.
        vgAddProductErrorDialog.onPositive = {
            vgAddProductErrorDialog.dismiss()
        }

        vgAddProductErrorDialog.apply {
            show()

        }

    }

    // Unlike showErrorDialog, the message is passed on unchanged, even when null, under the same
    // failed title.
    fun showSnackbar(message: String?) {
        val safeMessage = message

        vgSnackbar.showMessage(
            title = getString(R.string.failed),
            message = safeMessage,
            iconRes = R.drawable.ic_alert_round
        )


    }
}
