/*
 * Handles a bottom-sheet product pick. The pick is stored as supportHistory on the request
 * ViewModel. Its title is then either copied into etNickname or, for the other-product entry, a
 * confirm dialog opens whose actions decide what happens to the field.
 */
package app.support.actions

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.support.CreateRequestStep2Fragment
import com.lorriro.smartv2.R

class ProductSelectedHandler(val fragment: CreateRequestStep2Fragment) : (BottomSheetSelectionItem) -> Unit {

  override fun invoke(selected: BottomSheetSelectionItem) {
    fragment.requestViewModel.supportHistory = selected
    val selectedValue: String = selected.title ?: ""
    if (selectedValue == fragment.getString(R.string.other_product)) {
      // "Other product" is not filled in directly; the user is asked through a dialog first
      fragment.otherProductDialog.configure(
          fragment.getString(R.string.alert),
          fragment.getString(R.string.other_product_dialog_info),
          fragment.getString(R.string.ok),
          fragment.getString(R.string.cancel),
          R.drawable.img_question_mark
      )
      // Both dialog actions are rebound on each such pick, so they act on this fragment's current
      // binding and dialog.
      fragment.otherProductDialog.onPositive = ClearInputAndDismissAction(fragment)
      fragment.otherProductDialog.onNegative = DismissDialogAction(fragment)
      fragment.otherProductDialog.show()
    } else {
      fragment.binding.etNickname.setText(selectedValue)
    }
    // Runs in both branches. In the dialog branch, etNickname is left unchanged until a dialog
    // action clears it.
    fragment.binding.btnNext.setEnabled(fragment.isFormFilled())
  }
}
