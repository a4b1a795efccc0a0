/*
 * Forwards a long press on a remote button card to the holder's long-click callback, consuming the
 * event.
 */
package app.ui.adapter

import android.view.View
import stabilizer2.RemoteButton

class ItemLongClickListener2(
    val holder: RemoteButtonAdapter.CardViewHolder,
    val item: RemoteButton
) : View.OnLongClickListener {
    override fun onLongClick(view: View) :Boolean {
        holder.longClickListener?.invoke(item)
        return true
    }
}
