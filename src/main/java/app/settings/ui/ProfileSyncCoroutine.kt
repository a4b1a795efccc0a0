/*
 * Sends each event from the view model's eventFlow to a ProfileStateCollector for this fragment,
 * suspending until collection ends.
 */
package app.settings.ui

import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment

internal suspend fun CommonProductSettingsFragment.profileSync() {
    viewModel.eventFlow.collect(ProfileStateCollector(this))
}
