/*
 * Builds and shows a confirmation dialog for removing one shared user, as a function object the
 * share screen can call with the chosen entry. Confirming launches deleteSharedUser in the view
 * model's scope with the user's share id as a string, then closes the dialog.
 */
package app.myproducts

import androidx.lifecycle.viewModelScope
import app.viewmodel.deleteSharedUser
import com.lorriro.smart.view.home.myproducts.ProductShareFragment
import kotlinx.coroutines.launch
import com.lorriro.smart.webservice.product.SharedUsersListResponse
import com.lorriro.smartv2.R

class DeleteSharedUserPrompt(private val fragment: ProductShareFragment) :
    (SharedUsersListResponse.SharedUser) -> Unit {

    override fun invoke(user: SharedUsersListResponse.SharedUser) {
        // The fragment holds one dialog that is reconfigured on each call, so its text and
        // callbacks always belong to the most recently chosen user.
        fragment.vgDeleteSharedDialog.configure(
            fragment.getString(R.string.are_you_sure),
            fragment.getString(R.string.are_you_sure_user_msg),
            fragment.getString(R.string.delete),
            fragment.getString(R.string.cancel),
            R.drawable.img_question_mark
        )

        // Here onPositive performs the delete, while onNegative only dismisses.
        fragment.vgDeleteSharedDialog.onPositive = {
            val sharedUserId = user.shareId.toString()
            fragment.viewModel.viewModelScope.launch { fragment.viewModel.deleteSharedUser(sharedUserId) }
            fragment.vgDeleteSharedDialog.dismiss()
        }

        fragment.vgDeleteSharedDialog.onNegative = {
            fragment.vgDeleteSharedDialog.dismiss()
        }

        fragment.vgDeleteSharedDialog.show()
    }
}
