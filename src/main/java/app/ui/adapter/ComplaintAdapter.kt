/*
 * Lists complaints as cards showing the service request code, a coloured "model • nickname" line,
 * the complaint status and the submission date. onCreateViewHolder inflates the row, checks each
 * child view by id and wraps them in a ComplaintItemBinding. bind then fills that binding from a
 * ComplaintItem and sends taps on the card to onItemClick. The callback is handed to each holder
 * when it is created, so it has to be set before rows exist. Callers fill items themselves and
 * must notify the adapter.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ComplaintItemBinding
import app.model.ComplaintItem
import com.lorriro.smartv2.R

class ComplaintAdapter(activity: Activity) : RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder>() {
    /**
     * Read by position during binding, and its size gives the row count.
     */
    val items = ArrayList<ComplaintItem>()
    var onItemClick: ((ComplaintItem) -> Unit)? = null
    private val context = activity

    class ComplaintViewHolder(
        private val context: Context, private val binding: ComplaintItemBinding, val onItemClick: ((ComplaintItem) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ComplaintItem) = with(binding) {
            item.run {
                detailText.text = srCode
                // The bullet sits between single spaces, so it falls at index modelName.length +
                // 1; the span offsets below depend on this exact format.
                val modelText = "$modelName \u2022 $nickName"
                val spannable = SpannableString(modelText)
                val colorModelText = ForegroundColorSpan(context.getColor(R.color.complaint_item_model_text))
                val colorBullet = ForegroundColorSpan(context.getColor(R.color.text_bullet))
                // A span object can only cover one range, so the nickname gets its own
                val colorNickName = ForegroundColorSpan(context.getColor(R.color.complaint_item_model_text))
                // For example, modelName "AB" and nickName "XY" give "AB • XY": the model span
                // covers 0 to 2, the bullet 3 to 4, and the nickname span 4 to 7, which includes
                // the space before the nickname.
                spannable.setSpan(colorModelText, 0, modelName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(colorBullet, modelName.length + 1, modelName.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(colorNickName, modelName.length + 2, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                titleText.text = spannable
                // The status goes in the label. Here the trailing view is a text view, and it
                // shows the submitted date, or four dashes when the date is null.
                labelText.text = complaintStatus
                (trailingView as AppCompatTextView).text = submittedDate ?: "----"

                // The listener is replaced on each bind so it carries the current item.
                container.setOnClickListener { onItemClick?.invoke(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComplaintViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_complaint, parent, false)
        // Looks up each child view, failing with the id of the first one missing
        var missingId = R.id.barrier
        val barrier = ViewBindings.findChildViewById<Barrier>(view, R.id.barrier)
        if (barrier != null) {
            missingId = R.id.constraint_layout
            val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraint_layout)
            if (layout != null) {
                missingId = R.id.cv_pending
                val pendingCard = ViewBindings.findChildViewById<CardView>(view, R.id.cv_pending)
                if (pendingCard != null) {
                    missingId = R.id.tv_complaint_status
                    val statusView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_complaint_status)
                    if (statusView != null) {
                        missingId = R.id.tv_model
                        val modelView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_model)
                        if (modelView != null) {
                            missingId = R.id.tv_serial_no
                            val serialView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_serial_no)
                            if (serialView != null) {
                                missingId = R.id.tv_time
                                val timeView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_time)
                                if (timeView != null) {
                                    // The root is cast to CardView, and the binding receives it
                                    // followed by the children in the order they were looked up.
                                    val binding = ComplaintItemBinding(
                                        view as CardView, barrier, layout, pendingCard, statusView, modelView, serialView,
                                        timeView
                                    )
                                    return ComplaintViewHolder(context, binding, onItemClick)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first missing id in the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: ComplaintViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
