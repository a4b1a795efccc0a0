/*
 * Positive action of the other-product dialog: it empties etNickname, opens the customer-care
 * page, then closes the dialog.
 */
package app.support.actions

import app.service.LocaleHelperHolder
import com.lorriro.smart.view.home.support.CreateRequestStep2Fragment

class ClearInputAndDismissAction(val fragment: CreateRequestStep2Fragment) : () -> Unit {

  override fun invoke() {
    fragment.binding.etNickname.setText(null)

    LocaleHelperHolder.LocaleHelper.openWebPage(fragment.activity, fragment.customerCareUrl)

    fragment.otherProductDialog.dismiss()
  }
}
