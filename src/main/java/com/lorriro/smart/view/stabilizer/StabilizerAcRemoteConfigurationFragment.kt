/*
 * Drives the AC remote setup screen: the user picks a manufacturer from a bottom sheet, steps
 * through that manufacturer's models with the arrows, tests each one with a power toggle, and
 * confirms the one that works. Each step is sent to the device as a VG-prefixed raw command
 * through the activity-scoped AcRemoteConfigurationViewModel. This screen reads and writes that
 * view model's selectedIndex, selectedManufacture and currentPage. onViewCreated wires the clicks,
 * starts two state collectors and requests the manufacturer list. The confirm button unlocks only
 * after the power button has been tapped twice on the current model.
 */
package com.lorriro.smart.view.stabilizer

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.stabilizer.HiltBaseFragment2
import app.settings.ui.SelectionBottomSheet
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.StabilizerAcRemoteBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import stabilizer2.StabilizerDashboardData
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.BottomSheetSelectionItem
import app.state2.ManufactureState
import app.stabilizer.CollectStatesJob
import app.stabilizer.RemoteConfigSelectedHandler
import app.stabilizer.collectStatesCoroutine
import app.viewmodel.AcRemoteConfigurationViewModel
import app.viewmodel.ProfileFormViewModel

/**
 * Hilt injects the dialogs and the bottom sheet, and both view models are scoped to the activity,
 * so the selection state outlives this fragment's view.
 */
@AndroidEntryPoint
class StabilizerAcRemoteConfigurationFragment : HiltBaseFragment2(), View.OnClickListener {
    /** The 30 s download timeout posted on mainHandler while a remote file downloads. */
    var backPressedCallback: Runnable? = null
    lateinit var binding: StabilizerAcRemoteBinding
    /**
     * Counts power taps on the current model; the arrows set it back to 0, and a count of 2 or
     * more enables btnThisModeWorks.
     */
    var powerClickCount = 0
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var vgDialog: MessageDialog
    @Inject
    lateinit var downloadStatusSnackBar: SnackbarDialog
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    /**
     * The collector jobs are kept so onViewCreated can cancel the previous pair before launching
     * new ones, which leaves one of each running when the view is recreated.
     */
    private var statesJob: Job? = null
    private var remoteJob: Job? = null
    val stabilizerViewModel: AcRemoteConfigurationViewModel by activityViewModels()
    private val manufacturerViewModel: ProfileFormViewModel by activityViewModels()

    var remoteData : StabilizerDashboardData? = null

    val remoteItems = mutableListOf<BottomSheetSelectionItem>()
    var isPending = false
    /**
     * btnThisModeWorks removes backPressedCallback from this handler, so the timeout has to be
     * posted on this same handler for that removal to cancel it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_stabilizer_ac_remote_configuration, container, false)
        binding = StabilizerAcRemoteBinding.bind(root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every click goes to onClick, which tells the views apart by identity.
        binding.etManufacturer.setOnClickListener(this)
        binding.btnAddCustomRemote.setOnClickListener(this)
        binding.tvClickHere.setOnClickListener(this)
        binding.ivLeftArrow.setOnClickListener(this)
        binding.ivRightArrow.setOnClickListener(this)
        binding.cvPower.setOnClickListener(this)
        binding.btnThisModeWorks.setOnClickListener(this)
        // The screen starts in the off state, with confirmation disabled until the power button
        // has been tested.
        resetPowerState()
        setThisModeEnabled(false)

        statesJob?.cancel()
        statesJob = lifecycleScope.launch { CollectStatesJob(this@StabilizerAcRemoteConfigurationFragment).run() }
        remoteJob?.cancel()
        remoteJob = lifecycleScope.launch { collectStatesCoroutine() }
        // The manufacturer list is fetched once per view model; a cached list reports Loaded at once.
        progressDialog.show()
        stabilizerViewModel.requestAcManufactureList()
    }

    /** No download progress for 30 s: reported as a failed manufacturer download. */
    fun onDownloadTimeout() {
        stabilizerViewModel.updateState(ManufactureState.Unavailable)
    }

