/*
 * Turns the dashboard view model's error-dialog state stream into on-screen warnings while the
 * activity is started. Each emission first passes a customer and tariff gate, and a failed gate
 * ignores it. Most fault states get an OK-only warning. Energy limit and filter-clean use
 * showWarningAlert with their own button label and action object. NoError hides the warning view.
 * Messages are string resource ids resolved through the activity, while titles are passed through
 * unchanged.
 */
package app.stabilizer

import android.view.View
import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.state2.ErrorDialogState

class DashboardErrorStateCoroutine(private val activity: StabilizerDashboardActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        // whenStarted runs the collection only while the activity is at least STARTED. It suspends
        // the collection below that state and cancels it on destroy, so no dialog is shown to a
        // stopped screen.
        activity.whenStarted {
            activity.viewModel.errorDialogState.collect(object : FlowCollector<ErrorDialogState> {
                override suspend fun emit(state: ErrorDialogState) {
                    val viewModel = activity.viewModel
                    // Warnings need a valid customer, plus either no non-Tx tariff or a disabled
                    // current tariff. For example, a valid customer with hasNonTxTariff true and
                    // isCurrentTariffDisabled false gives false, and the state is dropped. The
                    // gate is checked on every emission, so when it fails even NoError leaves the
                    // warning view as it is.
                    if (viewModel.hasValidCustomer() && (!viewModel.hasNonTxTariff() || viewModel.isCurrentTariffDisabled())) {
                        when (state) {
                            is ErrorDialogState.DelayMode -> {
                                // The title is passed as is, and state.message is turned into text
                                // with getString before display.
                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )
                            }

                            is ErrorDialogState.EnergyLimit -> {
                                // Unlike the OK-only branches, this passes a Reset label and a
                                // DashboardStatusRequest built on this activity as the alert's
                                // action.
                                activity.showWarningAlert(
                                    state.title,
                                    activity.getString(state.message),
                                    true,
                                    activity.getString(R.string.reset_),
                                    DashboardStatusRequest(activity)
                                )
                            }

                            is ErrorDialogState.ErrorCode1 -> {
                                // Error codes 1 and 2, fuse blown, mains high and low voltage,
                                // over-current and over-temperature all reuse the delay-mode
                                // OK-only warning unchanged.
                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )

                            }

                            is ErrorDialogState.ErrorCode2 -> {

                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )

                            }

                            is ErrorDialogState.FilterCleanNotification -> {

                                // Has the same alert form as energy limit, but with an OK label
                                // and an OpenFilterReminderAction as the action.
                                activity.showWarningAlert(
                                    state.title,
                                    activity.getString(state.message),
                                    true,
                                    activity.getString(R.string.ok),
                                    OpenFilterReminderAction(activity)
                                )

                            }

                            is ErrorDialogState.FuseBlown -> {
                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )
                            }

                            is ErrorDialogState.MainsHighVoltage -> {
                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )
                            }

                            is ErrorDialogState.MainsLowVoltage -> {
                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )
                            }

                            is ErrorDialogState.OverCurrent -> {
                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )
                            }

                            is ErrorDialogState.OverTempCutOff -> {
                                this@DashboardErrorStateCoroutine.activity.showWarningWithOk(
                                    state.title,
                                    activity.getString(state.message)
                                )
                            }

                            // NoError is matched by equality rather than with is, since it carries
                            // no title or message.
                            ErrorDialogState.NoError -> {
                                // Hides the warning view instead of opening a dialog, and GONE
                                // also removes it from layout.
                                activity.binding.warningDialog.visibility = View.GONE
                            }
                        }
                    }
                }
            })
        }
    }
}
