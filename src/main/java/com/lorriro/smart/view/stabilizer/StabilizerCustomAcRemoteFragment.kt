/*
 * Builds a grid of air conditioner remote keys that the user teaches one by one: thirteen
 * temperature keys, an OFF key and a RESET key. Taps and long presses on keys go to separate
 * handler objects, and each handler is given this fragment. Three coroutines on the fragment's
 * lifecycle scope run the state and event collectors while the fragment exists. The back button
 * only sends the end command and starts the stop sequence once the OFF key and the 24 degree key
 * are marked selected. The instructions button fills an activity-wide view model with title and
 * description pairs and then opens the info bottom sheet.
 */
package com.lorriro.smart.view.stabilizer

import app.model.Info

import app.ui.adapter.RemoteButtonAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.FragmentStabilizerCustomAcRemoteBinding
import app.dialog.MessageDialog
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import stabilizer2.RemoteButton
import app.dashboard.sheets.InfoBottomSheetFragment
import app.stabilizer.CustomAcRemoteEventCollector
import app.stabilizer.CustomAcRemoteKeyHandler
import app.stabilizer.CustomAcRemoteLearnHandler
import app.stabilizer.CustomAcRemoteStateCollector
import app.stabilizer.CustomAcRemoteStatesJob
import app.stabilizer.DismissDialogAction
import app.stabilizer.HiltFragment
import app.stabilizer.StabilizerResetRemoteFragment
import app.stabilizer.TimerDialog
import app.viewmodel.AcRemoteConfigurationViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.SendStopCommandCoroutine

/**
 * The fragment is its own click listener, so onClick tells the two buttons apart by comparing the
 * view instance with the binding's fields.
 */
