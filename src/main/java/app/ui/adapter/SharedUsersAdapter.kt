/*
 * Lists the users a product is shared with, each row showing a name, a contact and a profile
 * image, and forwards a tap on one view of the row to infoClickListener. onCreateViewHolder checks
 * the row's child views by id and builds a TimePickerDialogBinding. onBindViewHolder fills that
 * binding from list and loads the image with Glide. Both list and infoClickListener are lateinit,
 * so they must be assigned before the adapter is used.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.TimePickerDialogBinding
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.lorriro.smart.webservice.product.SharedUsersListResponse
import com.lorriro.smartv2.R

class SharedUsersAdapter(activity: Activity) : RecyclerView.Adapter<SharedUsersAdapter.SharedUserViewHolder>() {
    /**
     * Read for the row count, and read again at click time by SharedUserInfoClickListener.
     */
    lateinit var list: ArrayList<SharedUsersListResponse.SharedUser>
    lateinit var infoClickListener: ((SharedUsersListResponse.SharedUser) -> Unit)
    private val context: Context = activity

    class SharedUserViewHolder(val binding: TimePickerDialogBinding) : RecyclerView.ViewHolder(binding.container)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedUserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shared_users, parent, false)
        // Looks up each child view, failing with the id of the first one missing
        var missingId = R.id.im_delete
        val deleteView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.im_delete)
        if (deleteView != null) {
            missingId = R.id.im_shared_user
            val userImageView = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.im_shared_user)
            if (userImageView != null) {
                missingId = R.id.tv_name
                val nameView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_name)
                if (nameView != null) {
                    missingId = R.id.tv_user_name
                    val userNameView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_user_name)
                    if (userNameView != null) {
                        // The root view is cast to MaterialCardView, and the holder's item view is
                        // the binding's container.
                        val binding = TimePickerDialogBinding(
                            7, deleteView, userImageView, nameView, view as MaterialCardView, userNameView
                        )
                        return SharedUserViewHolder(binding)
                    }
                }
            }
        }
        /**
         * Names the first missing id in the exception message.
         */
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: SharedUserViewHolder, position: Int) {
        val sharedUser = list[position]
        holder.binding.apply {
            (timePicker as AppCompatTextView).text = sharedUser.userDetail.name
            (labelView as AppCompatTextView).text = sharedUser.userDetail.contact
            // Glide is tied to the activity, so loads follow its lifecycle. The default user image
            // shows while the profile image loads and again if the load fails.
            val requestBuilder = Glide.with(context)
            requestBuilder.load(sharedUser.userDetail.profileImageUrl).placeholder(R.drawable.img_default_user)
                .error(R.drawable.img_default_user).fitCenter().into(saveButton as ShapeableImageView)
            // The listener keeps the position from bind time and looks up the entry only when
            // tapped, so it sees the list as it stands at that moment.
            cancelButton.setOnClickListener(SharedUserInfoClickListener(this@SharedUsersAdapter, position))
        }
    }

    override fun getItemCount() = list.size
}
