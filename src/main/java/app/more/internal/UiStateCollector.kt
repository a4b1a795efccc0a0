/*
 * Turns each action state emitted by the more-screen view model into changes on its fragment. The
 * busy state does the main work: it dismisses the progress dialog, sets the view-model state to
 * done, rebuilds the settings list and binds it to the recycler view. Which entries appear depends
 * on the user's country and a demo-mode constant. The click handler maps each entry id back to a
 * navigation action or an activity launch.
 */
package app.more.internal

import android.content.Intent
import app.config.BooleanConstants
import app.model.SettingsItem
import app.state.ActionState
import com.lorriro.smart.demo.home.DemoHomeActivity
import com.lorriro.smart.view.home.more.MoreFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector<T>(
    private val fragment: MoreFragment
) : FlowCollector<T> {

    override suspend fun emit(t: T) {
        // Each value is cast to ActionState, so emitting any other type throws ClassCastException.
        when (t as ActionState) {
            ActionState.ActionIdle -> {
                fragment.progressDialog.updateTitle("")
            }
            ActionState.ActionBusy -> {
                fragment.progressDialog.dismiss()

                val vm = fragment.viewModel
                vm.state.value = ActionState.ActionDone

                val adapter = fragment.adapter
                // Clearing first keeps a repeated busy emission from adding duplicate entries.
                with(adapter.items) { clear(); }
                adapter.notifyDataSetChanged()

                // A missing user counts as India
                if (vm.user?.let { it.country == "India" } ?: true) {
                    adapter.addItem(
                        SettingsItem(
                            id = 1,
                            title = fragment.getString(R.string.calculator),
                            desc = fragment.getString(R.string.calculator_desc),
                            secondDesc = null,
                            iconId = R.drawable.ic_calculator
                        )
                    )
                }

                // A compile-time switch, so the demo entry shows for every user or for none.
                if (BooleanConstants.DEMO_MODE_ENABLED) {
                    adapter.addItem(
                        SettingsItem(
                            id = 2,
                            title = fragment.getString(R.string.demo_mode),
                            desc = fragment.getString(R.string.demo_mode_desc),
                            secondDesc = null,
                            iconId = R.drawable.ic_demo
                        )
                    )
                }

                adapter.addItem(
                    SettingsItem(
                        id = 3,
                        title = fragment.getString(R.string.user_assistance),
                        desc = fragment.getString(R.string.help_desc),
                        secondDesc = null,
                        iconId = R.drawable.ic_help
                    )
                )

                // Uses the same country test as the calculator entry, so the two show or hide
                // together. For a user outside India with demo mode off, the list holds only entry
                // 3.
                if (vm.user?.let { it.country == "India" } ?: true) {
                    adapter.addItem(
                        SettingsItem(
                            id = 4,
                            title = fragment.getString(R.string.contact_us),
                            desc = fragment.getString(R.string.contact_us_desc),
                            secondDesc = null,
                            iconId = R.drawable.ic_contact_us
                        )
                    )
                }

                // These ids must match the ids given to the entries above, and an id with no
                // branch here does nothing when clicked.
                adapter.onItemClick = fun(item: SettingsItem) {
                    when (item.id) {
                        1 -> fragment.navigate(
                            R.id.action_more_fragment_to_calculatorFragment
                        )
                        // Opens a separate activity instead of a navigation destination, using the
                        // fragment's host activity as the context.
                        2 -> fragment.startActivity(
                             Intent(fragment.activity, DemoHomeActivity::class.java)
                        )

                        3 -> fragment.navigate(
                            R.id.action_more_fragment_to_user_assistance_fragment
                        )

                        4 -> fragment.navigate(
                            R.id.action_more_fragment_to_contact_us_fragment
                        )
                    }
                }

                val binding = fragment.binding

                // The adapter and layout manager are attached only after the list is filled and
                // the click handler is set.
                with(binding.list) {
                    this.adapter = fragment.adapter
                    this.layoutManager = fragment.linearLayoutManager
                }
            }
            ActionState.ActionDone -> {

            }
        }
    }
}
