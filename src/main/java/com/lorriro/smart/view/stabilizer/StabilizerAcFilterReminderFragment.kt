/*
 * Shows the AC filter-clean reminder screen for the product passed in the fragment arguments and
 * lets the user pick a reminder period or confirm that the filter was cleaned. onCreate hands the
 * product to filterViewModel, onCreateView checks the layout and builds the binding, and
 * onViewCreated builds the period options, registers this fragment as click listener and starts
 * three state collectors in lifecycleScope. A click on the reminder field opens the injected
 * bottom sheet, whose selection goes to AcFilterReminderEventHandler. A click on the button opens
 * a non-cancelable dialog whose answers go to FilterResetLauncher or FilterDismissAction.
 * convertToCode turns a period label into a four-digit code.
 */
package com.lorriro.smart.view.stabilizer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.data.MyProduct
import app.databinding.FilterReminderBinding
import app.dashboard2.AcFilterCleanViewModel
import app.dialog.MessageDialog
import app.model.BottomSheetSelectionItem
import app.settings.ui.SelectionBottomSheet
import app.stabilizer.AcFilterReminderEventHandler
import app.stabilizer.FilterDismissAction
import app.stabilizer.FilterReminderStatesCollector
import app.stabilizer.FilterResetLauncher
import app.stabilizer.HiltFragmentBase
import app.stabilizer.ReminderStateCollector
import app.stabilizer.ReminderStateCollector2
import app.viewmodel.ProfileFormViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.custom.CircularProgressBar
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import stabilizer2.StabilizerDashboardData

class StabilizerAcFilterReminderFragment : HiltFragmentBase(), View.OnClickListener {