    override fun onClick(v: View?) {
        when {
            v == binding.etManufacturer -> {
                manufacturerViewModel.filterText = getString(R.string.select_manufacturer)
                // This passes the full list with the search hint as its first row; items and
                // filterText are set before the sheet is shown so it opens with them.
                manufacturerViewModel.items = buildManufacturerItems(null, true)
                bottomSheetFragment.show(parentFragmentManager, null)
                bottomSheetFragment.onItemSelected = RemoteConfigSelectedHandler(this)
            }

            v == binding.btnAddCustomRemote -> {
                // remoteData is set by the first remote-state emission (collectStatesCoroutine).
                // Until then this button does nothing.
                if (remoteData != null) {
                    progressDialog.updateTitle("")
                    // VG991:cust is sent at once, while the follow-up runs in viewModelScope, so
                    // the delayed VG802:0 and the state change still happen if the fragment is
                    // destroyed within the 500 ms.
                    stabilizerViewModel.sendRawCommand("VG991:cust")
                    stabilizerViewModel.viewModelScope.launch {
                        delay(500)
                        stabilizerViewModel.sendRawCommand("VG802:0")
                        stabilizerViewModel.updateState(ManufactureState.Initial) // the custom remote's keys (CollectStatesJob)
                    }
                }
            }

            v == binding.tvClickHere -> {
            }


            v == binding.ivLeftArrow -> {
                // selectedIndex counts models from 1, so the left arrow stops at the first model;
                // when it is -1 (nothing selected) this does nothing.
                if (stabilizerViewModel.selectedIndex > 1) {
                    powerClickCount = 0
                    setThisModeEnabled(false)
                    // The command string is built when the delay ends, after the decrement below,
                    // so stepping left from model 3 sends VG601:2:30.
                    lifecycleScope.launch {
                        delay(500)
                        stabilizerViewModel.sendRawCommand("VG601:${stabilizerViewModel.selectedIndex}:30")
                    }
                    stabilizerViewModel.selectedIndex--
                    updateSelectionUi()
                    resetPowerState()
                }
            }

            v == binding.ivRightArrow -> {
                val size = stabilizerViewModel.selectedManufacture.model.size
                // Stops at the last model: with 5 models, index 5 does nothing, while index 2
                // moves to 3 and, after 500 ms, sends VG601:3:30.
                if (stabilizerViewModel.selectedIndex < size) {
                    powerClickCount = 0
                    setThisModeEnabled(false)
                    lifecycleScope.launch {
                        delay(500)
                        stabilizerViewModel.sendRawCommand("VG601:${stabilizerViewModel.selectedIndex}:30")
                    }
                    stabilizerViewModel.selectedIndex++
                    updateSelectionUi()
                    resetPowerState()
                }

            }

            v == binding.cvPower -> {
                // Block repeated taps for a second
                val cvPower: View = binding.cvPower
                cvPower.isEnabled = false
                Handler(Looper.getMainLooper()).postDelayed({ cvPower.isEnabled = true }, 1000L)
                powerClickCount++
                lifecycleScope.launch {
                    delay(500)
                    // Here the model number is index + 1, so index 2 sends VG991:cmd.3; it goes
                    // out 500 ms after the VG173 command below.
                    stabilizerViewModel.sendRawCommand("VG991:cmd.${stabilizerViewModel.selectedIndex + 1}")
                }
                val isOn = binding.cvPower.isSelected
                val nextOn = !isOn
                // currentPage records the new power state, 2 for on and 3 for off, matching
                // resetPowerState.
                stabilizerViewModel.currentPage = if (nextOn) 2 else 3
                binding.cvPower.isSelected = nextOn
                binding.ivPowerButton.isSelected = nextOn
                binding.tvOnOff.text =
                    if (nextOn) getString(R.string.on) else getString(R.string.off)

                // currentPage was just set to 2 or 3, so the else branch is never taken; on sends
                // VG173: + padTwoDigits(index) + 10, and off sends the same ending in 00.
                when (stabilizerViewModel.currentPage) {
                    2 -> StringBuilder().apply { append("VG173:"); append(AcRemoteConfigurationViewModel.padTwoDigits(stabilizerViewModel.selectedIndex)); append("10") }
                        .toString().let {
                            stabilizerViewModel.sendRawCommand(it)
                        }

                    3 -> StringBuilder().apply { append("VG173:"); append(AcRemoteConfigurationViewModel.padTwoDigits(stabilizerViewModel.selectedIndex)); append("00") }
                        .toString().let {
                            stabilizerViewModel.sendRawCommand(it)
                        }

                    else -> {}
                }
                // The count rises on every tap in either direction, so the second tap on a model
                // enables confirmation, for example on and then off.
                setThisModeEnabled(powerClickCount >= 2)
            }

            v == binding.btnThisModeWorks -> {
                // Block repeated taps for a second
                val btnThisModeWorks: View = binding.btnThisModeWorks
                btnThisModeWorks.isEnabled = false
                Handler(Looper.getMainLooper()).postDelayed({ btnThisModeWorks.isEnabled = true }, 1000L)
                lifecycleScope.launch {
                    delay(500)
                    stabilizerViewModel.sendRawCommand("VG601:${stabilizerViewModel.selectedIndex + 1}:00")
                }
                // Confirming removes the pending download timeout so it cannot later report
                // Unavailable.
                backPressedCallback?.let { mainHandler.removeCallbacks(it) }
                stabilizerViewModel.updateState(ManufactureState.Paused)
                val manufacturer = stabilizerViewModel.selectedManufacture
                // Converts the 1-based index to a list index and falls back to the first model
                // when it is out of range: index 3 of 5 gives model[2], and index -1 gives
                // model[0].
                val modelId = manufacturer.model.size.let {
                    if (stabilizerViewModel.selectedIndex in 1..it) stabilizerViewModel.selectedIndex - 1 else 0
                }
                // Builds VG991:<manufacturer id>/<model>.tx and sends it at once, before the
                // delayed VG601 above.
                StringBuilder().apply { append("VG991:"); append(manufacturer.id); append("/"); append(manufacturer.model[modelId]); append(".tx") }
                    .toString().let {
                        stabilizerViewModel.sendRawCommand(it)
                    }
                stabilizerViewModel.stopSubscribeNousData()
                stabilizerViewModel.infoCommunicationHelper.resume()
            }
        }
    }

