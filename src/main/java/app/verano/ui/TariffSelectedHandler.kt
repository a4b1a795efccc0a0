package app.verano.ui

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.dashboard2.VeranoTariffChangeJob
import app.model.BottomSheetSelectionItem
import app.state.SimpleState
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TariffSelectedHandler(
    private val fragment: EnergyConsumptionFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(it: BottomSheetSelectionItem) {
        // A custom entry without a number is no tariff: nothing is shown, kept or sent.
        if (it.title?.toFloatOrNull() == null) return

        fragment.lifecycleScope.launch {
            // Only the picked entry becomes selected, and its
            // type is shown as the reset text.
            fragment.tariffList.forEachIndexed { index, bottomSheetSelectionItem ->
                if (bottomSheetSelectionItem == it) {
                    bottomSheetSelectionItem.checked = true
                    fragment.binding.infoIcon.isVisible = false
                    fragment.binding.passwordField.apply {
                        isVisible = true
                        text = bottomSheetSelectionItem.type.toString()
                    }
                    fragment.binding.saveButton.isVisible = true
                } else {
                    bottomSheetSelectionItem.checked = false
                }
            }
        }

        fragment.viewModel.heatingSettings = it

        // The title is numeric here.
        val tariff = it.title?.toFloat()

        fragment.binding.passwordField.text = fragment.getString(
            R.string.solar_tariff_value,
            it.title?.toFloat()
        )

        tariff?.let { tariffValue ->
            val dashboardViewModel = fragment.viewModel
            dashboardViewModel.setScreenState(SimpleState.PermissionRequested)
            // This scope has no parent, so the job is not cancelled when the fragment goes away.
            CoroutineScope(Dispatchers.IO).launch {
                VeranoTariffChangeJob(dashboardViewModel, tariffValue).execute()
            }
        }

        // Clear the last entry's title unless the selected tariff is of type 4
        if (it.type != 4) {
            // This throws if tariffList is empty.
            fragment.tariffList[fragment.tariffList.size - 1].title = ""
        }
    }
}
