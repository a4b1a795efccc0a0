/*
 * Fills the user-assistance screen with one group per product whenever the view model reports
 * loaded data. collectUiState collects only while the fragment is started, and the emitter
 * subscribed to batteryStateFlow handles each ProgressState. On Installed it closes the progress
 * dialog, clears the adapter and inserts the rebuilt groups; Downloading blanks the dialog title
 * and Installing is ignored.
 */
package profile

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.home.profile.UserAssistanceFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.model.ItemGroup
import app.state.ProgressState

class UserAssistanceStateCollector(private val fragment: UserAssistanceFragment) {

	suspend fun collectUiState() {
		fragment.whenStarted { UserAssistanceDataCollector(fragment).collectFlow() }
	}


	class UserAssistanceDataCollector(private val fragment: UserAssistanceFragment) {

		suspend fun collectFlow(): Unit = fragment.viewModel.batteryStateFlow.collect(UserAssistanceStateEmitter(fragment))


		class UserAssistanceStateEmitter(private val fragment: UserAssistanceFragment) :
			FlowCollector<ProgressState> {

			override suspend fun emit(value: ProgressState) {
				when (value) {
					is ProgressState.Installed -> {
						fragment.run {
							progressDialog.dismiss()

							// Remove previous collected items
							userAssistanceAdapter.run {
								items.clear()
								notifyDataSetChanged()
							}
							// Every product gets a group regardless of category; a null category
							// id becomes -1, which takes the inverter icon, and all of its models
							// become items with the group's icon.
							val assistanceItems = viewModel._productItems.map {
								val type = it.userAssistance.categoryId ?: -1
								ItemGroup(
									iconFor(type),
									type,
									it.userAssistance.categoryUrl,
									items = ArrayList(it.userAssistanceModelList.map { model ->
										ItemGroup.Item(
											iconFor(type),
											model.modelName,
											subtitle = model.modelUrl
										)
									})
								)
							}

							// Add updated items
							assistanceItems.toMutableList().forEach {
								userAssistanceAdapter.run {
									items.add(it)
									// Notifies the position of the group just appended, which is
									// itemCount - 1.
									notifyItemInserted(itemCount - 1)
								}
							}

							// Replacing Installed with Installing, which the emitter ignores,
							// means the groups are rebuilt only on a later Installed.
							fragment.viewModel.batteryState.value = ProgressState.Installing
						}

					}
					ProgressState.Downloading -> fragment.progressDialog.updateTitle("")
					ProgressState.Installing -> {}
				}
			}

			// Category ids without a case, including -1 for a missing id, get the inverter icon.
			private fun iconFor(categoryId: Int) = when (categoryId) {
				1 -> R.drawable.ic_calculator_water_heater
				7 -> R.drawable.ic_switch
				6 -> R.drawable.ic_calculator_plug
				5 -> R.drawable.ic_calculator_stabilizer
				4 -> R.drawable.ic_calculator_pump
				3 -> R.drawable.ic_calculator_fan
				else -> R.drawable.ic_calculator_inverter
			}
		}
	}
}
