/*
 * Shows a bottom-sheet list whose rows take one of several forms: a search box, radio rows with
 * text or an image, checkbox rows, plain text rows, value inputs and a password input. Each item's
 * type is returned by getItemViewType, and RecyclerView passes it back to onCreateViewHolder. That
 * method builds the matching holder, inflating and binding the layout by hand for most types, and
 * onBindViewHolder hands the item to that holder's bind. Holders get the adapter's two callback
 * properties and a ModeSelectionHandler built on this adapter. The callback a row type needs must
 * therefore be set before RecyclerView first creates a row of that type.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.WarningToolbarBinding
import app.databinding.InfoCardBinding
import app.databinding.SelectionBottomSheetBinding
import app.databinding.CustomInputSheetBinding
import app.databinding.SelectionItemBinding
import app.databinding.TimePickerDialogBinding
import app.model.BottomSheetSelectionItem
import app.ui.adapters.CheckableTextViewHolder
import app.ui.adapters.IntCallbackAdapterG
import app.ui.adapters.IntCallbackAdapterH
import app.ui.adapters.DelayedInputViewHolder
import app.ui.adapters.IntCallbackAdapterF
import app.ui.adapters.InputValidationViewHolder
import app.ui.adapters.ItemViewHolder
import app.ui.adapters.IntCallbackAdapterD
import app.ui.adapters.IntCallbackAdapterC
import app.ui.adapters.NumberInputViewHolder
import app.ui.adapters.RadioItemViewHolder
import app.ui.adapters.IntCallbackAdapterB
import app.ui.adapters.RadioTextViewHolder
import app.ui.adapters.IntCallbackAdapterA
import app.ui.adapters.IntCallbackAdapterE
import app.ui.adapters.TextDividerViewHolder
import app.ui.adapters.TextInputViewHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R
import app.util.ByteUtils

class BottomSheetAdapter(
    private val context: ByteUtils
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list, public and mutable. Nothing in this adapter calls a notify method, so code
     * that changes the list must call the matching notify itself, or RecyclerView keeps showing
     * stale rows and positions.
     */
    val items = mutableListOf<BottomSheetSelectionItem>()
    /**
     * Needed by every row type except 1. It is read in onCreateViewHolder, so assigning a new
     * value later reaches only holders created after that.
     */
    var onItemSelected: ((BottomSheetSelectionItem) -> Unit)? = null
    /**
     * Needed only by type 1, the search row. It is read at holder creation in the same way as
     * onItemSelected.
     */
    var onTextChanged: ((String) -> Unit)? = null
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The item's own type becomes the view type, so RecyclerView reuses a holder only for
        // items of the same type. Values with no branch in onCreateViewHolder get the fallback
        // holder.
        return items[position].type
    }

    /**
     * Every holder built in onCreateViewHolder must implement ItemViewHolder, or this cast throws
     * ClassCastException at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) : RecyclerView.ViewHolder {
        // The callbacks are copied here. A type that needs one throws NullPointerException through
        // the !! below if it is still null when the first row of that type is created.
        val onItemSelectedListener = onItemSelected
        val textChangeCallback = onTextChanged
        // This is the size when the holder is created, not when it is bound. For example, a holder
        // made while items has 3 entries is given 3, even if the list later grows to 5 and the
        // holder is reused for position 4.
        val itemCount = getItemCount()
        // A new handler on this adapter is built for each holder and wrapped in a different
        // callback adapter per type. Types 7, 8 and 10 don't receive it.
        val validationCallback = ModeSelectionHandler(this)
        return when (viewType) {
            1 -> {
                // Inflated with attachToParent false because RecyclerView attaches item views
                // itself; parent only supplies layout params.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_bottom_sheet_custom_search, parent, false)
                // The layout's root must be a ConstraintLayout, or this cast throws
                // ClassCastException. The same rule holds in every hand-built branch below.
                val layout = view as ConstraintLayout
                // Each required child is looked up by ID. A missing one fails right here with its
                // resource name in the message, not as a null inside the holder later.
                val clearIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_search_clear)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_search_clear))
                val searchBox = ViewBindings.findChildViewById<EditText>(view, R.id.tv_search_box)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_search_box))
                // The search row takes onTextChanged instead of onItemSelected, which is why only
                // this type needs that callback.
                DelayedInputViewHolder(
                    binding = WarningToolbarBinding(layout, layout, clearIcon, searchBox, 3),
                    onTextChanged = textChangeCallback!!,
                    onSelected = IntCallbackAdapterA(validationCallback)
                )
            }
            2 -> {
                // This holder is the same one the fallback branch builds; only the callback
                // adapter differs, B here and H there.
                RadioTextViewHolder(
                    binding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClick = onItemSelectedListener!!,
                    itemCount = itemCount,
                    onSelected = IntCallbackAdapterB(validationCallback)
                )
            }
            // Types 3, 4 and 5 share one layout. Type 3 takes digits, type 4 letters only, and type
            // 5 a decimal number (NumberInputViewHolder's modes).
            3 -> {
                // Each of the three input types gets its own callback adapter (C, D or E) over the
                // same handler instance.
                NumberInputViewHolder(
                    binding = CustomInputSheetBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClick = onItemSelectedListener!!,
                    onSelected = IntCallbackAdapterC(validationCallback)
                )
            }
            4 -> {
                NumberInputViewHolder(
                    binding = CustomInputSheetBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClick = onItemSelectedListener!!,
                    onSelected = IntCallbackAdapterD(validationCallback),
                    lettersOnly = true
                )
            }
            5 -> {
                NumberInputViewHolder(
                    binding = CustomInputSheetBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClick = onItemSelectedListener!!,
                    onSelected = IntCallbackAdapterE(validationCallback),
                    decimalOnly = true
                )
            }
            6 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_bottom_sheet_selection_with_image, parent, false)
                val layout = view as ConstraintLayout
                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.divider))
                val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_icon))
                val radioButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.radio_button)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radio_button))
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
                // Unlike the other holders, this one receives the handler through onIconSelected.
                RadioItemViewHolder(
                    binding = SelectionBottomSheetBinding(layout, layout, divider, icon, radioButton, title, 3),
                    onClick = onItemSelectedListener!!,
                    itemCount = itemCount,
                    onIconSelected = IntCallbackAdapterF(validationCallback)
                )
            }
            7 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_bottom_sheet_selection_text, parent, false)
                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.divider))
                val layout = view as ConstraintLayout
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
                // No validation callback here; this row reports only through onItemSelected.
                TextDividerViewHolder(
                    binding = InfoCardBinding(layout, divider, layout, title),
                    onClick = onItemSelectedListener!!,
                    itemCount = itemCount
                )
            }
            8 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_custom_input_text_imagina, parent, false)
                val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.bt_save)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bt_save))
                val layout = view as ConstraintLayout
                // The result is discarded. The lookup only makes creation fail when
                // tl_custom_value is missing from the layout.
                ViewBindings.findChildViewById<TextInputLayout>(view, R.id.tl_custom_value)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tl_custom_value))
                val valueInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.tv_custom_value)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_custom_value))
                // Like type 7, this row gets no validation callback.
                TextInputViewHolder(
                    binding = CustomInputSheetBinding(layout, saveButton, valueInput, 1),
                    onClick = onItemSelectedListener!!
                )
            }
            9 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_imagina_bottom_selection_checkbox, parent, false)
                val checkBox = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.check_box)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.check_box))
                val layout = view as ConstraintLayout
                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.divider))
                val desc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_desc)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_desc))
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
                CheckableTextViewHolder(
                    binding = SelectionItemBinding(layout, checkBox, layout, divider, desc, title, 3),
                    onClick = onItemSelectedListener!!,
                    itemCount = itemCount,
                    onSelected = IntCallbackAdapterG(validationCallback)
                )
            }
            10 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_password, parent, false)
                val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.bt_save)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bt_save))
                val layout = view as ConstraintLayout
                val passwordLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.tl_password)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tl_password))
                val passwordInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.tv_password)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_password))
                // Receives parent.context, the RecyclerView's context, rather than the adapter's
                // context property.
                InputValidationViewHolder(
                    binding = TimePickerDialogBinding(6, saveButton, layout, passwordLayout, layout, passwordInput),
                    onClick = onItemSelectedListener!!,
                    context = parent.context
                )
            }
            else -> {
                // Any type without a branch, such as 0 or 11, falls back to the type 2 holder, so
                // an unexpected type shows as a radio text row.
                RadioTextViewHolder(
                    binding = SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClick = onItemSelectedListener!!,
                    itemCount = itemCount,
                    onSelected = IntCallbackAdapterH(validationCallback)
                )
            }
        }
    }
}
