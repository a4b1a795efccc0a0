/*
 * Holds bottom-sheet selection state: the chosen name, the filter text and the available items.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.BottomSheetSelectionItem

class ProfileFormViewModel : ViewModel() {
    var selectedName: String? = null
    var filterText =""
    var items: List<BottomSheetSelectionItem> = ArrayList()
}
