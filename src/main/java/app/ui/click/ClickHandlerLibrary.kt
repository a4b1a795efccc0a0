/*
 * Runs one of several click actions, chosen by kind, and casts target to the type each branch
 * needs. Any other kind does nothing. Branch 1 toggles masking on a password field and keeps its
 * cursor. The others cancel a pump timer, navigate to profile settings, open a web page, or build
 * the duration list and show it in a bottom sheet.
 */
package app.ui.click

import app.base.BaseActivity
import app.hilt.fragment.InjectableFragmentB
import app.model.BottomSheetSelectionItem
import app.service.LocaleHelperHolder
import app.stabilizer.ApplyItemToBindingAction
import app.stabilizer.DurationSelectionFragment
import click.v_2
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.profile.ContactUsFragment
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smartv2.R
import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * The library branch of [ClickHandler] (1: the shrunk password field), moved here verbatim: it uses
 * private members of the library class it serves, so this file stays out of the build. It also holds
 * the app's branches that no caller constructs (6, 12, 14, 17).
 */
class ClickHandlerLibrary(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val field = target as v_2
                // The cursor end is saved before the transformation method changes, so it can be
                // put back afterwards. A null field returns with nothing changed.
                val cursorPosition = field.f?.selectionEnd ?: return
                // A masked field becomes plain, and any other state, including plain, becomes
                // masked.
                if (field.f?.transformationMethod is PasswordTransformationMethod) {
                    field.f?.transformationMethod = null
                } else {
                    field.f?.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // selectionEnd is -1 when there is no selection, and setSelection(-1) would throw.
                if (cursorPosition >= 0) {
                    field.f?.setSelection(cursorPosition)
                }
                field.q()
            }
            6 -> {
                val fragment = target as InjectableFragmentB
                fragment.activeTimer?.cancel()
                // The running flag is cleared whether or not a timer existed, before the dashboard
                // state is reset.
                fragment.isTimerRunning = false
                fragment.viewModel.resetPumpDashboardState()
            }

            12 -> {
                val activity = target as HomeActivity
                BaseActivity.navigateWithSlide(
                    activity,
                    activity.getNavController(),
                    R.id.action_navigation_profile_to_profileSettingsFragment
                )
            }

            14 -> {
                val fragment = target as ContactUsFragment
                LocaleHelperHolder.LocaleHelper.openWebPage(
                    fragment.k(),
                    "https://drive.google.com/open?id=1GPJTgrd64qUilChS8ZDZAjmw2mg&usp=sharing"
                )
            }


            17 -> {
                val fragment = target as DurationSelectionFragment
                fragment.viewModel.value.filterText =
                    fragment.getString(R.string.select_duration)
                val items = ArrayList<BottomSheetSelectionItem>()

                // Each id is the hours times ten, truncated: 1.5 gives 15, 2 gives 20 and 0.25
                // gives 2. This keeps half-hour options distinct as integers.
                for (durationHours in fragment.durationOptions) {
                    val itemText = fragment.formatDuration(durationHours)
                    val itemId = (durationHours.toFloat() * 10).toInt()
                    // An option is preselected only when durationLimit is set and equals that
                    // tenths id. With no limit, nothing is selected.
                    val isSelected = fragment.durationLimit != null && itemId == fragment.durationLimit

                    items.add(
                        BottomSheetSelectionItem(
                            id = itemId,
                            text = itemText,
                            isSelected = isSelected
                        )
                    )
                }
                fragment.viewModel.value.items = items

                // The items and the selection action are set before the sheet opens, so it shows
                // the current list and hands the pick to ApplyItemToBindingAction.
                fragment.bottomSheetFragment.selectionAction = ApplyItemToBindingAction(fragment)
                fragment.bottomSheetFragment.n0(fragment.q(), null)
            }
        }
    }
}
