/*
 * Handles a tap on an assistance item: with no subtitle it shows a not-available snackbar naming
 * the item's label, and otherwise it opens a document page in the fragment's activity using the
 * subtitle and label.
 */
package profile

import com.lorriro.smart.view.home.profile.UserAssistanceModelFragment
import com.lorriro.smartv2.R
import app.model.ItemGroup
import app.service.LocaleHelper

class AssistanceResultHandler(private val fragment: UserAssistanceModelFragment) :
    (ItemGroup.Item) -> Unit {
    override fun invoke(item: ItemGroup.Item) {
        val subtitle = item.subtitle
        val label = item.label
        if (subtitle.isNullOrEmpty()) {
            val title = fragment.getString(R.string.not_available)
            val message = fragment.getString(R.string.user_assistance_not_available, label)
            fragment.vgSnackbar.showMessage(title, message, R.drawable.ic_alert_round)
        } else {
            // Opening also needs a non-null label, so with a subtitle but no label nothing
            // happens.
            if (subtitle != null && label != null) {
                LocaleHelper.openDocumentPage(
                    fragment.requireActivity(),
                    subtitle,
                    label
                )
            }
        }
    }
}
