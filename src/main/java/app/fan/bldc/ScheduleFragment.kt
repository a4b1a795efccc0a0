/*
 * Base fragment for schedule screens, holding shared helpers: slicing time pairs out of schedule
 * strings, showing the shared MessageDialog for success or limit messages, and staging info rows
 * in the activity-scoped ProductListViewModel before opening the info sheet.
 */
package app.fan.bldc

import androidx.fragment.app.activityViewModels
import app.base.BaseFragment
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dialog.MessageDialog
import app.model.Info
import app.viewmodel.ProductListViewModel
import com.lorriro.smartv2.R

abstract class ScheduleFragment : BaseFragment() {

    /**
     * Activity-scoped, so the rows written here are shared with other fragments of the same
     * activity.
     */
    val viewModel by activityViewModels<ProductListViewModel>()
    val debounceMillis = 2000
    var lastActionTime = 0L
    /**
     * Both lateinit dialogs must be assigned before any show method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vgDialog: MessageDialog
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment


    /**
     * Reads characters 2..5, e.g. "0007301900" gives "07:30"; strings shorter than 6 characters
     * throw StringIndexOutOfBoundsException.
     */
    fun formatStartTime(scheduleString: String): String {
        return "${scheduleString.substring(2, 4)}:${scheduleString.substring(4, 6)}"
    }

    /**
     * Reads characters 6..9, e.g. "0007301900" gives "19:00"; needs at least 10 characters.
     */
    fun formatEndTime(scheduleString: String): String {
        return "${scheduleString.substring(6, 8)}:${scheduleString.substring(8, 10)}"
    }


    fun showRemovedSuccessDialog() {
        val message = getString(R.string.schedule_removed_success_message)
        val positiveText = getString(R.string.ok)

        vgDialog.configure(
            message = message,
            positiveText = positiveText,
            drawableRes = R.drawable.img_dialog_success
        )

        vgDialog.onPositive = {
            vgDialog.dismiss()
        }

        // Non-cancelable, so only the OK button closes it.
        vgDialog.setCancelable(false)
        vgDialog.show()

    }


    /**
     * Replaces productList with two Info rows paired in order, what_it_does with apiDesc and
     * when_to_use with apiUsageTips, and sets searchText to the scheduler title.
     */
    fun showInfoSheet(apiDesc: String, apiUsageTips: String) {
        val headers = listOf(
            this.getString(R.string.what_it_does),
            this.getString(R.string.when_to_use)
        )
        val values = arrayListOf<String>()
        val productName = getString(R.string.scheduler)
        values.add(apiDesc)
        values.add(apiUsageTips)

        viewModel.searchText = productName
        viewModel.productList.clear()
        viewModel.productList.addAll(
            headers.zip(values) { h, v ->
                Info(h, v)
            })

        infoBottomSheetFragment.show(parentFragmentManager, null)
    }

    fun showMaxSchedulesDialog() {
        val title = getString(R.string.scheduler)
        val message = getString(R.string.cannot_add_more_than_8_schedules)
        val positiveText = getString(R.string.ok)


        vgDialog.configure(
            title = title,
            message = message,
            positiveText = positiveText,
            drawableRes = R.drawable.img_exclamation
        )

        vgDialog.onPositive = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

}
