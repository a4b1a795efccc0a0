/*
 * Shows fans as cards and reports taps to the host through four optional callbacks.
 * onCreateViewHolder inflates one card binding per holder. onBindViewHolder fills that card from
 * fans[position], switches the layout on the fan's paired flag, and sets every click listener
 * again, so a recycled card never reports an earlier fan. The host owns the list and the
 * callbacks; none is required, and a tap whose callback is unset does nothing.
 */
package app.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.devices.FanItem
import com.lorriro.smartv2.databinding.ItemImaginaAvailableFanBinding

class AvailableFanAdapter(activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this list directly, so assigning a new list does not
     * refresh the RecyclerView by itself.
     */
    var fans: List<FanItem> = ArrayList()
    var onStatusClick: ((FanItem) -> Unit)? = null
    var onAttentionClick: ((FanItem) -> Unit)? = null
    var onPairClick: ((FanItem) -> Unit)? = null
    var onMenuClick: ((FanItem) -> Unit)? = null

    override fun getItemCount(): Int = fans.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as FanViewHolder
        val fan = fans[position]
        viewHolder.binding.tvImaginaFanName.text = fan.fanName
        // A paired fan hides the pair and attention buttons and shows the menu icon and status
        // text; an unpaired fan gets the reverse, e.g. isFanPaired false gives clButtons VISIBLE
        // with menu and status GONE.
        val isAttentionBtnVisible = fan.isFanPaired

        if(isAttentionBtnVisible) {
            viewHolder.binding.clButtons.visibility = View.GONE
        } else {
            viewHolder.binding.clButtons.visibility = View.VISIBLE
        }

        viewHolder.binding.ivImaginaFanMenu.visibility = if(isAttentionBtnVisible) View.VISIBLE else View.GONE
        viewHolder.binding.tvImaginaFanStatus.visibility = if(isAttentionBtnVisible) View.VISIBLE else View.GONE
        viewHolder.binding.flPair.setOnClickListener {
            onPairClick?.invoke(fan)
        }

        viewHolder.binding.flAttention.setOnClickListener {
            onAttentionClick?.invoke(fan)
        }

        viewHolder.binding.ivImaginaFanMenu.setOnClickListener {
            onMenuClick?.invoke(fan)
        }

        viewHolder.binding.cvFanAvailable.setOnClickListener {
            onStatusClick?.invoke(fan)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = ItemImaginaAvailableFanBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FanViewHolder(inflater)
    }

    inner class FanViewHolder(
        val binding: ItemImaginaAvailableFanBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
