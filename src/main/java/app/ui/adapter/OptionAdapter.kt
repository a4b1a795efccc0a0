/*
 * Lists plain text options in a RecyclerView, and setItems replaces the whole list and redraws
 * every row. Each row shows its title, an empty description and no radio button. A tap passes the
 * option's string to onItemClickListener, which is copied into a holder when it is created, along
 * with the item count at that moment.
 */
package app.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SelectionItemBinding

class OptionAdapter(
    context: Activity
) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    var onItemClickListener: ((String) -> Unit)? = null
    val items: ArrayList<String> = ArrayList()

    fun setItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding, onItemClickListener, itemCount)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class OptionViewHolder(
        val binding: SelectionItemBinding,
        val onItemClickListener: ((String) -> Unit)?,
        val itemCount: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String) {
            // Hides the divider on the last row: with 3 items, position 2 gives 3 >= 3, so its
            // divider is GONE. itemCount is the count from when this holder was created.
            binding.divider.visibility = if (adapterPosition+1 >= itemCount) View.GONE else View.VISIBLE
            (binding.titleText as android.widget.TextView).text = item
            (binding.descriptionText as android.widget.TextView).text = ""
            binding.radioButton.visibility = View.GONE
            binding.cardRoot.setOnClickListener { onItemClickListener?.invoke(item) }
        }
    }
}
