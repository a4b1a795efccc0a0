/*
 * Rebuilds the model list for one category whenever the view model reports loaded product data.
 * collectUiState collects only while the fragment is started; a data collector subscribes an
 * emitter to batteryStateFlow, and the emitter reacts to each ProgressState. On Installed it
 * closes the progress dialog, clears the adapter and refills it with the matching models;
 * Downloading blanks the dialog title and Installing does nothing.
 */
package profile

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.home.profile.UserAssistanceModelFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.model.ItemGroup
import app.state.ProgressState

class UserAssistanceModelStateCollector(private val fragment: UserAssistanceModelFragment) {

	suspend fun collectUiState() {
		fragment.whenStarted { UserAssistanceModelDataCollector(fragment).collectFlow() }
	}


	class UserAssistanceModelDataCollector(private val fragment: UserAssistanceModelFragment) {

		suspend fun collectFlow(): Unit = fragment.viewModel.batteryStateFlow.collect(UserAssistanceModelStateEmitter(fragment))


		class UserAssistanceModelStateEmitter(private val fragment: UserAssistanceModelFragment) :
			FlowCollector<ProgressState> {

			override suspend fun emit(value: ProgressState) {
				when (value) {
					is ProgressState.Installed -> {
						fragment.run {
							progressDialog.dismiss()

							// Remove previous collected items
							userAssistanceModelAdapter.run {
								items.clear()
								notifyDataSetChanged()
							}

							// Only models of the selected category are listed
							val model = viewModel._productItems.flatMap {
								// A product's models become items only when its category id equals
								// selectedCategoryId; a null or different id drops all of them.
								it.userAssistanceModelList.mapNotNull { model ->
									it.userAssistance.categoryId
										?.takeIf { type -> type == selectedCategoryId }
										?.let { type ->
											ItemGroup.Item(
												iconFor(type),
												model.modelName,
												subtitle = model.modelUrl
											)
										}
								}
							}

							// Add updated items
							model.toMutableList().forEach {
								userAssistanceModelAdapter.run {
									items.add(it)
									// itemCount - 1 is the index just added, e.g. after the third
									// add it notifies position 2.
									notifyItemInserted(itemCount - 1)
								}
							}
							// Installed is replaced with Installing, a state the emitter ignores,
							// so the list is rebuilt only on a later Installed.
							viewModel.batteryState.value = ProgressState.Installing
						}
					}
					ProgressState.Downloading -> fragment.progressDialog.updateTitle("")
					ProgressState.Installing -> {}
				}
			}

			// Maps a category id to its drawable; any id without a case, such as 2 or -1, falls
			// back to the inverter icon.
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
