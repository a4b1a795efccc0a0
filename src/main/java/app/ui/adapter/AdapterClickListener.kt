/*
 * Routes a row click for one of two adapters. When whichView is 0 it redraws the ModeSpeedAdapter
 * and passes items, as a BldcModeItem, to the holder's onItemClick. Any other value marks position
 * item as the checked ProductTypeAdapter entry, redraws, and passes items, as a ProductCategory,
 * to the holder's listener.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ProductCategory
import app.model.mode.BldcModeItem

class AdapterClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val item: Int,
    private val originalViewHolder: RecyclerView.ViewHolder,
    private val items: Any,
    private val whichView: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The casts rely on whichView matching the adapter, holder and items passed in; a mismatch
        // throws ClassCastException.
        when (whichView) {
            0 -> {
                (adapter as ModeSpeedAdapter).notifyDataSetChanged()
                (originalViewHolder as ModeSpeedAdapter.ModeViewHolder).onItemClick?.invoke(items as BldcModeItem)
            }

            else -> {
                (adapter as ProductTypeAdapter)

                // Only the clicked position stays checked
                for (i in 0 until adapter.items.size) {
                    adapter.items[i].checked = item == i
                }
                // A full refresh is used because the row that loses its check can be at any
                // position.
                adapter.notifyDataSetChanged()

                (originalViewHolder as ProductTypeAdapter.ProductTypeViewHolder).listener?.invoke(items as ProductCategory)
            }
        }

    }

}
