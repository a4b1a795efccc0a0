/*
 * Callback that only closes the activity's logout dialog when invoked.
 */
package app.socialprofile

import com.lorriro.smart.view.social.SocialLoginProfileActivity

class DismissSheetAction(private val activity: SocialLoginProfileActivity) : () -> Unit {
    override operator fun invoke() {
        activity.vgDialogLogout.dismiss()
    }
}
