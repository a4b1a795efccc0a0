/*
 * Shows configuration-step rows inflated from item_config_steps, with the row count taken from
 * list. Creating a row first checks that the tick and steps child views exist. If one is missing,
 * it throws with that view's resource name, so a broken layout fails at once rather than at bind
 * time.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InfoRowBinding
import com.lorriro.smartv2.R

class ConfigStepsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be assigned before the RecyclerView first asks for the count, since reading an unset
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var list: List<Any>

    class ConfigStepViewHolder(internal val binding: InfoRowBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_config_steps, parent, false)
        val rootLayout = rootView as ConstraintLayout

        // Look up the child views; the first missing one yields its id
        val missingId = run {
            val tickView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_tick) as ImageView?
                ?: return@run R.id.iv_tick
            val stepsView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_steps) as AppCompatTextView?
                ?: return@run R.id.tv_steps
            return ConfigStepViewHolder(
                InfoRowBinding(rootLayout, rootLayout, tickView, stepsView, 3)
            )
        }
        // getResourceName turns the numeric id into its resource name for a readable message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws ClassCastException if the RecyclerView passes a holder this adapter did not
        // create.
        holder as ConfigStepViewHolder
        list[position]
    }
}
