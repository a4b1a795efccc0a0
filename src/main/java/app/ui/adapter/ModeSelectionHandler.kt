package app.ui.adapter

// Simple selection handler
class ModeSelectionHandler(
    private val adapter: BottomSheetAdapter
) : Function1<Int, Unit> {
    /**
     * Checks only the item whose id equals selectedId, unchecks the rest and redraws every row.
     */
    override fun invoke(selectedId: Int) {
        adapter.items.forEachIndexed { index, item ->
            // Update checked state based on id comparison
            item.checked = (item.id == selectedId)
            adapter.notifyItemChanged(index)
        }
    }
}
