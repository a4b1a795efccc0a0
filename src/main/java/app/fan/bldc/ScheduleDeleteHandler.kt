/*
 * Handles a delete tap on a schedule slot by storing the slot on the fragment and opening the
 * shared dialog as a yes or no confirmation.
 */
package app.fan.bldc

import com.lorriro.smartv2.R

// Remembers the chosen slot and asks the user to confirm deleting its schedule.
class ScheduleDeleteHandler(private val fragment: BldcGladoFanLightScheduleFragment) :
        Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Any Number is accepted and truncated, so 3.7 becomes slot 3. A non-Number argument,
        // including null, makes the cast throw.
        val integer = (p1 as Number).toInt()
        fragment.selectedSlot = integer
        fragment.vgDialog.configure(
                fragment.getString(R.string.scheduler),
                fragment.getString(R.string.delete_schedule_confirmation),
                fragment.getString(R.string.yes),
                fragment.getString(R.string.no),
                R.drawable.img_question_mark
        )
        // Yes runs the delete for the stored selectedSlot, and no only dismisses the dialog.
        fragment.vgDialog.onPositive = DeleteSelectedScheduleAction(fragment)
        fragment.vgDialog.onNegative = DismissFragmentDialogAction(fragment)
        fragment.vgDialog.show()
    }
}
