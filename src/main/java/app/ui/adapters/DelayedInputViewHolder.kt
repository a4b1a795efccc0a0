/*
 * Binds an editable row that reports its text to onTextChanged only after a one-second pause in
 * typing, while item.value is updated on every keystroke. Each bind detaches the previous watcher,
 * writes the stored text and then attaches a new watcher, so restoring a value is never taken as
 * an edit. A tap on vw reports the row position to onSelected.
 */
package app.ui.adapters

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.databinding.WarningToolbarBinding
import app.model.BottomSheetSelectionItem

class DelayedInputViewHolder(
    val binding: WarningToolbarBinding,
    private val onTextChanged: (String) -> Unit,
    private val onSelected: (Int) -> Unit
) : ItemViewHolder(binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * The report waiting on the handler; it is cancelled and replaced on every text change.
     */
    private var pendingRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    private var textWatcher: TextWatcher? = null

    override fun bind(item: BottomSheetSelectionItem) {
        // Detached before setText below so the restored text is neither stored back nor reported
        // as typing.
        textWatcher?.let { (binding.rvww as EditText).removeTextChangedListener(it) }
        item.value?.let {
            (binding.rvww as EditText).apply {
                setText(it as String)
                setSelection(text.length)
            }
        }
        item.title?.let {
            (binding.rvww as EditText).hint = it
        }
        binding.vw.apply {
            setOnClickListener {
                onSelected(adapterPosition)
            }
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Stored at once, so a rebind restores the latest text even if the delayed report
                // hasn't fired yet.
                item.value = s.toString()
                pendingRunnable?.let { handler.removeCallbacks(it) }

                // Report the text only after a second without further changes
                pendingRunnable = Runnable {
                    onTextChanged(s.toString())
                }
                handler.postDelayed(pendingRunnable!!, 1000)
            }
        }
        textWatcher = watcher
        (binding.rvww as EditText).addTextChangedListener(watcher)
    }
}