    lateinit var binding: FilterReminderBinding
    /**
     * Stays null until onViewCreated fills it; onClick dereferences it with !!, which is safe only
     * because the click listeners are registered after it is set.
     */
    var reminderOptions: ArrayList<BottomSheetSelectionItem>? = null
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    private var reminderSyncJob: Job? = null
    var selectedPeriod: String? = null
    private var productSyncJob: Job? = null
    private var filterSyncJob: Job? = null
    @Inject
    lateinit var vgDialog: MessageDialog
    var filterData: StabilizerDashboardData? = null
    var selectedText: String? = null
    val filterViewModel: AcFilterCleanViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so other fragments of the same activity get this same
     * instance and see the filterText and items written in onClick.
     */
    private val reminderViewModel: ProfileFormViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getSerializable overload; older versions cast the untyped
        // result. In both branches, null arguments or a missing "selected_product" entry throws,
        // so the fragment cannot be created without a product.
        val product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
                ?: throw Exception("Not passed MyProduct to ProductSettingsFragment")
        } else {
            arguments?.getSerializable("selected_product") as MyProduct?
                ?: throw Exception("Not passed MyProduct to ProductSettingsFragment")
        }
        filterViewModel.setDeviceInfo(product)

        if (arguments?.containsKey("is_from_settings") == true) {
            val isFromSettings = arguments?.getBoolean("is_from_settings", false) ?: false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_stabilizer_ac_filter_reminder, container, false)

        // A required child view is absent from the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws with the resource name if the view is missing. Three of the nine
        // views (nNvFilter, topBorder, tvFilterCleanNote) are only checked for presence and are
        // not passed to the binding.
        val btnYes: Button = ViewBindings.findChildViewById(view, R.id.btn_yes) ?: missingView(R.id.btn_yes)
        val etRemindMe: TextInputEditText = ViewBindings.findChildViewById(view, R.id.et_remind_me)
            ?: missingView(R.id.et_remind_me)
        val nNvFilter: NestedScrollView = ViewBindings.findChildViewById(view, R.id.nv_filter)
            ?: missingView(R.id.nv_filter)
        val pbAcFilterClean: CircularProgressBar = ViewBindings.findChildViewById(view, R.id.pb_ac_filter_clean)
            ?: missingView(R.id.pb_ac_filter_clean)
        val tilRemindMe: TextInputLayout = ViewBindings.findChildViewById(view, R.id.til_remind_me)
            ?: missingView(R.id.til_remind_me)
        val topBorder: View = ViewBindings.findChildViewById(view, R.id.top_border)
            ?: missingView(R.id.top_border)
        val tvFilterCleanNote: AppCompatTextView = ViewBindings.findChildViewById(view, R.id.tv_filter_clean_note)
            ?: missingView(R.id.tv_filter_clean_note)
        val tvIHaveCleanedFilterLabel: AppCompatTextView =
            ViewBindings.findChildViewById(view, R.id.tv_i_have_cleaned_the_filter_label)
                ?: missingView(R.id.tv_i_have_cleaned_the_filter_label)
        val tvLastResetDate: AppCompatTextView = ViewBindings.findChildViewById(view, R.id.tv_last_reset_date)
            ?: missingView(R.id.tv_last_reset_date)

        // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
        binding = FilterReminderBinding(
            view as ConstraintLayout,
            btnYes,
            etRemindMe,
            pbAcFilterClean,
            tilRemindMe,
            tvIHaveCleanedFilterLabel,
            tvLastResetDate
        )

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Closes the base class's progress dialog so it is not left showing while the fragment is
        // paused.
        progressDialog.dismiss()
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Initialize your dropdown options
        val res = filterViewModel.resources
        // These six labels are the values convertToCode later receives, so any new label must also
        // produce a meaningful code there.
        reminderOptions = arrayListOf(
            BottomSheetSelectionItem(title = res.getString(R.string.fifteen_days)),
            BottomSheetSelectionItem(title = res.getString(R.string.one_months)),
            BottomSheetSelectionItem(title = res.getString(R.string.two_months)),
            BottomSheetSelectionItem(title = res.getString(R.string.three_months)),
            BottomSheetSelectionItem(title = res.getString(R.string.six_months)),
            BottomSheetSelectionItem(title = res.getString(R.string.one_Year))
        )

        // Resets the progress bar to zero before the collectors push real state.
        binding.pbAcFilterClean.setProgress(DEFAULT_VALUE)
        binding.etRemindMe.setOnClickListener(this)
        binding.btnYes.setOnClickListener(this)


        // Cancelling any earlier job before launching a new one keeps collectors from running
        // twice when the view is recreated. lifecycleScope follows the fragment, not its view, so
        // a job otherwise lives until the fragment is destroyed.
        filterSyncJob?.cancel()
        filterSyncJob = lifecycleScope.launch { FilterReminderStatesCollector(this@StabilizerAcFilterReminderFragment).collectStates() }

        reminderSyncJob?.cancel()
        reminderSyncJob = lifecycleScope.launch { ReminderStateCollector(this@StabilizerAcFilterReminderFragment).collect() }

        productSyncJob?.cancel()
        productSyncJob = lifecycleScope.launch { ReminderStateCollector2(this@StabilizerAcFilterReminderFragment).collectStates() }
    }


    override fun onClick(v: View?) {
        // Matches by view identity against the bound views, so clicks from any other view are
        // ignored.
        when (v) {
            binding.etRemindMe -> {
                reminderViewModel.filterText = getString(R.string.remind_me_in_every)
                reminderViewModel.items = reminderOptions!!

                // A new handler bound to this fragment is created for every selection.
                bottomSheetFragment.onItemSelected = { AcFilterReminderEventHandler(this)(it) }
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.btnYes -> {
                val title = getString(R.string.ac_filter_clean)
                val msg = getString(R.string.cleaned_ac_filter)
                val pBtn = getString(R.string.yes)
                val nBtn = getString(R.string.no)

                vgDialog.configure(
                    title = title,
                    message = msg,
                    positiveText = pBtn,
                    negativeText = nBtn,
                    drawableRes = R.drawable.img_exclamation
                )

                // Back and outside touches cannot dismiss the dialog, so it closes only through
                // the positive or negative action.
                vgDialog.setCancelable(false)

                vgDialog.onPositive = FilterResetLauncher(this)

                vgDialog.onNegative = FilterDismissAction(this)

                vgDialog.show()
            }
        }
    }

    // Maps a reminder period label to its four-digit reminder code
    fun convertToCode(s: String): String {
        // The labels are compared with getString, so the match follows the current locale, and the
        // fragment must be attached to a context or getString throws.
        return when {
            s == getString(R.string.fifteen_days) -> "1015"
            s == getString(R.string.one_Year) -> "0012"
            else -> {
                // Keeps only the digits, so a label such as "3 Months" becomes "3" and a label
                // with no digits becomes "".
                var num = s.filter { it.isDigit() }
                // Returns null for an empty digit string or one too large for an Int; both cases
                // fall back to 0.
                val s2 = num.toIntOrNull()
                // Pads to four digits, so 3 becomes "0003" and a label with no digits becomes
                // "0000". Values with more than four digits are not truncated.
                String.format("%04d", s2 ?: 0)
            }
        }
    }

    companion object {
        /**
         * Starting progress given to the filter-clean progress bar.
         */
        const val DEFAULT_VALUE = 0
    }
}
