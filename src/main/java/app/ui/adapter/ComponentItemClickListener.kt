package app.ui.adapter

import android.view.View
import com.lorriro.smart.webservice.addproduct.ComponentItem

// Passes the clicked component and its position to the holder's click callback.
class ComponentItemClickListener(
    val holder: SerialNumberAdapter.SerialViewHolder,
    val item: ComponentItem,
    val position: Int,
) : View.OnClickListener {

    /**
     * Reports the position captured when this listener was built, not the holder's current
     * position.
     */
    override fun onClick(v: View?) {
        holder.onItemClick?.invoke(item, position)
    }
}
