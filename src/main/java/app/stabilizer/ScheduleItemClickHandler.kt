/*
 * Handles a tap on a schedule row: with no remote available it shows an error snackbar, otherwise
 * it opens the schedule editor for that row in edit mode.
 */
package app.stabilizer

import android.os.Bundle
import androidx.core.os.bundleOf
import com.lorriro.smartv2.R

class ScheduleItemClickHandler(private val fragment: StabilizerSchedulerFragment) :
    Function1<Int, Unit> {
    override fun invoke(position: Int) {
        if (!fragment.isRemoteAvailable()) {
            val message = fragment.getString(R.string.custom_remote_error)
            fragment.vgSnackbar.showMessage(message = message)
            return
        }

        // position indexes both slot lists, which must be non-null and long enough.
        val bundleOf: Bundle = bundleOf(
            "schedules" to fragment.slotNames!![position],
            "scheduled_days" to fragment.slotCodes!![position],
            "schedule_edit" to true
        )
        fragment.navigate(
            R.id.action_fragment_stabilizer_dashboard_to_createScheduleFragment,
            bundle = bundleOf
        )
    }
}
