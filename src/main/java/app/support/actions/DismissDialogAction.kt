/*
 * Negative dialog action: clears etNickname and closes the dialog without opening any page.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.CreateRequestStep2Fragment

class DismissDialogAction(val fragment: CreateRequestStep2Fragment) : () -> Unit {

  override fun invoke() {
    fragment.binding.etNickname.setText(null)
    fragment.otherProductDialog.dismiss()
  }
}
