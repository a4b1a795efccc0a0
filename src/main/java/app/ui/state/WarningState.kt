/*
 * Models the warning a screen may show as a closed set of states. Each fault state carries a
 * string resource ID for its title and another for its message, with defaults that the caller can
 * replace.
 */
package app.ui.state

import androidx.annotation.StringRes
import com.lorriro.smartv2.R

sealed class WarningState {
    object NoWarning : WarningState()
    /**
     * BasicFault and PermanentFault share the same default title and differ only in their default
     * message.
     */
    data class BasicFault(
        @StringRes val title : Int = R.string.warning_fault_condition,
        @StringRes val message : Int = R.string.warning_basic_fault
    ) : WarningState()

    data class PermanentFault(
        @StringRes val title : Int = R.string.warning_fault_condition,
        @StringRes val message : Int = R.string.warning_permanent_fault
    ) : WarningState()

    data class AutoCleanActiveStatus(
        @StringRes val title: Int = R.string.warning_auto_clean_status_fault,
        @StringRes val message: Int = R.string.warning_auto_clean_status_desc
    ) : WarningState()
}
