/*
 * Handles a tap on a reset-remote button, but only while the picker radio is checked. It toggles
 * that button as the single selection, updating the fragment's selected id, each adapter item's
 * selected state and whether the top view is enabled.
 */
package app.stabilizer

import app.ui.adapter.RemoteButtonAdapter
import stabilizer2.RemoteButton

class RadioSelectionHandler(
    val fragment: StabilizerResetRemoteFragment
) : (RemoteButton) -> Unit {
    override fun invoke(item: RemoteButton) {
        val binding = fragment.binding
        if ((binding.picker as android.widget.RadioButton).isChecked) {
            // Buttons without an id are ignored.
            val id = item.id ?: return
            // For example, with ids 4 and 7 and nothing selected, tapping 7 selects 7, deselects 4
            // and enables the top view. Tapping 7 again sets the id to -1, deselects everything
            // and disables the top view.
            if (!item.isSelected) {
                fragment.selectedButtonId = id
                val adapter: RemoteButtonAdapter = fragment.getResetAdapter()
                val selectedId = id
                adapter.items.forEach {
                    val itemId = it.id ?: return@forEach
                    // Each item's enabled flag is passed through unchanged, and only its selected
                    // state is rewritten.
                    adapter.setItemState(itemId, itemId == selectedId, it.isEnabled)
                }
                binding.topView.setEnabled(true)
            } else {
                fragment.selectedButtonId = -1
                val adapter: RemoteButtonAdapter = fragment.getResetAdapter()
                adapter.items.forEach {
                    val itemId = it.id ?: return@forEach
                    adapter.setItemState(itemId, false, it.isEnabled)
                }
                binding.topView.setEnabled(false)
            }
        }
    }
}