class StabilizerCustomAcRemoteFragment : HiltFragment(),
    View.OnClickListener {

    private lateinit var binding: FragmentStabilizerCustomAcRemoteBinding

    @Inject
    lateinit var remoteAdapter: RemoteButtonAdapter

    @Inject
    lateinit var gridLayoutManager: GridLayoutManager

    /**
     * These view models are scoped to the activity, so values written here stay after this
     * fragment is gone and are shared with other fragments of the same activity.
     */
    val remoteViewModelHolder:ProfileFormViewModel by activityViewModels()

    val acRemoteViewModel:AcRemoteConfigurationViewModel by activityViewModels()

    private val customRemoteViewModelHolder:ProductListViewModel by activityViewModels()

    @Inject
    lateinit var bottomSheetFragment: StabilizerResetRemoteFragment

    /**
     * Each job is started on the fragment's lifecycleScope, not the view's, so it lives until the
     * fragment is destroyed and can outlast a destroyed view.
     */
    private var modeJob: Job? = null

    private var fanJob: Job? = null

    private var temperatureJob: Job? = null

    private companion object {
        const val DEFAULT_MODE = 0
    }

    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    @Inject
    lateinit var dialog: TimerDialog

    @Inject
    lateinit var vgDialog: MessageDialog


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStabilizerCustomAcRemoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fields keep the injected adapter and layout manager after the view is gone, so they
        // are detached here and do not keep a reference to the old RecyclerView.
        binding.recyclerView.layoutManager = null
        binding.recyclerView.adapter = null

        // Dismisses the timer dialog only if it is showing, so it is not left open after the view
        // that opened it has been destroyed.
        if (dialog.dialog.isShowing){
            dialog.dialog.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each temperature key's id is its degree value, and the OFF and RESET keys use ids above
        // that range, 32 and 31; the back button's check depends on these ids.
        val list : ArrayList<RemoteButton> = arrayListOf()

        var temp = 18
        while (temp < 30) {
            list.add(
                RemoteButton(
                    temp, getString(
                        R.string.temp_degree,
                        temp
                    ), 3, 56
                )
            )
            temp++
        }
        // Adds the 30 degree key in the same form as the loop, so the temperature keys are 18
        // through 30. That gives 13 keys, and with OFF and RESET there are 15 items, exactly five
        // rows of three.
        list.add(RemoteButton(30,getString(R.string.temp_degree, 30),3, 56))
        list.add(RemoteButton(32,getString(R.string.off_),1, 56))
        list.add(RemoteButton(31,getString(R.string.reset_),2, 56))

        remoteAdapter.items = list

        gridLayoutManager.spanCount = 3
        binding.recyclerView.apply {
            adapter = remoteAdapter
            layoutManager = gridLayoutManager
        }

        remoteAdapter.clickListener = CustomAcRemoteKeyHandler(this)
        remoteAdapter.longClickListener = CustomAcRemoteLearnHandler(this)

        binding.btnBackToHome.setOnClickListener(this)
        binding.btnViewInstructions.setOnClickListener(this)

        // Cancelling before launching means that when the view is created again, the collectors
        // from the previous view stop and no duplicate runs alongside the new one.
        fanJob?.cancel()
        fanJob = lifecycleScope.launch(
            block = CustomAcRemoteStatesJob(this@StabilizerCustomAcRemoteFragment)
        )

        temperatureJob?.cancel()
        temperatureJob = lifecycleScope.launch(
            block = CustomAcRemoteStateCollector(this@StabilizerCustomAcRemoteFragment)
        )

        modeJob?.cancel()
        modeJob = lifecycleScope.launch(
            block = CustomAcRemoteEventCollector(this@StabilizerCustomAcRemoteFragment)
        )

    }

    override fun onClick(v: View?) {

        when(v) {

            binding.btnBackToHome -> {

                // Both the OFF key (32) and the 24 degree key must be learned before leaving
                val isLearned = remoteAdapter.items.any { it.id == 32 && it.isSelected}
                        && remoteAdapter.items.any { it.id == 24 && it.isSelected }

                // Both any() calls scan the whole list, so an empty items list or a duplicate id
                // that is not selected still counts as not learned.
                if (!isLearned) {

                    vgDialog.configure(
                        title = getString(R.string.alert),
                        message = resources.getText(R.string.custom_remote_off_key_not_learned_alert).toString(),
                        positiveText = getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation
                    )
                    vgDialog.onPositive = DismissDialogAction(this)
                    vgDialog.show()
                    // Returning here means the end command and the stop sequence are never sent
                    // while a required key is unlearned.
                    return
                }

                progressDialog.updateTitle("")

                // The raw end command is issued before the stop coroutine starts. viewModelScope
                // lives as long as the view model, so the stop keeps running even if this fragment
                // is closed.
                acRemoteViewModel.sendRawCommand("VG991:end")
                acRemoteViewModel.viewModelScope.launch {
                    // Not navigating back: the stop ends in the Ready state, which opens the
                    // dashboard.
                    SendStopCommandCoroutine(viewModel = acRemoteViewModel, navigateBack = false).run()
                }

            }

            binding.btnViewInstructions -> {

                // zip pairs subtitles with descriptions by index and drops any extra entries from
                // the longer list, so four of each give four Info items.
                val acRemoteFeatureList =
                    arrayOf(
                        getString(R.string.instruction_subtitle_1),
                        getString(R.string.instruction_subtitle_2),
                        getString(R.string.instruction_subtitle_3),
                        getString(R.string.instruction_subtitle_4)
                    ).asList()

                val acRemoteInstructionList = arrayListOf<String>()
                acRemoteInstructionList.add(getString(R.string.description_1))
                acRemoteInstructionList.add(getString(R.string.description_2))
                acRemoteInstructionList.add(getString(R.string.description_3))
                acRemoteInstructionList.add(getString(R.string.description_4))

                customRemoteViewModelHolder.searchText = getString(R.string.instruction_learning_popup_title)

                // Clearing first keeps repeated taps from adding the same instruction entries
                // again.
                customRemoteViewModelHolder.productList.clear()
                customRemoteViewModelHolder.productList
                    .addAll(acRemoteFeatureList.zip(acRemoteInstructionList).map { (title, desc) -> Info(title, desc) })

                // expanded is set before show, so the sheet has the value when it first appears.
                infoBottomSheetFragment.expanded = true
                infoBottomSheetFragment.show(parentFragmentManager, null)

            }

        }

    }


}
