/*
 * Long-press listener that passes its RemoteButton to the owning holder's longClickListener, if
 * set, and always returns true to consume the event.
 */
package app.ui.adapter

import android.view.View
import stabilizer2.RemoteButton

class ItemLongClickListener(
    val owner: RemoteButtonAdapter.OffButtonViewHolder,
    val item: RemoteButton,
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        owner.longClickListener?.let {
            it(item)
        }
        return true
    }
}