    fun setThisModeEnabled(enabled: Boolean) {
        binding.btnThisModeWorks.isEnabled = enabled
    }

    /**
     * Returns an optional hint row followed by the manufacturers whose name contains searchText,
     * ignoring case; a null or empty searchText keeps every manufacturer, and a null
     * manufactureList gives no manufacturer rows.
     */
    fun buildManufacturerItems(searchText: String?, showHint: Boolean): ArrayList<BottomSheetSelectionItem> {
        val items = ArrayList<BottomSheetSelectionItem>()
        if (showHint) {
            // The hint row takes DEFAULT_INDEX as its id and type 1, while manufacturer rows take
            // their own id.
            items.add(BottomSheetSelectionItem(id = DEFAULT_INDEX, type = 1, title = getString(R.string.search_manufacturer_by_name)))
        }
        val filteredList = if (!searchText.isNullOrEmpty()) {
            stabilizerViewModel.manufactureList.orEmpty().filter { it.name.contains(searchText, ignoreCase = true) }
        } else {
            stabilizerViewModel.manufactureList.orEmpty()
        }
        filteredList.forEach { manufacturer ->
            val item = BottomSheetSelectionItem(id = manufacturer.id, value = manufacturer.id, title = manufacturer.name)
            // Nothing is marked as checked until a manufacturer has been selected.
            if (stabilizerViewModel.selectedIndex != -1) {
                item.checked = manufacturer.id == stabilizerViewModel.selectedManufacture.id
            }
            items.add(item)
        }
        return items
    }

    fun setControlGroupVisible(visible: Boolean) {
        binding.gpControl.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    fun setSelectedRemoteVisible(visible: Boolean) {
        binding.tvSelectedRemote.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    fun updateSelectionUi() {
        // No manufacturer has been chosen yet, so there is no model count to show.
        if (stabilizerViewModel.selectedIndex == -1) return
        
        if(stabilizerViewModel.selectedIndex != -1)
        // Shows the 1-based position against the model count, for example 2 of 5.
        binding.tvSelectionCount.text = getString(
            R.string.selection_count,
            stabilizerViewModel.selectedIndex,
            stabilizerViewModel.selectedManufacture.model.size
        )

        // Index 1 disables left, the last index disables right, and any other index enables both;
        // the branches are checked in that order.
        if (stabilizerViewModel.selectedIndex == 1) {
            binding.ivLeftArrow.isEnabled = false
            binding.ivRightArrow.isEnabled = true
        } else if (stabilizerViewModel.selectedIndex == stabilizerViewModel.selectedManufacture.model.size) {
            binding.ivLeftArrow.isEnabled = true
            binding.ivRightArrow.isEnabled = false
        } else {
            binding.ivLeftArrow.isEnabled = true
            binding.ivRightArrow.isEnabled = true
        }
    }

    private fun resetPowerState() {
        // Page 3 is the off state of the power toggle; powerClickCount is left unchanged, so
        // callers reset it themselves.
        stabilizerViewModel.currentPage = 3
        binding.cvPower.isSelected = false
        binding.ivPowerButton.isSelected = false
        binding.tvOnOff.text = getString(R.string.off)
    }

    fun showErrorSnackbar(message: String, isFragmentExit: Boolean) {
        vgSnackbar.showMessage(getString(R.string.failed), message, R.drawable.ic_alert_round)
        // Retry navigates up only when isFragmentExit is true; otherwise this callback does
        // nothing.
        vgSnackbar.onRetry = {
            if (isFragmentExit)
                findNavController().navigateUp()
        }
    }

    companion object {
        /**
         * Id of the search hint row in the manufacturer list.
         */
        private const val DEFAULT_INDEX = 0
    }

    fun updateDownloadStatus(message: String) {
        // Only updates a snackbar that is already visible; when it is not showing, the message is
        // dropped and nothing is shown.
        if (downloadStatusSnackBar.isShowing) {
            downloadStatusSnackBar.binding.tvDescription.text = message
        }
    }

}
